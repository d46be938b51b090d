/*
 * Stand-in for the vendor IoT SDK's internal StringUtils. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.blelib.utils;

public class StringUtils {

    public StringUtils() {
    }

    public static boolean isBlank(java.lang.String p0) {
        return false;
    }

    public static java.lang.String nullToEmpty(java.lang.Object p0) {
        return null;
    }

    public static java.lang.String nullToEmpty(java.lang.String p0) {
        return null;
    }
}
