/*
 * Stand-in for the vendor IoT SDK's internal BleConfigStatHelper. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.analysis;

public class BleConfigStatHelper {
    public static final com.tuya.sdk.ble.core.analysis.BleConfigStatHelper INSTANCE = new com.tuya.sdk.ble.core.analysis.BleConfigStatHelper();

    public BleConfigStatHelper() {
    }

    public void configStatFail(int p0, java.lang.String p1, java.lang.Object p2, int p3, java.lang.String p4) {
    }

    public void configStatStart(java.lang.String p0, int p1) {
    }

    public void configStatSuccess(int p0, java.lang.String p1, java.lang.Object p2) {
    }
}
