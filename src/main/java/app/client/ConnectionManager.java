/*
 * Supplies one process-wide ConnectionSupervisor, built lazily on the first getInstance call and
 * returned to every later caller, plus a lazily started background HandlerThread that the
 * supervisor can run on. Subclasses do the binding, and unbindService packs its arguments into a
 * ConnectionKey for unbindServiceInternal. One lock guards both lazy fields.
 */
package app.client;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

public abstract class ConnectionManager {
    /**
     * When true, getInstance gives the supervisor the handler thread's looper instead of the
     * context's main looper.
     */
    private static boolean useHandlerThread;

    private static final Object lock = new Object();
    private static ConnectionSupervisor instance;

    static HandlerThread handlerThread;

    private static int DEFAULT_FLAGS = 4225;

    public static int getFlags() {
        return DEFAULT_FLAGS;
    }

    public static ConnectionManager getInstance(final Context obj) {
        synchronized (lock) {
            if (ConnectionManager.instance == null) {
                // Only the first caller's context and looper are used; later calls return the same
                // instance whatever context they pass.
                ConnectionManager.instance = new ConnectionSupervisor(obj.getApplicationContext(), useHandlerThread ? getHandlerThread().getLooper() : obj.getMainLooper());
            }
            return ConnectionManager.instance;
        }
    }

    public static HandlerThread getHandlerThread() {
        synchronized (lock) {
            if (ConnectionManager.handlerThread != null) {
                return ConnectionManager.handlerThread;
            }
            (ConnectionManager.handlerThread = new HandlerThread("GoogleApiHandler", 9)).start();
            return ConnectionManager.handlerThread;
        }
    }

    protected abstract boolean bindService(ConnectionKey key, ServiceConnection connection, String clientName, Executor executor);

    public final void unbindService(String action, String packageName, int port, ServiceConnection connection, String clientName, boolean legacy) {
        unbindServiceInternal(new ConnectionKey(action, packageName, port, legacy), connection, clientName);
    }

    protected abstract void unbindServiceInternal(ConnectionKey key, ServiceConnection connection, String clientName);
}
