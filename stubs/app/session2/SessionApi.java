package app.session2;

// Stand-in for Play services' SignIn API (com.google.android.gms.signin.zaa's client builder) under the
// name SignInCoordinator uses. Not Google's code: this build has no Play services sign-in client, so
// building one fails with IllegalStateException.

import android.content.Context;
import android.os.Looper;

import app.api2.Api;
import app.api2.GoogleApiClient;
import app.client.ClientSettings;

public final class SessionApi {
    private SessionApi() {
    }

    public static final Api.ClientBuilder<SessionListener, SessionOptions> DEFAULT_BUILDER = new Api.ClientBuilder<SessionListener, SessionOptions>() {
        @Override
        public SessionListener build(Context context, Looper looper, ClientSettings settings, SessionOptions options,
                GoogleApiClient.ConnectionListener connectionListener, GoogleApiClient.ConnectionFailedListener failedListener) {
            throw new IllegalStateException("Play services sign-in client is not available");
        }
    };
}
