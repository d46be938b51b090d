/*
 * Stand-in for the vendor IoT SDK's internal BLEDpBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.bean;

public class BLEDpBean {

    public BLEDpBean() {
    }

    public byte[] getData() {
        return null;
    }

    public java.lang.String getId() {
        return null;
    }

    public int getType() {
        return 0;
    }
}
