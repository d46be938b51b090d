/*
 * Revoke call. doExecute asks the sign-in service proxy to revoke access using the client's
 * sign-in options and a RevokeCallbackAdapter, and that adapter later completes this call with the
 * Status it receives.
 */
package auth.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Api;
import app.api2.Result2;
import com.google.android.gms.common.api.Status;

final class RevokeApiCall extends BaseSignInApiCall {

    RevokeApiCall(GoogleApiClient client) {
        super(client);
    }

    @Override
    protected final Status createFailedResult(Status status) {
        // Status is itself the result type, so a failure is reported by returning the given Status
        // unchanged.
        return status;
    }

    @Override
    protected final void doExecute(Api.AnyClient client) throws RemoteException {
        // The cast needs the client to be a SignInServiceClient, and a different client throws
        // ClassCastException. Passing this call to the adapter is what lets the remote callback
        // complete it.
        SignInServiceClient signInClient = (SignInServiceClient) client;
        ((SignInServiceProxy) signInClient.getService()).revokeAccess(new RevokeCallbackAdapter(this), signInClient.getSignInOptions());
    }
}
