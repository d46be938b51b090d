package app.client;

// Stand-in for Play services' GmsClientSupervisor implementation under the name ConnectionManager
// creates. Not Google's code: shares one ServiceConnectionState per ConnectionKey among the clients
// bound to it; an entry left without clients is unbound after a delay (message 0 of
// ConnectionTimeoutHandler), and a bind that gets no answer times out (message 1).

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.Executor;

import app.core.Preconditions;

final class ConnectionSupervisor extends ConnectionManager {
    private final HashMap<ConnectionKey, ServiceConnectionState> connections = new HashMap<>();
    private final Context context;
    private final Handler handler;
    private final ServiceBinder binder = new ServiceBinder();
    private final long unbindDelay = 5000;
    private final long bindTimeout = 300000;

    ConnectionSupervisor(Context context, Looper looper) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.handler = new Handler(looper, new ConnectionTimeoutHandler(this, null));
    }

    static HashMap<ConnectionKey, ServiceConnectionState> getLock(ConnectionSupervisor owner) {
        return owner.connections;
    }

    static Handler getHandler(ConnectionSupervisor owner) {
        return owner.handler;
    }

    static Context getContext(ConnectionSupervisor owner) {
        return owner.context;
    }

    static ServiceBinder getConnectionManager(ConnectionSupervisor owner) {
        return owner.binder;
    }

    static long getBindTimeout(ConnectionSupervisor owner) {
        return owner.bindTimeout;
    }

    @Override
    protected boolean bindService(ConnectionKey key, ServiceConnection connection, String clientName, Executor executor) {
        Preconditions.checkNotNull(connection, "ServiceConnection must not be null");
        synchronized (connections) {
            ServiceConnectionState state = connections.get(key);
            if (state == null) {
                state = new ServiceConnectionState(this, key);
                state.addConnection(connection, connection, clientName);
                state.bind(clientName, executor);
                connections.put(key, state);
            } else {
                handler.removeMessages(0, key);
                if (state.hasConnection(connection)) {
                    throw new IllegalStateException("Trying to bind a GmsServiceConnection that was already connected before.  config=" + key);
                }
                state.addConnection(connection, connection, clientName);
                if (state.getState() == 1) {
                    connection.onServiceConnected(state.getComponentName(), state.getBinder());
                } else if (state.getState() == 2) {
                    state.bind(clientName, executor);
                }
            }
            return state.isBinding();
        }
    }

    @Override
    protected void unbindServiceInternal(ConnectionKey key, ServiceConnection connection, String clientName) {
        Preconditions.checkNotNull(connection, "ServiceConnection must not be null");
        synchronized (connections) {
            ServiceConnectionState state = connections.get(key);
            if (state == null) {
                throw new IllegalStateException("Nonexistent connection status for service config: " + key);
            }
            if (!state.hasConnection(connection)) {
                throw new IllegalStateException("Trying to unbind a GmsServiceConnection  that was not bound before.  config=" + key);
            }
            state.removeConnection(connection, clientName);
            if (state.isEmpty()) {
                handler.sendMessageDelayed(handler.obtainMessage(0, key), unbindDelay);
            }
        }
    }

    /** Binds and unbinds through the context (Play services' ConnectionTracker role). */
    static final class ServiceBinder {
        boolean bind(Context context, String clientName, Intent intent, ServiceConnection connection, int flags, Executor executor) {
            if (intent == null) {
                return false;
            }
            if (executor != null && android.os.Build.VERSION.SDK_INT >= 29) {
                return context.bindService(intent, flags, executor, connection);
            }
            return context.bindService(intent, connection, flags);
        }

        void unbind(Context context, ServiceConnection connection) {
            context.unbindService(connection);
        }
    }
}
