/*
 * Stand-in for the vendor IoT SDK's internal BleConnectStatHelper. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.analysis;

public class BleConnectStatHelper {
    public static final com.tuya.sdk.ble.core.analysis.BleConnectStatHelper INSTANCE = new com.tuya.sdk.ble.core.analysis.BleConnectStatHelper();

    public BleConnectStatHelper() {
    }

    public void connectStatFail(java.lang.String p0, java.lang.Object p1, int p2, java.lang.String p3) {
    }

    public void connectStatStart(java.lang.String p0, boolean p1, boolean p2) {
    }

    public void connectStatSuccess(java.lang.String p0, java.lang.Object p1) {
    }
}
