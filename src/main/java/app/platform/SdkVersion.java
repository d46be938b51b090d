package app.platform;

import android.os.Build;

/** The SDK version the app runs on. */
public final class SdkVersion {
    private SdkVersion() {
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
