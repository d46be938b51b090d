package app.client;

// Stand-in for Play services' IGmsServiceBroker proxy under the name ClientServiceConnection uses. Not
// Google's code: sends getService (code 46) with the callbacks binder and the request.

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.RemoteProxy;

final class ServiceBrokerProxy extends RemoteProxy implements ServiceBroker {
    ServiceBrokerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.IGmsServiceBroker");
    }

    @Override
    public void getService(ClientCallbacks callbacks, GetServiceRequest request) throws RemoteException {
        Parcel data = obtainRequestParcel();
        data.writeStrongBinder(callbacks != null ? callbacks.asBinder() : null);
        if (request != null) {
            data.writeInt(1);
            request.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
        transact(46, data).recycle();
    }
}
