/*
 * Wraps a Context's PackageManager and AppOpsManager to answer package questions: permission
 * checks, application and package info, labels, and whether a package belongs to a uid. Most
 * methods forward straight to PackageManager, and the lookup methods let its NameNotFoundException
 * propagate to the caller.
 */
package app.compat;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.util.PlatformVersion;

public class PermissionChecker {
    protected final Context context;

    public PermissionChecker(Context ctx) {
        this.context = ctx;
    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the permission in
     * pkgName.
     */
    public int checkPermission2(String permission, String pkgName) {
        return context.getPackageManager().checkPermission(permission, pkgName);
    }

    public ApplicationInfo getApplicationInfo2(String uid, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(uid, flags);
    }

    @TargetApi(19)
    public final boolean isUidPackage(int uid, String pkgName) {
        // From KitKat on, AppOpsManager.checkPackage throws SecurityException when the package is
        // not owned by the uid. Only that exception is caught, so a missing service still fails
        // with the NullPointerException thrown here.
        if (PlatformVersion.isAtLeastKitKat()) {
            try {
                AppOpsManager appOps = (AppOpsManager)context.getSystemService("appops");
                if (appOps == null) {
                    throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
                }
                appOps.checkPackage(uid, pkgName);
                return true;
            } catch (SecurityException e) {
                return false;
            }
        }
        // Older releases match pkgName against every package sharing the uid; a null name or no
        // packages gives false.
        String[] packages = context.getPackageManager().getPackagesForUid(uid);

        if (pkgName == null || packages == null) {
            return false;
        }

        for (int i = 0; i < packages.length; i++) {
            if (pkgName.equals(packages[i])) {
                return true;
            }
        }
        return false;
    }

    public PackageInfo getPackageInfo2(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public CharSequence getAppLabel(String pkgName) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        return pm.getApplicationLabel(pm.getApplicationInfo(pkgName, 0));
    }
}
