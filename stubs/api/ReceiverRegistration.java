package api;

// Stand-in for the Play services internal install receiver (obfuscated in the served AAR) that the
// in-tree gms copy registers. Not Google's code: runs the action once when the services package is added.

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.api.internal.Action;

public final class ReceiverRegistration extends BroadcastReceiver {
    private final Action action;
    private Context context;

    public ReceiverRegistration(Action action) {
        this.action = action;
    }

    public void register(Context context) {
        this.context = context;
    }

    public synchronized void unregister() {
        if (context != null) context.unregisterReceiver(this);
        context = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (data != null && "com.google.android.gms".equals(data.getSchemeSpecificPart())) {
            action.execute();
            unregister();
        }
    }
}
