package app.client;

// Stand-in for Play services' BaseGmsClient's status-carrying callback (a CallbackProxy<Boolean>) under
// the name AccountAuthOp extends. Not Google's code: status 0 runs onPreconnect (a false answer drops
// the connection and reports error 8); any other status drops the connection and reports that status
// with the resolution found in the bundle under "pendingIntent".

import android.app.PendingIntent;
import android.os.Bundle;

import gms.availability.ConnectionState;

abstract class ClientOperation extends ConnectionRecord<Boolean> {
    private final int statusCode;
    private final Bundle resolution;

    ClientOperation(ServiceClient<?> client, int statusCode, Bundle resolution) {
        super(client, Boolean.TRUE);
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    protected abstract boolean onPreconnect();

    protected abstract void onResult(ConnectionState result);

    @Override
    protected final void deliverCallback(Boolean listener) {
        if (listener == null) {
            ServiceClient.resetState(client, 1, null);
            return;
        }
        if (statusCode == 0) {
            if (!onPreconnect()) {
                ServiceClient.resetState(client, 1, null);
                onResult(new ConnectionState(8, null));
            }
            return;
        }
        if (statusCode == 10) {
            ServiceClient.resetState(client, 1, null);
            throw new IllegalStateException("A fatal developer error has occurred. Check the logs for further information.");
        }
        ServiceClient.resetState(client, 1, null);
        PendingIntent pendingIntent = resolution != null ? (PendingIntent) resolution.getParcelable("pendingIntent") : null;
        onResult(new ConnectionState(statusCode, pendingIntent));
    }

    @Override
    protected final void onDeliverCallbackFailed() {
    }
}
