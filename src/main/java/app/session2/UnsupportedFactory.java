/*
 * Client builder that casts its options and then always throws NullPointerException, so it never
 * returns a client.
 */
package app.session2;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

final class UnsupportedFactory extends Api.AbstractClientBuilder {

    @Override
    public final Api.Client buildClient(
            Context context,
            Looper looper,
            ClientSettings clientSettings,
            Object options,
            GoogleApiClient.ConnectionCallbacks listener,
            GoogleApiClient.OnConnectionFailedListener callback
    ) {
        // A non-null options value of another type raises ClassCastException before the
        // NullPointerException below is reached.
        UnsupportedOption unsupportedOption = (UnsupportedOption)options;
        int value = 0;
        throw new NullPointerException();
    }
}
