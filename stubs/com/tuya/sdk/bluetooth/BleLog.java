/*
 * Stand-in for the vendor IoT SDK's internal BleLog. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class BleLog {

    public BleLog() {
    }

    public static void d(java.lang.String p0, java.lang.String p1) {
    }

    public static void e(java.lang.String p0, java.lang.String p1) {
    }

    public static void i(java.lang.String p0, java.lang.String p1) {
    }

    public static void log(java.lang.String p0, java.lang.String p1) {
    }
}
