/*
 * Tracks one service binding shared by all clients registered under a ConnectionKey. bind asks the
 * supervisor's connection manager to bind and posts a delayed what 1 timeout. Each connect or
 * disconnect callback cancels that timeout, stores the binder and component name, and forwards the
 * call to every registered ServiceConnection. unbind cancels the timeout and releases the binding.
 * The state field is 3 while a bind awaits its callback, 1 once connected and 2 otherwise.
 */
package app.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import com.google.android.gms.common.util.PlatformVersion;

final class ServiceConnectionState implements ServiceConnection, ConnectionListener {
    private final ConnectionKey key;
    /**
     * Maps each client's key ServiceConnection to the ServiceConnection that receives forwarded
     * callbacks; keys decide membership and values get delivery.
     */
    private final Map connections;
    private int state;
    private boolean connected;
    private IBinder binder;
    final ConnectionSupervisor owner;
    private ComponentName componentName;

    public ServiceConnectionState(ConnectionSupervisor owner, ConnectionKey connectionKey) {
        this.owner = owner;
        this.key = connectionKey;
        this.connections = new HashMap();
        state = 2;
    }

    public final boolean hasConnection(ServiceConnection connection) {
        return connections.containsKey(connection);
    }

    public final void unbind(String clientImpl) {
        // removeMessages matches the message object by identity, so only the timeout posted with
        // this same key instance is cancelled.
        ConnectionSupervisor.getHandler(owner).removeMessages(1, key);
        ConnectionSupervisor.getConnectionManager(owner).unbind(ConnectionSupervisor.getContext(owner), this);
        connected = false;
        state = 2;
    }

    public final void removeConnection(ServiceConnection connection, String clientImpl) {
        this.connections.remove(connection);
    }

    public final int getState() {
        return this.state;
    }

    public final boolean isEmpty() {
        return this.connections.isEmpty();
    }

    public final ComponentName getComponentName() {
        return this.componentName;
    }

    public final boolean isBinding() {
        return this.connected;
    }

    public final IBinder getBinder() {
        return this.binder;
    }

    public final void bind(String clientImpl, Executor executor) {
        this.state = 3;
        StrictMode.VmPolicy vmPolicy = StrictMode.getVmPolicy();
        // From Android P on, the VM policy is relaxed to permit an unsafe intent launch only for
        // this bind call; the finally block restores the saved policy even if bind throws.
        if (PlatformVersion.isAtLeastP()) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder(vmPolicy).permitUnsafeIntentLaunch().build());
        }

        try {
            this.connected = ConnectionSupervisor.getConnectionManager(owner).bind(ConnectionSupervisor.getContext(owner), clientImpl, key.getIntent(ConnectionSupervisor.getContext(owner)), this, key.getFlags(), executor);
            if (connected) {
                Message message = ConnectionSupervisor.getHandler(owner).obtainMessage(1, key);
                ConnectionSupervisor.getHandler(owner).sendMessageDelayed(message, ConnectionSupervisor.getBindTimeout(owner));
            } else {
                // On failure no timeout is posted, and the state returns to 2. Unbind is still
                // called, and any IllegalArgumentException from it is swallowed.
                state = 2;
                try {
                    ConnectionSupervisor.getConnectionManager(owner).unbind(ConnectionSupervisor.getContext(owner), this);
                } catch (IllegalArgumentException ignored) {
                    // Do nothing
                }
            }
        } finally {
            StrictMode.setVmPolicy(vmPolicy);
        }
    }

    public final void addConnection(ServiceConnection connection, ServiceConnection serviceConnection, String clientImpl) {
        this.connections.put(connection, serviceConnection);
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        // Holding the supervisor lock keeps this update and forwarding from interleaving with the
        // timeout handler's checks on the same entry.
        synchronized (ConnectionSupervisor.getLock(owner)) {
            ConnectionSupervisor.getHandler(owner).removeMessages(1, key);
            this.binder = binder;
            this.componentName = componentName;

            for (Object clientImpl : connections.values()) {
                ServiceConnection serviceConnection = (ServiceConnection) clientImpl;
                serviceConnection.onServiceConnected(componentName, binder);
            }

            state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        synchronized (ConnectionSupervisor.getLock(owner)) {
            ConnectionSupervisor.getHandler(owner).removeMessages(1, key);
            this.binder = null;
            // The binder is cleared but the component name is kept, so getComponentName can still
            // report it after disconnection.
            this.componentName = componentName;

            for (Object clientImpl : connections.values()) {
                ServiceConnection serviceConnection = (ServiceConnection) clientImpl;
                serviceConnection.onServiceDisconnected(componentName);
            }

            state = 2;
        }
    }
}
