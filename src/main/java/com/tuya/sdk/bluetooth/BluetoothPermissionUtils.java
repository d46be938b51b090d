/*
 * Checks Android runtime Bluetooth permissions. hasPermissions verifies that each given permission
 * is granted. needsPermissionRequest applies that check only on API 31 and later, where the scan,
 * connect and advertise permissions listed here must be granted at runtime.
 */
package com.tuya.sdk.bluetooth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * Utility functions for accessing Bluetooth Permissions.
 */
public class BluetoothPermissionUtils {
    public static final String TAG = "PermissionsUtils";
    /**
     * Permission type for using the Bluetooth Connection APIs.
     */
    public static final String PERMISSION_BLUETOOTH_CONNECT =
            "android.permission.BLUETOOTH_CONNECT";

    /**
     * Permission type for Bluetooth scanning.
     */
    public static final String PERMISSION_BLUETOOTH_SCAN = "android.permission.BLUETOOTH_SCAN";

    /**
     * Permission type for using the Bluetooth advertisement APIs.
     */
    public static final String PERMISSION_BLUETOOTH_ADVERTISE =
            "android.permission.BLUETOOTH_ADVERTISE";

    /**
     * Stops at the first denied permission and logs it. A null or empty list returns true. For
     * example, with CONNECT granted and SCAN denied, SCAN is logged and the result is false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if ((permissions != null) && (permissions.length > 0)) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) !=
                        PackageManager.PERMISSION_GRANTED) {
                    BleLog.log(TAG, "no Permission :" + permission);
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean needsPermissionRequest(Context context, String... permissions) {
        // Below API 31 the answer is always false, whatever permissions are passed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            BleLog.log(TAG, "SDK_INT is " + Build.VERSION.SDK_INT + ",needn't intercept");
            return false;
        }
        return !hasPermissions(context, permissions);
    }
}
