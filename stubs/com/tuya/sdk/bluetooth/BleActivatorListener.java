/*
 * Stand-in for the vendor IoT SDK's internal BleActivatorListener. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public interface BleActivatorListener {

    public default void onActivatorFailure(java.lang.String p0, java.lang.String p1, java.lang.String p2, boolean p3, int p4, java.lang.String p5, com.tuya.smart.android.ble.api.ConfigErrorBean p6) {
    }

    public default void onActivatorSuccess(java.lang.String p0, com.tuya.smart.sdk.bean.DeviceBean p1) {
    }

    public default void onConnectStateChanged(java.lang.String p0, java.lang.String p1, java.lang.String p2, boolean p3) {
    }

    public default void onStatusChanged(java.lang.String p0, java.lang.String p1) {
    }
}
