/*
 * Stand-in for the vendor IoT SDK's internal OnlineStatusManager. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class OnlineStatusManager {

    public OnlineStatusManager() {
    }

    public static com.tuya.sdk.bluetooth.OnlineStatusManager getInstance() {
        return null;
    }

    public void startScanBeacon(java.util.List<java.lang.String> p0) {
    }

    public void updateDeviceOnlineStatus(java.lang.String p0, boolean p1, boolean p2) {
    }
}
