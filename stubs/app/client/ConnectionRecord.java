package app.client;

// Stand-in for Play services' BaseGmsClient.CallbackProxy under the name ServiceClient uses. Not
// Google's code: a listener delivered once on the client's handler; registered with the client while
// pending, so disconnect can cancel it.

import android.util.Log;

abstract class ConnectionRecord<L> {
    final ServiceClient<?> client;
    private L listener;
    private boolean delivered;

    ConnectionRecord(ServiceClient<?> client, L listener) {
        this.client = client;
        this.listener = listener;
        synchronized (ServiceClient.getConnectionRecords(client)) {
            ServiceClient.getConnectionRecords(client).add(this);
        }
    }

    protected abstract void deliverCallback(L listener);

    protected abstract void onDeliverCallbackFailed();

    final void deliverCallback() {
        L current;
        synchronized (this) {
            current = listener;
            if (delivered) {
                Log.w("GmsClient", "Callback proxy " + this + " being reused. This is not safe.");
            }
        }
        if (current != null) {
            try {
                deliverCallback(current);
            } catch (RuntimeException e) {
                onDeliverCallbackFailed();
                throw e;
            }
        } else {
            onDeliverCallbackFailed();
        }
        synchronized (this) {
            delivered = true;
        }
        unregister();
    }

    final void unregister() {
        cancel();
        synchronized (ServiceClient.getConnectionRecords(client)) {
            ServiceClient.getConnectionRecords(client).remove(this);
        }
    }

    final void cancel() {
        synchronized (this) {
            listener = null;
        }
    }
}
