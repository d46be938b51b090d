/*
 * Stand-in for the vendor IoT SDK's internal BleTaskManager. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class BleTaskManager {

    public BleTaskManager() {
    }

    public void addDevice(java.lang.String p0) {
    }

    public static com.tuya.sdk.bluetooth.BleTaskManager getInstance() {
        return null;
    }

    public void removeDevice(java.lang.String p0) {
    }
}
