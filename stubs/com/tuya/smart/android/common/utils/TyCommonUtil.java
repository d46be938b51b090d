/*
 * Stand-in for the vendor IoT SDK's internal TyCommonUtil. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.common.utils;

public class TyCommonUtil {

    public TyCommonUtil() {
    }

    public static java.lang.Object getTimeZone() {
        return null;
    }
}
