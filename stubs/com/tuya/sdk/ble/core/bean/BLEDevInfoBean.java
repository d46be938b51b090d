/*
 * Stand-in for the vendor IoT SDK's internal BLEDevInfoBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.bean;

public class BLEDevInfoBean {

    public BLEDevInfoBean() {
    }

    public java.lang.String getAuthKeyString() {
        return null;
    }

    public java.lang.Object getDeviceVersionString() {
        return null;
    }

    public java.lang.Object getProtocalVersionString() {
        return null;
    }

    public byte[] getRandom() {
        return null;
    }
}
