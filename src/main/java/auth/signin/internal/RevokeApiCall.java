package auth.signin.internal;

import android.os.RemoteException;

import api.ApiClient;
import api.ApiDefinition;
import app.api2.Result2;
import com.google.android.gms.common.api.Status;

final class RevokeApiCall extends BaseSignInApiCall {

    RevokeApiCall(ApiClient client) {
        super(client);
    }

    @Override
    protected final Result2 oo(Status status) {
        return status;
    }

    @Override
    protected final void ooo(ApiDefinition.Client client) throws RemoteException {
        // Throws ClassCastException unless the client is a SignInServiceClient backed by a
        // SignInServiceProxy. Each call gets a fresh adapter.
        SignInServiceClient signInClient = (SignInServiceClient) client;
        ((SignInServiceProxy) signInClient.getService()).revokeAccess(new RevokeCallbackAdapter(this), signInClient.getSignInOptions());
    }
}
