/*
 * Stand-in for the vendor IoT SDK's internal NotifyManager. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class NotifyManager {

    public NotifyManager() {
    }

    public static com.tuya.sdk.bluetooth.NotifyManager getInstance() {
        return null;
    }

    public java.lang.Object openNotify(com.tuya.smart.android.ble.connect.api.INotifyDelegate p0, java.lang.String p1, java.lang.Object p2, java.lang.Object p3, com.tuya.sdk.bluetooth.NotifyCallback p4) {
        return null;
    }
}
