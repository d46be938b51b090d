/*
 * Static helpers for Android runtime permissions built on PermissionRequester. The request-side
 * helpers resolve a Context from the requester, which works only when it is an Activity or a
 * Fragment that has a context. They then check the permissions, or request the ones not yet
 * granted. The result-side helpers read the parallel permissions and grantResults arrays of a
 * finished request. Below API 23, permission checks report granted and rationale reports false.
 * The checkPermissions, checkPermissionsResult, checkDontTipsPermission and
 * shouldShowRequestPermission methods only forward to these helpers.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger2;

public final class PermissionUtils {
    private static final String STORAGE_PERMISSION = PermissionRequester.STORAGE_PERMISSION;

    /**
     * 是否拥有全部给定权限
     */
    public static boolean hasAllPermissions(Context context,String... permissions ) {
        // Before API 23, permissions are granted at install and Context.checkSelfPermission does
        // not exist, so the loop must not run there. An empty permissions list also yields true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for(String permission : permissions){
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否应该说明
     */
    public static boolean shouldShowRationale(PermissionRequester requester, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        return requester.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * 找到第一个被永久拒绝的权限
     */
    public static String findFirstDenied(PermissionRequester requester, String[] permissions, int[] results) {
        // entry i of results belongs to permissions[i]; null arrays or different lengths give
        // null.
        if (permissions == null || results == null || permissions.length != results.length) {
            return null;
        }
        for (int ii = 0; ii < results.length; ii++) {
            if (results[ii] == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            // A non-granted permission is returned only when the requester reports false for it.
            // Example: permissions {A, B}, results {denied, denied}, requester true for A and
            // false for B returns B.
            if (!requester.shouldShowRequestPermission(permissions[ii])) {
                return permissions[ii];
            }
        }
        return null;
    }

    /**
     * 请求未授权的权限
     */
    public static boolean requestPermissions(PermissionRequester requester, int requestCode, String... permissions) {
        Context context = null;
        // A Context comes only from an Activity or a Fragment; a Fragment with no context also
        // ends in the false branch below.
        if (requester instanceof Activity) {
            context = (Activity) requester;
        } else if (requester instanceof Fragment) {
            context = ((Fragment) requester).getContext();
        }
        if (context == null) {
            // TODO: 适合其他情况的判断
            Logger2.logMessage("目前此类仅用于Activity及Fragment上");
            return false;
        }
        // This check runs after the context test, so even on old API levels a requester that is
        // neither an Activity nor a Fragment gets false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // 先检查哪些没有被授权
        List<String> unGrantList = new ArrayList<>();
        for (String item : permissions) {
            int status = context.checkSelfPermission(item);
            if (status != PackageManager.PERMISSION_GRANTED) {
                unGrantList.add(item);
            }
        }
        // true means nothing needs requesting and the caller can go on at once.
        if (unGrantList.size() == 0) {
            return true;
        }
        String[] unGrantArray = new String[unGrantList.size()];
        unGrantList.toArray(unGrantArray);
        // 请求未授权项
        requester.requestPermissions(unGrantArray, requestCode);
        // false here means a request has just been started, so its outcome is not known yet; the
        // caller cannot treat false as a denial.
        return false;
    }

    /**
     * 全部被授予
     */
    public static boolean allGranted(PermissionRequester requester, int[] grantResults) {
        // Null or empty results (an interrupted or cancelled request) count as not granted.
        if (grantResults == null || grantResults.length <= 0) {
            return false;
        }
        // Stops at the first non-granted entry. Unlike hasAllPermissions, which returns true for
        // no permissions, an empty result counts as not granted.
        boolean allGranted = true;
        for (int item : grantResults) {
            if (item != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        return allGranted;
    }

    /**
     * 被拒绝权限列表
     */
    public static List<String> getDeniedPermissions(PermissionRequester requester, String[] permissions, int[] results) {
        // A new list is built on every call and is empty for null or mismatched arrays, so callers
        // never receive null.
        List<String> deniedList = new ArrayList<String>();
        if (permissions == null || results == null || permissions.length != results.length) {
            return deniedList;
        }
        for (int ii = 0; ii < results.length; ii++) {
            if (results[ii] == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            // Order follows permissions. Example: {A, B, C} with results {granted, denied, denied}
            // gives [B, C].
            deniedList.add(permissions[ii]);
        }
        return deniedList;
    }

    /**
     * Resolves a Context the same way as requestPermissions, logging and returning false when
     * there is none, then only checks and never requests.
     */
    public static boolean hasPermissionsFor(PermissionRequester requester, String... permissions) {
        Context context = null;
        if (requester instanceof Activity) {
            context = (Activity) requester;
        } else if (requester instanceof Fragment) {
            context = ((Fragment) requester).getContext();
        }
        if (context == null) {
            // TODO: 适合其他情况的判断
            Logger2.logMessage("目前此类仅用于Activity及Fragment上");
            return false;
        }
        return PermissionUtils.hasAllPermissions(context,permissions);
    }

    /**
     * Forwards to requestPermissions, so it may start a request; it returns true only when nothing
     * had to be requested.
     */
    public static boolean checkPermissions(PermissionRequester requester, int requestCode, String... permissions) {
        return requestPermissions(requester, requestCode, permissions);
    }

    /**
     * Unlike the overload above it only checks. A call with an int after the requester picks the
     * requesting overload.
     */
    public static boolean checkPermissions(PermissionRequester requester, String... permissions) {
        return hasPermissionsFor(requester, permissions);
    }

    public static List<String> checkPermissionsResult(PermissionRequester requester, String[] permissions, int[] results) {
        // Forwards to getDeniedPermissions.
        return getDeniedPermissions(requester, permissions, results);
    }

    public static boolean checkPermissionsResult(PermissionRequester requester, int[] grantResults) {
        // Forwards to allGranted.
        return allGranted(requester, grantResults);
    }

    public static String checkDontTipsPermission(PermissionRequester requester, String[] permissions, int[] results) {
        // Forwards to findFirstDenied.
        return findFirstDenied(requester, permissions, results);
    }

    public static boolean shouldShowRequestPermission(PermissionRequester requester, String permission) {
        // Forwards to shouldShowRationale, which asks shouldShowRequestPermissionRationale, not
        // the requester method with this same name.
        return shouldShowRationale(requester, permission);
    }
}
