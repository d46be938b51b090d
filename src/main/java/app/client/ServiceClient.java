/*
 * Manages one binding to a remote service through a shared ConnectionManager and tracks it with an
 * integer state guarded by stateLock. State 1 is unbound, 2 and 3 are binding, 4 is connected with
 * a service object, and in state 5 getService throws DeadObjectException. setState does the work
 * of each transition: it unbinds on 1, binds a fresh ClientServiceConnection on 2 or 3, and calls
 * onServiceConnected on 4. Once bound, getRemoteService sends a GetServiceRequest through the
 * ServiceBroker. Results, failures and errors are posted as messages to a Handler on the client's
 * looper, tagged with callCounter, which disconnect and forced rebinds increment.
 */
package app.client;

import app.core.Preconditions;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.api.Scope;

import gms.availability.ConnectionState;
import gms.availability.Feature;
import gms.availability.GoogleApiAvailabilityLight;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.concurrent.GuardedBy;

public abstract class ServiceClient<T extends IInterface> {
    /**
     * Describes the endpoint of the latest bind attempt. setState replaces it on each 2 or 3
     * transition and reads it to unbind; it is null until the first connect.
     */
    ConnectionDescriptor currentConnection;

    /**
     * Set by disconnect(String) and read by getLastDisconnectReason; volatile so another thread
     * sees the latest value.
     */
    private volatile String lastDisconnectReason;
    /**
     * Set by setLastReason and sent as the final GetServiceRequest constructor argument in
     * getRemoteService.
     */
    private volatile String serviceName;

    private final Context context;
    private final Looper looper;
    private final ConnectionManager supervisor;
    private final GoogleApiAvailabilityLight apiAvailability;
    /**
     * Bound to the looper given to the constructor. Every send method posts here, so results are
     * handled on that looper's thread.
     */
    final Handler handler;
    private final int clientVersion;
    private final ConnectionCallbacks connectionCallbacks;
    private final ResultCallback connectionCallbacksListener;
    private final String actionOverride;

    @GuardedBy("mLock")
    private ClientServiceConnection serviceConnection;

    /**
     * Starts at 1, so a new client counts as neither connected nor connecting.
     */
    @GuardedBy("mLock")
    private int connectionState = 1;


    protected ConnectionProgressCallbacks connectionProgressCallbacks;


    private ConnectionState connectionStatus = null;
    /**
     * Set in postServiceDied when the state was 3; once it is true, canLoadLocalService returns
     * false.
     */
    private boolean receivedFromBroker = false;
    /**
     * Null until setConnectionInfo runs, and until then getConnectionInfo and getServiceFeatures
     * return null.
     */
    private volatile ConnectionResponse connectionInfo = null;

    /**
     * Incremented by disconnect and by a rebind over a live connection. New connections, broker
     * callbacks and posted messages take its current value, so work from an earlier attempt
     * carries a different count.
     */
    protected AtomicInteger callCounter = new AtomicInteger(0);

    private final Object stateLock = new Object();
    private final Object serviceBrokerLock = new Object();
    /**
     * Guarded by synchronizing on the list itself; disconnect cancels and clears every entry.
     */
    private final ArrayList connectionRecords = new ArrayList();
    private int lastConnectedRequest;
    private long lastDisconnectTime;
    private long lastConnectedTime;
    private int lastReason;
    private long lastSuspendedTime;

    @GuardedBy("mServiceBrokerLock")
    private ServiceBroker serviceBroker;

    @GuardedBy("mLock")
    private IInterface service;

    public static final String[] SERVICE_WHITELIST = {"service_esmobile", "service_googleme"};

    private static final Feature[] EMPTY_FEATURES = new Feature[0];

