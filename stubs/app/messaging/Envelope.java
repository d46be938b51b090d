package app.messaging;

// Stand-in for Play services cloud-messaging's queued IPC request (obfuscated in the served
// play-services-cloud-messaging AAR) under the name the in-tree app/messaging copy uses. Not Google's
// code: a request id, message code and data bundle with a task that the reply completes.

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

abstract class Envelope<T> {
    final int id;
    final int what;
    final Bundle data;
    final TaskCompletionSource<T> result = new TaskCompletionSource<>();

    Envelope(int id, int what, Bundle data) {
        this.id = id;
        this.what = what;
        this.data = data;
    }

    abstract boolean isOneWay();

    abstract void handleResponse(Bundle reply);

    void complete(T value) {
        result.trySetResult(value);
    }

    void fail(IpcException e) {
        result.trySetException(e);
    }

    @Override
    public String toString() {
        return "Request { what=" + what + " id=" + id + " oneWay=" + isOneWay() + "}";
    }
}
