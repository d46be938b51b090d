/*
 * Handles two messages posted to the supervisor's handler for per-key connections. What 0 drops an
 * entry whose client list has emptied. What 1 fires when a bind started by
 * ServiceConnectionState.bind has not called back in time. Both run under the map from
 * ConnectionSupervisor.getLock, which the connection callbacks also lock on.
 */
package app.client;

import app.core.Preconditions;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class ConnectionTimeoutHandler implements Handler.Callback {

    final ConnectionSupervisor owner;

    ConnectionTimeoutHandler(ConnectionSupervisor owner, Callbacks callbacks) {
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                synchronized (ConnectionSupervisor.getLock(owner)) {
                    ConnectionKey key2 = (ConnectionKey) message.obj;
                    ServiceConnectionState serviceConnection = (ServiceConnectionState) ConnectionSupervisor.getLock(owner).get(key2);

                    // The entry is dropped only if no client was added back meanwhile, and a
                    // still-bound entry is unbound first.
                    if (serviceConnection != null && serviceConnection.isEmpty()) {
                        if (serviceConnection.isBinding()) {
                            serviceConnection.unbind("GmsClientSupervisor");
                        }

                        ConnectionSupervisor.getLock(owner).remove(key2);
                    }

                    return true;
                }
            case 1:
                synchronized (ConnectionSupervisor.getLock(owner)) {
                    ConnectionKey key = (ConnectionKey) message.obj;
                    ServiceConnectionState state = (ServiceConnectionState) ConnectionSupervisor.getLock(owner).get(key);

                    // Bind sets state 3, and a connect or disconnect callback replaces it, so only
                    // a still-pending bind counts as timed out.
                    if (state != null && state.getState() == 3) {
                        String errorMessage = String.valueOf(key);
                        Exception exception = new Exception();
                        // Capacity 47 is the length of the fixed prefix text, and the new
                        // Exception only supplies a stack trace for the log.
                        Log.e("GmsClientSupervisor", (new StringBuilder(47 + errorMessage.length())).append("Timeout waiting for ServiceConnection callback ").append(errorMessage).toString(), exception);
                        ComponentName componentName = state.getComponentName();

                        // The name falls back from the reported component to the key's component
                        // to the key's package with class "unknown", so onServiceDisconnected gets
                        // a non-null name.
                        if (componentName == null) {
                            componentName = key.getComponentName();
                        }

                        if (componentName == null) {
                            String packageName = key.getPackageName();
                            Preconditions.checkNotNull(packageName);
                            componentName = new ComponentName(packageName, "unknown");
                        }

                        state.onServiceDisconnected(componentName);
                    }

                    return true;
                }
            default:
                return false;
        }
    }
}
