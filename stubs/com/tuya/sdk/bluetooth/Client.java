/*
 * Stand-in for the vendor IoT SDK's internal Client. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class Client {

    public Client() {
    }

    public java.lang.Object connect(java.lang.String p0, com.tuya.sdk.blelib.connect.options.BleConnectOptions p1, com.tuya.sdk.blelib.connect.response.BleConnectResponse p2) {
        return null;
    }

    public void disconnect(java.lang.String p0) {
    }

    public int getConnectStatus(java.lang.String p0) {
        return 0;
    }

    public java.lang.Object readRssi(java.lang.String p0, com.tuya.sdk.blelib.connect.response.BleReadRssiResponse p1) {
        return null;
    }

    public void registerConnectStatusListener(java.lang.String p0, com.tuya.sdk.blelib.connect.listener.BleConnectStatusListener p1) {
    }

    public void unregisterConnectStatusListener(java.lang.String p0, com.tuya.sdk.blelib.connect.listener.BleConnectStatusListener p1) {
    }
}
