/*
 * Stand-in for the vendor IoT SDK's internal OTA2AccessBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.bean;

public class OTA2AccessBean {

    public OTA2AccessBean() {
    }

    public int getAlreadyCrc() {
        return 0;
    }

    public int getAlreadyIndex() {
        return 0;
    }

    public byte[] getMd5() {
        return null;
    }

    public int getStatus() {
        return 0;
    }

    public int getType() {
        return 0;
    }
}
