/*
 * A client operation that reports a successful binding through the client's progress callbacks
 * before it runs. When the result arrives, it either posts a service-died event with code 16 or
 * passes the connection state on to both the callbacks and the client.
 */
package app.client;

import android.os.Bundle;

import gms.availability.ConnectionState;

public final class AccountAuthOp extends ClientOperation {

    public AccountAuthOp(ServiceClient serviceClient, int i, Bundle bundle) {
        super(serviceClient, i, null);
        client = serviceClient;
    }

    @Override
    protected final boolean onPreconnect() {
        // Reports a successful binding before the operation runs.
        client.connectionProgressCallbacks.onConnectionResult(ConnectionState.RESULT_SUCCESS);
        return true;
    }

    @Override
    protected final void onResult(ConnectionState connectionstate) {
        // The service-died path needs both checks to pass. Otherwise the state goes to the
        // callbacks first and then to the client.
        if(client.useFeatureFlags() && ServiceClient.canLoadLocalService(client)){
            ServiceClient.postServiceDied(client, 16);
            return;
        } else {
            client.connectionProgressCallbacks.onConnectionResult(connectionstate);
            client.onConnectionInfoReceived(connectionstate);
            return;
        }
    }

    /**
     * This is the same client given to the superclass, kept here so both hooks can reach its
     * callbacks.
     */
    final ServiceClient client;
}
