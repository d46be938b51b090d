package app.client;

// Stand-in for Play services' BaseGmsClient.GmsCallbacks (the IGmsCallbacks stub) under the name
// ServiceClient passes to the broker. Not Google's code: forwards the broker's answer to the client's
// handler once, tagged with the call count of the request.

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;

import app.core.Preconditions;
import app.ipc.RemoteStub;

final class GetServiceCallback extends RemoteStub implements ClientCallbacks {
    private ServiceClient<?> client;
    private final int callCount;

    GetServiceCallback(ServiceClient<?> client, int callCount) {
        super("com.google.android.gms.common.internal.IGmsCallbacks");
        this.client = client;
        this.callCount = callCount;
    }

    @Override
    public void onAccountCallback(int statusCode, IBinder binder, Bundle bundle) {
        Preconditions.checkNotNull(client, "onPostInitComplete can be called only once per call to getRemoteService");
        client.sendGetServiceFailure(statusCode, binder, bundle, callCount);
        client = null;
    }

    @Override
    public void onStatus(int statusCode, Bundle bundle) {
        Log.wtf("GmsClient", "received deprecated onAccountValidationComplete callback, ignoring", new Exception());
    }

    @Override
    public void onPostInit(int statusCode, IBinder binder, ConnectionResponse response) {
        Preconditions.checkNotNull(client, "onPostInitCompleteWithConnectionInfo can be called only once per call togetRemoteService");
        Preconditions.checkNotNull(response);
        ServiceClient.setConnectionInfo(client, response);
        onAccountCallback(statusCode, binder, response.bundle);
    }

    @Override
    protected boolean handleTransact(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 1:
                onAccountCallback(data.readInt(), data.readStrongBinder(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                break;
            case 2:
                onStatus(data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                break;
            case 3:
                onPostInit(data.readInt(), data.readStrongBinder(), data.readInt() != 0 ? ConnectionResponse.CREATOR.createFromParcel(data) : null);
                break;
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
