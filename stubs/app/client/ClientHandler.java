package app.client;

// Stand-in for Play services' BaseGmsClient handler under the name ServiceClient creates. Not Google's
// code: runs the client's messages on its looper. arg1 carries the call count of the binding a message
// belongs to; stale messages only release their callback. 1/7 deliver a callback, 2 too when connected,
// 3 a failure with resolution, 4 a lost binding (retrying the local service once), 5 a failed local
// service, 6 a suspended connection.

import android.app.PendingIntent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import gms.availability.ConnectionState;

final class ClientHandler extends Handler {
    private final ServiceClient<?> client;

    ClientHandler(ServiceClient<?> client, Looper looper) {
        super(looper);
        this.client = client;
    }

    private static void release(Message msg) {
        ConnectionRecord<?> record = (ConnectionRecord<?>) msg.obj;
        record.onDeliverCallbackFailed();
        record.unregister();
    }

    private static boolean carriesCallback(Message msg) {
        return msg.what == 2 || msg.what == 1 || msg.what == 7;
    }

    private void fail(ConnectionState result) {
        client.connectionProgressCallbacks.onConnectionResult(result);
        client.onConnectionInfoReceived(result);
    }

    @Override
    public void handleMessage(Message msg) {
        if (client.callCounter.get() != msg.arg1) {
            if (carriesCallback(msg)) {
                release(msg);
            }
            return;
        }
        int what = msg.what;
        if ((what == 1 || what == 7 || what == 4 || what == 5) && !client.isConnecting()) {
            release(msg);
            return;
        }
        if (what == 4) {
            ServiceClient.setConnectionStatus(client, new ConnectionState(msg.arg2));
            if (ServiceClient.canLoadLocalService(client) && !ServiceClient.isReceivedFromBroker(client)) {
                ServiceClient.resetState(client, 3, null);
                return;
            }
            ConnectionState status = ServiceClient.getConnectionStatus(client);
            fail(status != null ? status : new ConnectionState(8));
            return;
        }
        if (what == 5) {
            ConnectionState status = ServiceClient.getConnectionStatus(client);
            fail(status != null ? status : new ConnectionState(8));
            return;
        }
        if (what == 3) {
            PendingIntent resolution = msg.obj instanceof PendingIntent ? (PendingIntent) msg.obj : null;
            fail(new ConnectionState(msg.arg2, resolution));
            return;
        }
        if (what == 6) {
            ServiceClient.resetState(client, 5, null);
            if (ServiceClient.getConnectionCallbacks(client) != null) {
                ServiceClient.getConnectionCallbacks(client).onConnectionSuspended(msg.arg2);
            }
            client.setLastDisconnectReason(msg.arg2);
            ServiceClient.compareAndSetState(client, 5, 1, null);
            return;
        }
        if (what == 2 && !client.isConnected()) {
            release(msg);
            return;
        }
        if (carriesCallback(msg)) {
            ((ConnectionRecord<?>) msg.obj).deliverCallback();
            return;
        }
        Log.wtf("GmsClient", "Don't know how to handle message: " + what, new Exception());
    }
}
