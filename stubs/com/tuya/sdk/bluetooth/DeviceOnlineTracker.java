/*
 * Stand-in for the vendor IoT SDK's internal DeviceOnlineTracker. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class DeviceOnlineTracker {

    public DeviceOnlineTracker() {
    }

    public static void setOnline(java.lang.String p0, boolean p1) {
    }
}
