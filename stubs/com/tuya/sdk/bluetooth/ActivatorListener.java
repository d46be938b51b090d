/*
 * Stand-in for the vendor IoT SDK's internal ActivatorListener. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public interface ActivatorListener extends BleActivatorListener {

    // The controller reports through BleActivatorListener; each report reaches the matching callback here.
    @Override
    public default void onActivatorFailure(java.lang.String p0, java.lang.String p1, java.lang.String p2, boolean p3, int p4, java.lang.String p5, com.tuya.smart.android.ble.api.ConfigErrorBean p6) {
        onError(p0, p1, p2, p3, p4, p5, p6);
    }

    @Override
    public default void onActivatorSuccess(java.lang.String p0, com.tuya.smart.sdk.bean.DeviceBean p1) {
        onConfigSuccess(p0, p1);
    }

    @Override
    public default void onConnectStateChanged(java.lang.String p0, java.lang.String p1, java.lang.String p2, boolean p3) {
        onDisConnect(p0, p1, p2, p3);
    }

    @Override
    public default void onStatusChanged(java.lang.String p0, java.lang.String p1) {
        onConnectStatusChanged(p0, p1);
    }


    public default void onConfigSuccess(java.lang.String p0, com.tuya.smart.sdk.bean.DeviceBean p1) {
    }

    public default void onConnectStatusChanged(java.lang.String p0, java.lang.String p1) {
    }

    public default void onDisConnect(java.lang.String p0, java.lang.String p1, java.lang.String p2, boolean p3) {
    }

    public default void onError(java.lang.String p0, java.lang.String p1, java.lang.String p2, boolean p3, int p4, java.lang.String p5, java.lang.Object p6) {
    }
}
