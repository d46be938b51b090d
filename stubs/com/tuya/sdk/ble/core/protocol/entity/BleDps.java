/*
 * Stand-in for the vendor IoT SDK's internal BleDps. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.protocol.entity;

public class BleDps {

    public BleDps() {
    }

    public BleDps(int p0, int p1, int p2, com.tuya.sdk.ble.core.bean.BLEDpResponseBean p3) {
    }

    public java.lang.Object getDpResponseBean() {
        return null;
    }

    public java.lang.Object getFlag() {
        return null;
    }

    public java.lang.Object getTime() {
        return null;
    }

    public java.lang.CharSequence getType() {
        return null;
    }
}