    /**
     * Context, looper, supervisor and availability must be non-null or checkNotNull fails. The two
     * callbacks and the override are stored without checks, and i becomes clientVersion.
     */
    protected ServiceClient(final Context to, Looper looper, final ConnectionManager supervisor, final GoogleApiAvailabilityLight apiAvailability, final int i, final ConnectionCallbacks connectionCallbacks, final ResultCallback connectionCallbacksListener, String override) {
        lastDisconnectReason = null;
        Preconditions.checkNotNull(to, "Context must not be null");
        this.context = to;
        Preconditions.checkNotNull(looper, "Looper must not be null");
        this.looper = looper;
        Preconditions.checkNotNull(supervisor, "Supervisor must not be null");
        this.supervisor = supervisor;
        Preconditions.checkNotNull(apiAvailability, "API availability must not be null");
        this.apiAvailability = apiAvailability;
        this.handler = new ClientHandler(this, looper);
        this.clientVersion = i;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionCallbacksListener = connectionCallbacksListener;
        this.actionOverride = override;
    }

    // Accessors for the connection helpers in this package.
    static ConnectionState getConnectionStatus(ServiceClient<?> client) {
        return client.connectionStatus;
    }

    static ConnectionCallbacks getConnectionCallbacks(ServiceClient<?> client) {
        return client.connectionCallbacks;
    }

    static ResultCallback getConnectionCallbacksListener(ServiceClient<?> client) {
        return client.connectionCallbacksListener;
    }

    static Object getServiceBrokerLock(ServiceClient<?> client) {
        return client.serviceBrokerLock;
    }

    static ArrayList getConnectionRecords(ServiceClient<?> client) {
        return client.connectionRecords;
    }

    static void setConnectionStatus(ServiceClient<?> client, ConnectionState status) {
        client.connectionStatus = status;
    }

    static void setServiceBroker(ServiceClient<?> client, ServiceBroker broker) {
        client.serviceBroker = broker;
    }

    /**
     * Always passes a null service to setState, so a request for state 4 fails that method's
     * check.
     */
    static void resetState(ServiceClient<?> client, int state, IInterface service) {
        client.setState(state, null);
    }

    /**
     * When requiresBindingPermission is true, pushes the map center from the response's server
     * settings to the ServerSettingsManager singleton, or null when there are no settings.
     */
    static void setConnectionInfo(ServiceClient<?> client, ConnectionResponse response) {
        client.connectionInfo = response;
        if (client.requiresBindingPermission()) {
            ServerSettings settings = response.serverSettings;
            ServerSettingsManager.getInstance().setMapCenter(settings == null ? null : settings.getMapCenter());
        }
    }

    /**
     * Reads the state under stateLock, then picks message 5 if the state was 3, also setting
     * receivedFromBroker, and message 4 otherwise. arg1 carries the current callCounter.
     */
    static void postServiceDied(ServiceClient<?> client, int reason) {
        int state;
        synchronized (client.stateLock) {
            state = client.connectionState;
        }
        int what;
        if (state == 3) {
            client.receivedFromBroker = true;
            what = 5;
        } else {
            what = 4;
        }
        Handler handler = client.handler;
        handler.sendMessage(handler.obtainMessage(what, client.callCounter.get(), 16));
    }

    static boolean isReceivedFromBroker(ServiceClient<?> client) {
        return client.receivedFromBroker;
    }

    /**
     * The check and the set happen under one hold of stateLock, so no other state change can slip
     * between them. setState takes the same lock again, which Java monitors allow. Example:
     * expecting 2 while the state is 4 returns false and changes nothing.
     */
    static boolean compareAndSetState(ServiceClient<?> client, int expectedState, int newState, IInterface service) {
        synchronized (client.stateLock) {
            if (client.connectionState != expectedState) {
                return false;
            }
            client.setState(newState, service);
            return true;
        }
    }

