/*
 * Stand-in for the vendor IoT SDK's internal OTA2IndexBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.bean;

public class OTA2IndexBean {

    public OTA2IndexBean() {
    }

    public int getIndex() {
        return 0;
    }

    public int getStatus() {
        return 0;
    }

    public int getType() {
        return 0;
    }
}
