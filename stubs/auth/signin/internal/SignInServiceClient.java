package auth.signin.internal;

// Stand-in for Play services' sign-in service client (a GmsClient of ISignInService, not public API)
// under the name RevokeApiCall and SignOutApiCall cast to. Not Google's code: a ConnectionClient bound
// to the auth service whose interface is the in-tree SignInServiceProxy, keeping the sign-in options
// (the default ones when none are given).

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import app.client.ClientSettings;
import app.client.ConnectionClient;

public final class SignInServiceClient extends ConnectionClient<SignInServiceProxy> {
    private final GoogleSignInOptions options;

    public SignInServiceClient(Context context, Looper looper, ClientSettings settings, GoogleSignInOptions options,
            app.api.internal.ConnectionCallbacks connectionCallbacks, app.api.internal.ResultCallback failedCallback) {
        super(context, looper, 91, settings, connectionCallbacks, failedCallback);
        this.options = options != null ? options : new GoogleSignInOptions.Builder().build();
    }

    GoogleSignInOptions getSignInOptions() {
        return options;
    }

    @Override
    protected SignInServiceProxy createServiceInterface(IBinder service) {
        return service == null ? null : new SignInServiceProxy(service);
    }

    @Override
    protected String getServiceDescriptor() {
        return "com.google.android.gms.auth.api.signin.internal.ISignInService";
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.gms.auth.service.START";
    }

    @Override
    public boolean requiresGooglePlayServices() {
        return true;
    }
}
