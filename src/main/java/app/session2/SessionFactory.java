/*
 * Client builder for a Play services API that creates a sign-in client. The options object is only
 * cast and then ignored. The sign-in options come from the ClientSettings instead, and the
 * connection and failure callbacks are passed through unchanged.
 */
package app.session2;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class SessionFactory extends Api.AbstractClientBuilder {

    @Override
    public final Api.Client buildClient(
            Context context,
            Looper looper,
            ClientSettings clientSettings,
            Object options,
            GoogleApiClient.ConnectionCallbacks listener,
            GoogleApiClient.OnConnectionFailedListener callback
    ) {
        // Throws ClassCastException when options is a non-null object of another type; a null
        // options value passes the cast.
        SessionOptions sessionOptions = (SessionOptions) options;
        return new SignInClientImpl(context, looper, true,
                clientSettings,
                clientSettings.getSignInOptions(),
                listener,
                callback
        );
    }
}
