package app.client;

import app.core.Preconditions;

import android.accounts.Account;
import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import app.api2.Api;
import app.api2.GoogleApiClient;
import app.api.internal.ConnectionCallbacks;
import app.api.internal.ResultCallback;
import gms.availability.GoogleApiAvailability;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Service client that keeps the account and scopes from its {@link ClientSettings}.
 */
public abstract class ConnectionClient<T extends IInterface> extends ServiceClient<T> implements Api.Client {

    private final Set<Scope> expandedScopes;
    private final ClientSettings settings;
    private final Account account;

    @Deprecated
    protected ConnectionClient(Context context, Looper looper, int clientSupplier, ClientSettings settings, GoogleApiClient.OnConnectionFailedListener loggingListener, GoogleApiClient.ConnectionCallbacks connectionCallback) {
        this(context, looper, clientSupplier, settings, (app.api.internal.ConnectionCallbacks) loggingListener, (app.api.internal.ResultCallback) connectionCallback);
    }

    protected ConnectionClient(Context context, Looper backgroundLooper, int clientSupplier, ClientSettings settings, app.api.internal.ConnectionCallbacks loggingListener, app.api.internal.ResultCallback connectionCallback) {
        // Here both listeners are required; checkNotNull rejects null before the adapters are
        // built.
        this(context, backgroundLooper, ConnectionManager.getInstance(context), GoogleApiAvailability.getGoogleInstance(), clientSupplier, settings, Preconditions.checkNotNull(loggingListener), Preconditions.checkNotNull(connectionCallback));
    }

    /**
     * @param context            The {@link Context} to use for creating the client.
     * @param backgroundLooper   The {@link Looper} to use for running callbacks.
     * @param connectionManager  The {@link ConnectionManager} instance to use.
     * @param availability       The {@link GoogleApiAvailability} instance to use.
     * @param settings           The {@link ClientSettings} instance containing settings for the client.
     * @param loggingListener    Listener wrapped for the base client; may be null.
     * @param connectionCallback Listener wrapped for the base client; may be null.
     */
    protected ConnectionClient(Context context, Looper backgroundLooper, ConnectionManager connectionManager, GoogleApiAvailability availability, int clientSupplier, ClientSettings settings, app.api.internal.ConnectionCallbacks loggingListener, app.api.internal.ResultCallback connectionCallback) {
        // A null listener is passed on as null rather than wrapped in an adapter.
        super(context, backgroundLooper, connectionManager, availability, clientSupplier, loggingListener == null ? null : new ConnectionCallbacksAdapter(loggingListener), connectionCallback == null ? null : new ResultCallbackAdapter(connectionCallback), settings.getClassName());
        this.settings = settings;
        this.account = settings.getAccount();
        // This runs inside the constructor, so a subclass override of getImpliedScopes sees its
        // own fields still uninitialised.
        this.expandedScopes = this.expandScopes(settings.getAllScopes());
    }

    // Implied scopes must be a subset of the requested ones.
    private final Set<Scope> expandScopes(Set<Scope> scopes) {
        Set<Scope> impliedScopes = this.getImpliedScopes(scopes);
        Iterator<Scope> iterator = impliedScopes.iterator();

        Scope scope;
        do {
            if (!iterator.hasNext()) {
                return impliedScopes;
            }
            scope = iterator.next();
        } while (scopes.contains(scope));

        throw new IllegalStateException("Expanding scopes is not permitted, use implied scopes instead");
    }

    @Override
    protected final Set<Scope> getScopes() {
        return this.expandedScopes;
    }

    /**
     * Gets the scopes if an account check is required, else an empty set.
     */
    @Override
    public Set<Scope> getScopes2() {
        return this.requiresAccountCheck() ? this.expandedScopes : Collections.<Scope>emptySet();
    }

    @Override
    protected final Executor getExecutor() {
        return null;
    }

    @Override
    public final Account getAccount() {
        return this.account;
    }

    protected final ClientSettings getSettings() {
        return this.settings;
    }

    /**
     * By default no scopes are implied beyond those requested, so expandScopes always passes.
     */
    protected Set<Scope> getImpliedScopes(Set<Scope> scopes) {
        return scopes;
    }
}