    // True when the service interface class can be loaded from this process instead of being bound.
    static boolean canLoadLocalService(ServiceClient<?> client) {
        boolean loadable = false;
        // All three conditions must hold: the broker has not marked the client, and both the
        // descriptor and the package override are non-empty. Otherwise the class lookup is not
        // tried.
        if (!client.receivedFromBroker && !TextUtils.isEmpty(client.getServiceDescriptor()) && !TextUtils.isEmpty(client.getPackageOverride())) {
            try {
                Class.forName(client.getServiceDescriptor());
                loadable = true;
            } catch (ClassNotFoundException e) {
                // the service interface is not available locally
            }
        }
        return loadable;
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Holds stateLock while checking the state and reading service, so the returned object belongs
     * to state 4 at that instant. State 5 throws DeadObjectException, and any state other than 4
     * throws IllegalStateException from checkConnected. Both leave unchanged through
     * rethrowUnchecked.
     */
    public final T getService() {
        try {
            synchronized (stateLock) {
                if (connectionState == 5) {
                    throw new DeadObjectException();
                }
                checkConnected();
                final IInterface service = this.service;
                Preconditions.checkNotNull(service, "Client is connected but service is null");
                final T service2 = (T) service;
                return service2;
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    protected abstract String getStartServiceAction();

    protected abstract String getServiceDescriptor();

    public int getMinApkVersion() {
        // Defaults to the availability library's version code; supportsFeatures and the legacy
        // check in setState compare against this value.
        return GoogleApiAvailabilityLight.GMS_VERSION_CODE;
    }

    protected String getServiceAction() {
        return "com.google.android.gms";
    }

    public boolean isServiceRequired() {
        return true;
    }

    /**
     * Requires service to be non-null exactly when n is 4. For example, setState(4, null) or
     * setState(1, someService) fails checkState before anything changes.
     */
    private void setState(final int n, final IInterface service) {
        boolean b = n == 4;
        Preconditions.checkState(b == (service != null));
        synchronized (stateLock) {
            // The state and service are written first, so the work below sees the new state; this
            // is why the 2-or-3 branch can test connectionState == 3.
            connectionState = n;
            this.service = service;
            switch (n) {
                case 1: {
                    // Unbinds only when a connection exists, using the descriptor and client name
                    // from the bind. It then drops the connection, so a second setState(1) does
                    // nothing.
                    final ClientServiceConnection serviceConnection = this.serviceConnection;
                    if (serviceConnection != null) {
                        final ConnectionManager supervisor = this.supervisor;
                        final String action = currentConnection.getAction();
                        Preconditions.checkNotNull(action);
                        supervisor.unbindService(action, this.currentConnection.getPackageName(), this.currentConnection.getPort(), serviceConnection, this.getPackageName2(), this.currentConnection.isLegacy());
                        this.serviceConnection = null;
                        return;
                    }
                    return;
                }
                case 2:
                case 3: {
                    final ClientServiceConnection serviceConnection2 = this.serviceConnection;
                    // A connection left from an earlier connect means disconnect was skipped. It
                    // is logged and unbound, and callCounter is bumped so the new connection below
                    // gets a different count from the old one.
                    if (serviceConnection2 != null) {
                        final ConnectionDescriptor currentConnection = this.currentConnection;
                        if (currentConnection != null) {
                            final StringBuilder sb = new StringBuilder("Calling connect() while still connected, missing disconnect() for ");
                            sb.append(currentConnection.getAction());
                            sb.append(" on ");
                            sb.append(currentConnection.getPackageName());
                            Log.e("GmsClient", sb.toString());
                            final ConnectionManager supervisor2 = this.supervisor;
                            final String action2 = this.currentConnection.getAction();
                            Preconditions.checkNotNull(action2);
                            supervisor2.unbindService(action2, this.currentConnection.getPackageName(), this.currentConnection.getPort(), serviceConnection2, this.getPackageName2(), this.currentConnection.isLegacy());
                            this.callCounter.incrementAndGet();
                        }
                    }
                    final ClientServiceConnection serviceConnection3 = new ClientServiceConnection(this, this.callCounter.get());
                    this.serviceConnection = serviceConnection3;
                    ConnectionDescriptor currentConnection2;
                    // State 3 with a package override builds a legacy descriptor from this app's
                    // package name and the override. Otherwise the descriptor uses the service and
                    // start-service actions and supportsFeatures().
                    if (this.connectionState == 3 && this.getPackageOverride() != null) {
                        currentConnection2 = new ConnectionDescriptor(this.getContext().getPackageName(), this.getPackageOverride(), true, ConnectionManager.getFlags(), false);
                    } else {
                        currentConnection2 = new ConnectionDescriptor(this.getServiceAction(), this.getStartServiceAction(), false, ConnectionManager.getFlags(), this.supportsFeatures());
                    }
                    this.currentConnection = currentConnection2;
                    // A legacy descriptor needs getMinApkVersion() of at least 17895000; for
                    // example, a client returning 17000000 throws IllegalStateException before any
                    // bind.
                    if (currentConnection2.isLegacy() && this.getMinApkVersion() < 17895000) {
                        final StringBuilder sb2 = new StringBuilder("Internal Error, the minimum apk version of this BaseGmsClient is too low to support dynamic lookup. Start service action: ");
                        sb2.append(this.currentConnection.getAction());
                        throw new IllegalStateException(sb2.toString());
                    }
                    final ConnectionManager supervisor3 = this.supervisor;
                    final String action3 = this.currentConnection.getAction();
                    Preconditions.checkNotNull(action3);
                    // If the supervisor refuses the bind, a result with code 16 is posted through
                    // sendServiceResult instead of throwing, and the state stays as it was set.
                    if (!supervisor3.bindService(new ConnectionKey(action3, this.currentConnection.getPackageName(), this.currentConnection.getPort(), this.currentConnection.isLegacy()), serviceConnection3, this.getPackageName2(), this.getExecutor())) {
                        final StringBuilder sb3 = new StringBuilder("unable to connect to service: ");
                        sb3.append(this.currentConnection.getAction());
                        sb3.append(" on ");
                        sb3.append(this.currentConnection.getPackageName());
                        Log.w("GmsClient", sb3.toString());
                        this.sendServiceResult(16, null, this.callCounter.get());
                        return;
                    }
                    break;
                }
                case 4: {
                    // onServiceConnected runs while stateLock is still held, so overrides execute
                    // inside that lock.
                    Preconditions.checkNotNull(service);
                    this.onServiceConnected((T) service);
                }
            }
        }
    }

    /**
     * Default progress callbacks. On success it requests the service with getScopes(); on failure
     * it hands the result to connectionCallbacksListener when that is non-null.
     */
    public class ConnectionProgressReporter implements ConnectionProgressCallbacks {
        @Override
        public final void onConnectionResult(final ConnectionState connectionState) {
            if (connectionState.isSuccess()) {
                getRemoteService(null, getScopes());
                return;
            }
            if (ServiceClient.this.connectionCallbacksListener != null) {
                ServiceClient.this.connectionCallbacksListener.onResult(connectionState);
            }
        }
    }

    protected Set<Scope> getScopes() {
        return Collections.emptySet();
    }

    protected String getPackageOverride() {
        return null;
    }

    /**
     * Builds the request, then sends it through the broker while holding serviceBrokerLock, so
     * disconnect cannot null the broker in the middle of the call.
     */
    public void getRemoteService(final AccountAccessor accountAccessor, final Set<Scope> set) {
        final Bundle requestExtras = this.getRequestExtras();
        // In the creator's field order, this fills field 1 with 6, field 2 with clientVersion and
        // field 3 with GMS_VERSION_CODE, sets allowAnonymous true and puts serviceName last. The
        // lines below overwrite package, extras, account, features and isLocal as needed.
        final GetServiceRequest getServiceRequest = new GetServiceRequest(6, this.clientVersion, GoogleApiAvailabilityLight.GMS_VERSION_CODE, null, null, GetServiceRequest.EMPTY_SCOPES, new Bundle(), null, GetServiceRequest.EMPTY_FEATURES, GetServiceRequest.EMPTY_FEATURES, true, 0, false, this.serviceName);
        getServiceRequest.packageName = this.context.getPackageName();
        getServiceRequest.extras = requestExtras;
        // A null set keeps the empty scope array from the constructor.
        if (set != null) {
            getServiceRequest.scopes = (Scope[]) set.toArray(new Scope[set.size()]);
        }
        // The account check takes precedence: a missing account is replaced with a placeholder
        // default account, and the accessor's binder is attached only in this branch. With only
        // requiresGooglePlayAccount, the account may stay null.
        if (this.requiresAccountCheck()) {
            Account account = this.getAccount();
            if (account == null) {
                account = new Account("<<default account>>", "com.google");
            }
            getServiceRequest.account = account;
            if (accountAccessor != null) {
                getServiceRequest.accountBinder = accountAccessor.asBinder();
            }
        } else if (this.requiresGooglePlayAccount()) {
            getServiceRequest.account = this.getAccount();
        }
        getServiceRequest.features = EMPTY_FEATURES;
        getServiceRequest.clientFeatures = this.getFeatures();
        if (this.requiresBindingPermission()) {
            getServiceRequest.isLocal = true;
        }
        try {
            synchronized (this.serviceBrokerLock) {
                if (this.serviceBroker != null) {
                    // The callback gets the current count, which ties the broker's reply to this
                    // connection attempt.
                    this.serviceBroker.getService(new GetServiceCallback(this, this.callCounter.get()), getServiceRequest);
                } else {
                    Log.w("GmsClient", "mServiceBroker is null, client disconnected");
                }
            }
        } catch (DeadObjectException ex2) {
            // DeadObjectException is caught before the RemoteException catch that would also match
            // it, and becomes connection error 3.
            Log.w("GmsClient", "IGmsServiceBroker.getService failed", (Throwable) ex2);
            this.sendConnectionError(3);
        } catch (SecurityException ex) {
            // SecurityException is a RuntimeException, so this catch must come before the
            // multi-catch for the exception to propagate instead of being posted as failure 8.
            throw ex;
        } catch (RuntimeException | RemoteException ex3) {
            Log.w("GmsClient", "IGmsServiceBroker.getService failed", (Throwable) ex3);
            this.sendGetServiceFailure(8, null, null, this.callCounter.get());
        }
    }

    protected Bundle getRequestExtras() {
        return new Bundle();
    }

    public int getClientVersion() {
        return this.clientVersion;
    }

    public final Context getContext() {
        return this.context;
    }

    protected void onConnectionInfoReceived(ConnectionState result) {
        this.lastConnectedRequest = result.getErrorCode();
        this.lastDisconnectTime = System.currentTimeMillis();
    }


    protected void setLastDisconnectReason(int reason) {
        this.lastReason = reason;
        this.lastSuspendedTime = System.currentTimeMillis();
    }

    /**
     * Posts message 1 with the call count as arg1 and a ResponseMessage holding the code, binder
     * and extras.
     */
    protected void sendGetServiceFailure(int errorCode, IBinder connectionInfoBinder, Bundle connectionInfoExtras, int callCount) {
        handler.sendMessage(handler.obtainMessage(1, callCount, -1,
                new ResponseMessage(this, errorCode, connectionInfoBinder, connectionInfoExtras)));
    }


    public ServerSettings getConnectionInfo() {
        ConnectionResponse info = connectionInfo;
        if (info == null) {
            return null;
        }
        return info.serverSettings;

    }

    public boolean requiresGooglePlayAccount() {
        return false;
    }

    /**
     * Bumps callCounter first, so anything tagged with the old count is outdated. It then cancels
     * pending records, clears the broker so getRemoteService stops calling it, and finally unbinds
     * through setState(1).
     */
    public void disconnect() {
        callCounter.incrementAndGet();
        synchronized (connectionRecords) {
            int count = connectionRecords.size();
            for (int i = 0; i < count; i++) {
                ((ConnectionRecord) connectionRecords.get(i)).cancel();
            }
            connectionRecords.clear();
        }
        synchronized (serviceBrokerLock) {
            serviceBroker = null;
        }
        setState(1, null);
    }

    /**
     * Stores the reason before disconnecting, so getLastDisconnectReason returns it afterwards.
     */
    public void disconnect(String reason) {
        lastDisconnectReason = reason;
        disconnect();
    }

    public void cancelCallback(Cancellable cancellable) {
        cancellable.cancel();
    }

    public void setLastReason(String reason) {
        this.serviceName = reason;
    }

    protected boolean supportsFeatures() {
        // With the default getMinApkVersion this depends on GMS_VERSION_CODE: a value of 211700000
        // or above gives true. The result goes into non-legacy descriptors.
        return getMinApkVersion() >= 211700000;
    }

    public void sendConnectionError(int errorCode) {

        // Message 6 carries the call count as arg1 and the error code as arg2.
        handler.sendMessage(handler.obtainMessage(6, callCounter.get(), errorCode));
    }

    public final Feature[] getServiceFeatures() {
        ConnectionResponse info = connectionInfo;
        if (info == null) {
            return null;
        }
        return info.services;
    }

    public boolean requiresBindingPermission() {
        return false;
    }

    public boolean isConnectionInfoAvailable() {
        return connectionInfo != null;
    }

    public boolean isConnected() {
        synchronized (stateLock) {
            if (connectionState == 4) {
                return true;
            }
            return false;
        }
    }

    protected final String getPackageName2() {
        // Used as the client name for both bind and unbind. It is the same on every call, so the
        // two always match.
        if (actionOverride == null) {
            return context.getClass().getName();
        }
        return actionOverride;
    }

    public String getLastDisconnectReason() {
        return lastDisconnectReason;
    }

    /**
     * Stores the callbacks, then setState(2) builds the descriptor and starts the bind. Nothing is
     * unbound first unless an earlier connection is still held.
     */
    public void connect2(ConnectionProgressCallbacks client) {
        Preconditions.checkNotNull(client, "Connection progress callbacks cannot be null.");
        connectionProgressCallbacks = client;
        setState(2, null);
    }

    public Bundle getExtras() {
        return null;
    }

    protected Executor getExecutor() {
        return null;
    }

    public Feature[] getFeatures() {
        return EMPTY_FEATURES;
    }


    public String getPackageNameChecked() {
        // Needs state 4 and a descriptor; otherwise it throws a RuntimeException rather than
        // returning null.
        if (!isConnected() || currentConnection == null) {
            throw new RuntimeException("Failed to connect when checking package");
        }
        return currentConnection.getPackageName();
    }

    public Account getAccount() {
        return null;
    }

    protected boolean useFeatureFlags() {
        return false;
    }

    protected abstract T createServiceInterface(IBinder service);

    public boolean isConnecting() {
        synchronized (stateLock) {
            if (connectionState == 2 || connectionState == 3) {
                return true;
            }
            return false;
        }
    }

    protected final void checkConnected() {
        if (!isConnected()) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
    }

    public boolean requiresAccountCheck() {
        return false;
    }

    /**
     * Posts message 7 with an AccountAuthOp holding the error code and the given call count as
     * arg1.
     */
    protected final void sendServiceResult(int errorCode, Bundle serviceResultBundle, int callCount) {
        handler.sendMessage(handler.obtainMessage(7, callCount, -1,
                new AccountAuthOp(this, errorCode, null)));

    }

    protected void onServiceConnected(T service) {
        lastConnectedTime = System.currentTimeMillis();
    }

    public interface Cancellable {
        void cancel();
    }

    public interface ConnectionCallbacks {
        void onConnectionSuspended(int cause);

        void onConnected(Bundle bundle);

    }

    public interface ResultCallback {
        void onResult(ConnectionState connectionState);
    }

    public interface ConnectionProgressCallbacks {
        void onConnectionResult(ConnectionState client);
    }
}
