/*
 * Stand-in for the vendor IoT SDK's internal BleDeviceStateTracker. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class BleDeviceStateTracker {

    public BleDeviceStateTracker() {
    }

    public static com.tuya.sdk.bluetooth.BleDeviceStateTracker getInstance() {
        return null;
    }

    public void markConnected(java.lang.Object p0) {
    }
}
