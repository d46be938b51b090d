package app.client;

import app.api2.PendingResult;
import app.api2.Result2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Utilities for working with {@link Result2} objects.
 */
public class ResultUtils {
    /**
     * A single instance is shared by every execute call.
     */
    private static final ClientSettings2 NO_OP_SETTINGS = new NoOpSettings();

    /**
     * Callback that maps a {@link Result2} to the specified return type.
     */
    public interface ResultMapper<R extends Result2, T> {

        /**
         * Processes the specified {@link Result2} and converts it to the
         * specified return type.
         *
         * @param result The result provided by the API.
         */
        T map(R result);
    }

    /**
     * Obtains completed result from the specified {@link PendingResult}, using the specified {@link ResultMapper} to convert it
     * to a value.
     *
     * @param pendingResult The PendingResult for which the task should be completed when it executes.
     * @param mapper        The {@link ResultMapper} that defines the conversion.
     * @return a {@link Task} that completes when the pendingResult completes.
     */
    public static <R extends Result2, T> Task<T> execute(PendingResult<R> pendingResult, ResultMapper<R, T> mapper) {
        ClientSettings2 settings = NO_OP_SETTINGS;
        TaskCompletionSource<T> taskSource = new TaskCompletionSource<>();

        pendingResult.setResultListener(new ResultCallbackAdapter2<>(pendingResult, taskSource, mapper, settings));
        return taskSource.getTask();
    }

    /**
     * Obtains completed result from the specified {@link PendingResult}, converting it to {@link Void}.
     *
     * @param pendingResult The PendingResult for which the task should be completed when it executes.
     * @return a {@link Task} that completes when the pendingResult completes.
     */
    public static <R extends Result2> Task<Void> executeForVoid(PendingResult<R> pendingResult) {
        return execute(pendingResult, new NullResultMapper<R>());
    }
}
