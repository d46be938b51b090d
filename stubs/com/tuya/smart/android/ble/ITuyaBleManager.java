/*
 * Stand-in for the vendor IoT SDK's internal ITuyaBleManager. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble;

public class ITuyaBleManager {

    public ITuyaBleManager() {
    }

    public void connectBleDevice(java.util.List<com.tuya.smart.android.ble.builder.BleConnectBuilder> p0) {
    }

    public void disconnectBleDevice(java.util.List<com.tuya.smart.android.ble.builder.BleConnectBuilder> p0) {
    }

    public boolean isBleLocalOnline(java.lang.String p0) {
        return false;
    }
}
