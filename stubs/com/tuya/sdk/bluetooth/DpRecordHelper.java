/*
 * Stand-in for the vendor IoT SDK's internal DpRecordHelper. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class DpRecordHelper {

    public DpRecordHelper() {
    }

    public static void record(java.lang.String p0, java.lang.String p1) {
    }

    public static void record(java.lang.String p0, java.lang.String p1, boolean p2) {
    }
}
