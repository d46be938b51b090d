/*
 * Stand-in for the vendor IoT SDK's internal BLEOtaBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.bean;

public class BLEOtaBean {

    public BLEOtaBean() {
    }

    public int getStatus() {
        return 0;
    }
}
