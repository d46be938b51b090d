package app.signin;

// Stand-in for Play services' sign-in response (com.google.android.gms.signin.internal.zaj's role)
// under the name SignInCoordinator reads. Not Google's code: the connection result of the sign-in and,
// on success, the resolved account.

import app.client.ResolveAccountResponse;
import gms.availability.ConnectionState;

public final class SignInResult {
    private final ConnectionState connectionState;
    private final ResolveAccountResponse responseData;

    public SignInResult(ConnectionState connectionState, ResolveAccountResponse responseData) {
        this.connectionState = connectionState;
        this.responseData = responseData;
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    public ResolveAccountResponse getResponseData() {
        return responseData;
    }
}
