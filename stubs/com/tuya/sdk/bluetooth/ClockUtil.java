/*
 * Stand-in for the vendor IoT SDK's internal ClockUtil. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class ClockUtil {

    public ClockUtil() {
    }

    public static java.lang.String formatNow() {
        return null;
    }

    public static java.lang.String getNowText() {
        return null;
    }

    public static java.lang.String now() {
        return null;
    }
}
