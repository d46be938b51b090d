/*
 * Stand-in for the vendor IoT SDK's internal BleConnectStatusListener. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.api;

public class BleConnectStatusListener {

    public BleConnectStatusListener() {
    }

    public void onConnectStatusChanged(java.lang.String p0, java.lang.String p1) {
    }
}
