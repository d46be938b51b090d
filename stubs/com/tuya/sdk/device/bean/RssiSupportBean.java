/*
 * Stand-in for the vendor IoT SDK's internal RssiSupportBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.device.bean;

public class RssiSupportBean {
    private boolean supported;
    private int value;

    public boolean isSupported() {
        return supported;
    }

    public int getValue() {
        return value;
    }
}
