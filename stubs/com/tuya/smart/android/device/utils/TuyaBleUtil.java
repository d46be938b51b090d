/*
 * Stand-in for the vendor IoT SDK's internal TuyaBleUtil. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.device.utils;

public class TuyaBleUtil {

    public TuyaBleUtil() {
    }

    public static java.lang.String convertMac(java.lang.String p0) {
        return null;
    }

    public static boolean parseBleDeviceCapability(java.lang.Object p0, int p1) {
        return false;
    }

    public static boolean parseBleDeviceCapability(java.lang.String p0, int p1) {
        return false;
    }
}
