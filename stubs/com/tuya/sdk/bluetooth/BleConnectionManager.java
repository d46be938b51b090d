/*
 * Stand-in for the vendor IoT SDK's internal BleConnectionManager. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class BleConnectionManager {

    public BleConnectionManager() {
    }

    public void addRequest(com.tuya.smart.android.ble.connect.request.XRequest p0) {
    }

    public java.lang.Object connectBleDevice(com.tuya.smart.android.ble.connect.ConnectBuilder p0, com.tuya.smart.android.ble.connect.api.ConnectResponse p1) {
        return null;
    }

    public void disconnectBleDevice(java.lang.Object p0) {
    }

    public int getConnectStatus(java.lang.Object p0) {
        return 0;
    }

    public static com.tuya.sdk.bluetooth.BleConnectionManager getInstance() {
        return null;
    }

    public java.lang.Object readRemoteDeviceRssi(java.lang.Object p0, com.tuya.smart.android.ble.connect.api.ReadRemoteRssiCallback p1) {
        return null;
    }
}
