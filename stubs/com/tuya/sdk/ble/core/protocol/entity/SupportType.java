/*
 * Stand-in for the vendor IoT SDK's internal SupportType. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.protocol.entity;

public class SupportType {

    public SupportType() {
    }

    public static boolean isCapabilityEnable(java.lang.Object p0, int p1) {
        return false;
    }
}
