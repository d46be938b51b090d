package app.messaging;

// Stand-in for the Play services helpers the in-tree app/messaging copy calls under this name (the
// shared IPC scheduler and the application context; obfuscated in the served AARs). Not Google's code.

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

final class RoomInfo {
    private static ScheduledExecutorService scheduler;

    private RoomInfo() {
    }

    static synchronized ScheduledExecutorService getScheduler(Context context) {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "MessengerIpcClient");
                t.setDaemon(true);
                return t;
            });
        }
        return scheduler;
    }

    static Context getAppContext(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
