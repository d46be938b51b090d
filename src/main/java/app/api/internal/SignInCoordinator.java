/*
 * Runs one sign-in attempt through a client built from SessionApi's default builder and reports
 * the outcome to a SignInCallbacks on the handler's thread. startSignIn must run first: it
 * disconnects any earlier client, builds a new one on the handler's looper with this object as
 * both connection and failure listener, and stores the callbacks. Once the client connects, this
 * object becomes its listener. onSignInResult posts each result to the handler, where
 * handleSignInResult reports it and disconnects the client. When no scopes are required, a failure
 * is posted instead of starting the session.
 */
package app.api.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.api2.Api;
import app.api2.GoogleApiClient;
import app.client.ClientSettings;
import app.core.Preconditions;
import app.client.ResolveAccountResponse;
import app.session2.SessionApi;
import app.session2.SessionListener;
import app.session2.SessionOptions;
import app.signin.SignInResult;
import app.signin.SignInStub;
import com.google.android.gms.common.api.Scope;
import gms.availability.ConnectionState;

import java.util.Set;

public final class SignInCoordinator extends SignInStub implements GoogleApiClient.ConnectionListener, GoogleApiClient.ConnectionFailedListener {
    private static final Api.ClientBuilder<? extends SessionListener, SessionOptions> DEFAULT_BUILDER = SessionApi.DEFAULT_BUILDER;

    private final Context context;

    private final Handler handler;

    private final ClientSettings clientSettings;

    private final Api.ClientBuilder<? extends SessionListener, SessionOptions> clientBuilder;

    private final Set<Scope> scopes;

    /**
     * Null until startSignIn runs. onConnectionSuspended and handleSignInResult dereference it
     * without a check, so they depend on startSignIn having run.
     */
    private SessionListener signInClient;

    /**
     * Replaced on every startSignIn. Every outcome path, including the posted error runnable,
     * reads this field.
     */
    private SignInCallbacks callbacks;

    public SignInCoordinator(Context context, Handler handler, ClientSettings clientSettings) {
        this.context = context;
        this.handler = handler;
        this.clientSettings = Preconditions.checkNotNull(clientSettings, "ClientSettings must not be null");
        // The scopes are read once here. A null or empty set makes startSignIn report failure
        // instead of asking the client to start.
        this.scopes = clientSettings.getRequiredScopes();
        this.clientBuilder = DEFAULT_BUILDER;
    }

    /**
     * Runs on the handler thread through SignInResultRunnable. Success needs both the outer state
     * and the resolved account's state to succeed; otherwise, whichever state failed is passed to
     * onSignInFailed.
     */
    static void handleSignInResult(SignInCoordinator coordinator, SignInResult result) {

        ConnectionState connectionState = result.getConnectionState();
        if (connectionState.isSuccess()) {
            // A successful outer result is required to carry response data; checkNotNull guards
            // that.
            ResolveAccountResponse resolveAccountResponse = Preconditions.checkNotNull(result.getResponseData());
            connectionState = resolveAccountResponse.getConnectionState();
            if (connectionState.isSuccess()) {

                coordinator.callbacks.onSignInSuccess(resolveAccountResponse.getAccountAccessor(), coordinator.scopes);

            } else {
                String str = String.valueOf(connectionState);
                // Sizes the builder to the state text plus 48, which is exactly the length of the
                // fixed prefix appended next.
                StringBuilder stringBuilder = new StringBuilder(str.length() + 48);
                stringBuilder.append("Sign-in succeeded with resolve account failure: ");
                stringBuilder.append(str);
                // The new Exception only captures a stack trace for the log entry; it is never
                // thrown.
                Exception exception = new Exception();
                Log.wtf("SignInCoordinator", stringBuilder.toString(), exception);


                coordinator.callbacks.onSignInFailed(connectionState);


            }
        } else {

            coordinator.callbacks.onSignInFailed(connectionState);


        }
        // The client is disconnected after either outcome, which ends this attempt.
        coordinator.signInClient.disconnect();
    }

    /**
     * Static accessor that lets SignInErrorRunnable reach the private callbacks.
     */
    static SignInCallbacks getCallbacks(SignInCoordinator coordinator) {
        return coordinator.callbacks;
    }


    @Override
    public final void onSignInResult(SignInResult signInResult) {
        // Posting moves result handling onto the handler's thread rather than the thread that
        // delivered the result.
        this.handler.post(new SignInResultRunnable(this, signInResult));
    }


    public final void disconnectSignInClient() {
        SessionListener signInClient = this.signInClient;
        if (signInClient != null)
            signInClient.disconnect();
    }


    @Override
    public final void onConnectionFailed(ConnectionState connectionResult) {
        // A failed client connection is reported straight to the callbacks on the calling thread,
        // without posting.
        this.callbacks.onSignInFailed(connectionResult);
    }


    @Override
    public final void onConnectionSuspended(int i) {
        // A suspended connection ends the attempt instead of waiting for a reconnect.
        this.signInClient.disconnect();
    }


    public final void startSignIn(SignInCallbacks signInCallbacks) {
        SessionListener signInClient = this.signInClient;
        if (signInClient != null)
            signInClient.disconnect();
        // Tags the settings with this coordinator's identity hash before the build, so the new
        // client sees it.
        this.clientSettings.setSessionId(System.identityHashCode(this));


        Api.ClientBuilder<? extends SessionListener, SessionOptions> clientBuilder = this.clientBuilder;
        Context context = this.context;
        // The client uses the same looper as the handler, so client events and posted runnables
        // share one thread.
        Looper looper = this.handler.getLooper();
        ClientSettings clientSettings = this.clientSettings;


        this.signInClient = clientBuilder.build(context, looper, clientSettings, clientSettings.getAuthOptions(), this, this);
        // Stored before either branch below, so both the posted error and later results find the
        // current callbacks.
        this.callbacks = signInCallbacks;
        Set<Scope> set = this.scopes;
        if (set == null || set.isEmpty()) {

            // Posted rather than called, so onSignInFailed runs on the handler thread after
            // startSignIn returns.
            this.handler.post(new SignInErrorRunnable(this));
        } else {

            this.signInClient.onSessionReady();

        }
    }


    @Override
    public final void onConnected(Bundle bundle) {
        // The client delivers sign-in results to this object only after it has connected.
        this.signInClient.setListener(this);
    }
}
