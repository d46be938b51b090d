/*
 * Stand-in for the vendor IoT SDK's internal DeviceStatusNotifier. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class DeviceStatusNotifier {

    public DeviceStatusNotifier() {
    }

    public static void notifyActivated(java.lang.String p0) {
    }

    public static void notifyGroupDps(long p0, java.lang.String p1) {
    }

    public static void notifyRemoved(java.lang.String p0, boolean p1, java.lang.String p2) {
    }
}
