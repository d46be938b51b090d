/*
 * Stand-in for the vendor IoT SDK's internal ConnectOptions. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.connect;

public class ConnectOptions {

    public ConnectOptions() {
    }

    public java.lang.String getAddress() {
        return null;
    }

    public java.util.List<com.tuya.smart.android.ble.connect.ConnectOptions.TuyaUUID> getNotifyList() {
        return null;
    }

    public java.util.List<com.tuya.smart.android.ble.connect.ConnectOptions.TuyaUUID> getServiceList() {
        return null;
    }

    public long getTimeout() {
        return 0L;
    }

    public boolean isAutoConnect() {
        return false;
    }

    public static class TuyaUUID {
        public java.lang.Object character;
        public boolean force;
        public java.lang.Object service;

        public TuyaUUID() {
        }

        public TuyaUUID(java.lang.Object p0, java.lang.Object p1) {
        }

        public TuyaUUID(java.util.UUID p0, java.util.UUID p1) {
        }

        public TuyaUUID(java.lang.Object p0, com.tuya.sdk.bluetooth.BleUuids p1, boolean p2) {
        }
    }
}
