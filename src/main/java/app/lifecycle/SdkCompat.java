package app.lifecycle;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import app.core2.AppContext;

/**
 * SDK level checks for compatibility with newer API features.
 */
public class SdkCompat {

    /**
     * A null field means not yet computed; once set, the result is reused for the life of the
     * process.
     */
    private static Boolean cachedSdk33;
    private static Boolean cachedSdk30;

    /**
     * Whether compiled with targetSdkVersion 33 and running on SDK 33+.
     */
    public static boolean isSdk33Available() {
        // Returns the same cached result as isSdk33Supported.
        return checkSdk33();
    }

    /**
     * Whether the host supports targetSdkVersion 33 and API 33 at runtime.
     */
    public static boolean isSdk33Supported() {
        return checkSdk33();
    }

    private static boolean checkSdk33() {
        if (null == cachedSdk33) {
            Application app = AppContext.getApplication();
            ApplicationInfo pm = app.getApplicationInfo();
            int sdkVersion = pm.targetSdkVersion;

            // Both the app's targetSdkVersion and the device's SDK_INT must be at least TIRAMISU
            // (33).
            if (sdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                cachedSdk33 = true;
            } else {
                cachedSdk33 = false;
            }
        }

        return cachedSdk33;
    }

    /**
     * Whether compiled with targetSdkVersion 30 and running on SDK 30+.
     */
    public static boolean isSdk30Available() {
        return checkSdk30();
    }

    private static boolean checkSdk30() {
        if (null == cachedSdk30) {
            Application app = AppContext.getApplication();
            ApplicationInfo pm = app.getApplicationInfo();
            int sdkVersion = pm.targetSdkVersion;

            // Both the app's targetSdkVersion and the device's SDK_INT must be at least R (30).
            if (sdkVersion >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                cachedSdk30 = true;
            } else {
                cachedSdk30 = false;
            }
        }

        return cachedSdk30;
    }
}
