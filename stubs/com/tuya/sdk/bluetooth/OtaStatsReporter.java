/*
 * Stand-in for the vendor IoT SDK's internal OtaStatsReporter. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class OtaStatsReporter {

    public OtaStatsReporter() {
    }

    public static com.tuya.sdk.bluetooth.OtaStatsReporter getInstance() {
        return null;
    }

    public java.lang.Object reportFailure(java.lang.String p0, java.lang.Object p1, java.lang.String p2, long p3, java.lang.String p4) {
        return null;
    }

    public java.lang.Object reportProgress(java.lang.String p0, int p1, int p2, int p3) {
        return null;
    }

    public java.lang.Object reportSuccess(java.lang.String p0, java.lang.Object p1, long p2, java.lang.String p3) {
        return null;
    }
}
