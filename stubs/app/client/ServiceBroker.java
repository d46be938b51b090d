package app.client;

// Stand-in for Play services' IGmsServiceBroker under the name ServiceClient uses. Not Google's code:
// the one call the client makes, asking the broker for a service.

import android.os.IInterface;
import android.os.RemoteException;

interface ServiceBroker extends IInterface {
    void getService(ClientCallbacks callbacks, GetServiceRequest request) throws RemoteException;
}
