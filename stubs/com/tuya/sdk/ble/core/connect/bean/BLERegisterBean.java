/*
 * Stand-in for the vendor IoT SDK's internal BLERegisterBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.connect.bean;

public class BLERegisterBean {

    public BLERegisterBean() {
    }

    public java.lang.String getDevId() {
        return null;
    }
}
