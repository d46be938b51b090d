package compat;

// Stand-in for the Play services internal PendingIntent helper (obfuscated in the served AAR) that the
// in-tree gms copy calls. Not Google's code: the platform PendingIntent with the immutable flag.

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class PendingIntentCompat {
    public static final int baseFlag = PendingIntent.FLAG_IMMUTABLE;

    private PendingIntentCompat() {
    }

    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }
}
