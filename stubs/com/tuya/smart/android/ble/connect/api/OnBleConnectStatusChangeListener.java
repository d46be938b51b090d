/*
 * Stand-in for the vendor IoT SDK's internal OnBleConnectStatusChangeListener. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.connect.api;

public interface OnBleConnectStatusChangeListener {

    public default void onStatusChanged(java.lang.String p0, java.lang.String p1) {
    }
}
