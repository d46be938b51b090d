/*
 * Stand-in for the vendor IoT SDK's internal NormalResponseBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.bean;

public class NormalResponseBean {

    public NormalResponseBean() {
    }

    public int getData() {
        return 0;
    }

    public int getMaximum() {
        return 0;
    }

    public int getType() {
        return 0;
    }

    public int getVersion() {
        return 0;
    }
}
