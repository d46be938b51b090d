package app.api2;

// Stand-in for Play services' Api (com.google.android.gms.common.api.Api) under the name the in-tree
// client copies import: their clients (app.client.ConnectionClient) are built on the in-tree
// ServiceClient, not on the served BaseGmsClient, so they cannot implement the served Api.Client.
// Not Google's code: a named API and the client roles the copies use; AnyClient is a served
// Api.AnyClient, so these clients run the served BaseImplementation.ApiMethodImpl calls.

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

import app.client.ClientSettings;

public final class Api<O extends Api.ApiOptions> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public interface ApiOptions {
    }

    public interface AnyClient extends com.google.android.gms.common.api.Api.AnyClient {
    }

    public interface Client extends AnyClient {
        boolean requiresGooglePlayServices();

        int getMinApkVersion();

        Set<Scope> getScopes2();
    }

    /** Builds the client of an API for a connection on the given looper. */
    public abstract static class ClientBuilder<T, O> {
        public abstract T build(Context context, Looper looper, ClientSettings settings, O options,
                GoogleApiClient.ConnectionListener connectionListener, GoogleApiClient.ConnectionFailedListener failedListener);
    }
}
