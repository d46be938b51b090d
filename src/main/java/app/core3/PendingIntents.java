/*
 * Computes the immutability flag for PendingIntent creation once, at class load, from the running
 * API level. The broadcast wrapper passes the given flags through unchanged, so callers must OR
 * immutableFlag in themselves.
 */
package app.core3;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class PendingIntents {
    public static final int immutableFlag;
    
    static {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 31) {
            immutableFlag = PendingIntent.FLAG_IMMUTABLE;
        } else if (sdk < 30) {
            immutableFlag = 0;
        } else {
            String codename = Build.VERSION.CODENAME;
            // On API 30 only, a single-letter codename from S through Z gets FLAG_IMMUTABLE; any
            // longer codename, or another letter, yields 0.
            boolean hasUppercase = codename.length() == 1 && codename.charAt(0) >= 'S' && codename.charAt(0) <= 'Z';
            immutableFlag = hasUppercase ? PendingIntent.FLAG_IMMUTABLE : 0;
        }
    }
    
    public static PendingIntent broadcastPendingIntent(Context context, 
            int requestCode, Intent intent, int flags) {
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }
}
