/*
 * Holds one flag constant, nonzero only on API 23 and above.
 */
package app.ipc;

import android.os.Build;

public final class PendingIntentFlags
{
    public static final int mutableFlag=(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M?0x4000000:0x0);
}
