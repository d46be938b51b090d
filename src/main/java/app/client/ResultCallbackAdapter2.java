package app.client;

import com.google.android.gms.common.api.Status;

import app.api2.PendingResult;
import app.api2.Result2;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.TimeUnit;

final class ResultCallbackAdapter2<R extends Result2, T> implements PendingResult.StatusListener {

    final TaskCompletionSource taskSource;
    final ResultUtils.ResultMapper mapper;
    final PendingResult client;
    final ClientSettings2 settings;

    ResultCallbackAdapter2(PendingResult client, TaskCompletionSource completionSource, ResultUtils.ResultMapper mapper, ClientSettings2 settings) {
        this.client = client;
        this.taskSource = completionSource;
        this.mapper = mapper;
        this.settings = settings;
    }

    @Override
    public void onComplete(Status status) {
        // Only when status.isSuccess() is true is the result read, with a zero wait, and mapped.
        // Otherwise the status is turned into the task's exception.
        if (status.isSuccess()) {
            R result = (R) client.await(0, TimeUnit.MILLISECONDS);
            taskSource.setResult(mapper.map(result));
        } else {
            taskSource.setException(ParcelHelper.toResult(status));
        }
    }
}
