package gms.availability;

// Stand-in for the Play services availability utility (GooglePlayServicesUtilLight) under the names the
// in-tree gms copy calls. Not Google's code: it delegates to the served GooglePlayServicesUtilLight.

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.google.android.gms.common.GooglePlayServicesUtilLight;

import java.util.concurrent.atomic.AtomicBoolean;

public class AppOptions {
    public static final int GMS_VERSION_CODE = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
    public static final AtomicBoolean updateFlag = new AtomicBoolean();

    AppOptions() {
    }

    public static int resolveErrorCode(Context context, int minVersion) {
        return GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(context, minVersion);
    }

    public static boolean isServiceUpdating(Context context, int errorCode) {
        return GooglePlayServicesUtilLight.isPlayServicesPossiblyUpdating(context, errorCode);
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return GooglePlayServicesUtilLight.isUserRecoverableError(errorCode);
    }

    public static String getErrorString(int errorCode) {
        return GooglePlayServicesUtilLight.getErrorString(errorCode);
    }

    public static Resources getRemoteResources(Context context) {
        return GooglePlayServicesUtilLight.getRemoteResource(context);
    }

    /** True while the package is installed (enabled or not). */
    public static boolean isPackageGoogle(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
