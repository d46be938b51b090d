/*
 * A service connection that keeps a ServiceClient's broker in step with the binding. On connect it
 * sets the broker under the client's broker lock and then reports result 0 for its connection id.
 * On disconnect it clears the broker and posts handler message 6 for that id.
 */
package app.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

public final class ClientServiceConnection implements ServiceConnection {

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // A binding that delivers no binder is treated like a dead service: it posts code 16 and
        // no broker is set.
        if(ibinder == null) {
            ServiceClient.postServiceDied(client, 16);
            return;
        }
        // The lock makes the broker swap atomic with respect to other code that holds the same
        // lock. An in-process broker is used directly; any other binder is wrapped in a proxy.
        synchronized(ServiceClient.getServiceBrokerLock(client)){
            IInterface iinterface = ibinder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            ServiceClient.setServiceBroker(client, (iinterface != null) && (iinterface instanceof ServiceBroker) ? (ServiceBroker)iinterface : new ServiceBrokerProxy(ibinder));

        }
            
        // The result is sent after the lock is released, so the broker is already set when it is
        // handled.
        client.sendServiceResult(0, null, connectionId);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
        synchronized(ServiceClient.getServiceBrokerLock(client)){
            ServiceClient.setServiceBroker(client, null);
        }
        Handler handler = client.handler;
        // arg1 carries this connection's id and arg2 is 1. The broker is cleared before the
        // message goes out.
        handler.sendMessage(handler.obtainMessage(6, connectionId, 1));
    }

    public ClientServiceConnection(ServiceClient serviceclient, int i) {
        client = serviceclient;
        connectionId = i;
    }

    final ServiceClient client;
    private final int connectionId;
}
