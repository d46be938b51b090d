package app.client;

// Stand-in for Play services' BaseGmsClient post-init callback under the name ServiceClient posts. Not
// Google's code: checks the binder's descriptor, wraps it in the service interface, moves the client
// from connecting (2 or 3) to connected (4) and tells the connection callbacks.

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import gms.availability.ConnectionState;

final class ResponseMessage extends ClientOperation {
    private final IBinder binder;

    ResponseMessage(ServiceClient<?> client, int statusCode, IBinder binder, Bundle extras) {
        super(client, statusCode, extras);
        this.binder = binder;
    }

    @Override
    protected boolean onPreconnect() {
        try {
            String descriptor = binder.getInterfaceDescriptor();
            if (!client.getServiceDescriptor().equals(descriptor)) {
                Log.e("GmsClient", "service descriptor mismatch: " + client.getServiceDescriptor() + " vs. " + descriptor);
                return false;
            }
        } catch (RemoteException e) {
            Log.w("GmsClient", "service probably died");
            return false;
        }
        IInterface service = client.createServiceInterface(binder);
        if (service == null || !(ServiceClient.compareAndSetState(client, 2, 4, service) || ServiceClient.compareAndSetState(client, 3, 4, service))) {
            return false;
        }
        ServiceClient.setConnectionStatus(client, null);
        if (ServiceClient.getConnectionCallbacks(client) != null) {
            ServiceClient.getConnectionCallbacks(client).onConnected(client.getExtras());
        }
        return true;
    }

    @Override
    protected void onResult(ConnectionState result) {
        if (ServiceClient.getConnectionCallbacksListener(client) != null) {
            ServiceClient.getConnectionCallbacksListener(client).onResult(result);
        }
        client.onConnectionInfoReceived(result);
    }
}
