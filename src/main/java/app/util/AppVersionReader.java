/*
 * Reads the installed package's version name and code from the package manager and works out the
 * current process name, so that the main process can be told apart from others. Both version
 * getters share one lookup helper, which yields null on failure; each getter turns that null into
 * "" or 0. The other getters only delegate. The serial number is the ANDROID_ID secure setting, or
 * "" when it is absent.
 */
package app.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.List;

/**
 * Reads the app's version from the package manager and tells which process the code runs in.
 */
public final class AppVersionReader {

    private AppVersionReader() {
    }

    /**
     * Returns null when the package manager does not know this package name, so every caller must
     * handle null.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // A null info and a null versionName both give "", so callers never receive null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // A failed lookup yields 0.
        return info == null ? 0 : info.versionCode;
    }

    public static int readVersionCode(Context context) {
        return getVersionCode(context);
    }

    /** The name of the process this code runs in, e.g. "<package>" or "<package>:webview". */
    public static String getProcessName(Context context) {
        // From API 28 the name comes straight from Application.getProcessName. Older versions
        // search the running processes for this pid.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        // When the activity manager, its process list or a matching pid is missing, this returns
        // the package name, so isMainProcess then reports true.
        return context.getPackageName();
    }

    public static boolean isMainProcess(Context context) {
        // The main process is named exactly like the package. A secondary process carries a
        // ":suffix" and fails this match.
        return context.getPackageName().equals(getProcessName(context));
    }

    /** The vendor SDK is set up in the main process only. */
    public static boolean shouldInit(Application application) {
        return isMainProcess(application);
    }

    public static String getSerialNumber(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
