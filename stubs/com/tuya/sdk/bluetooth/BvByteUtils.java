/*
 * Stand-in for the vendor IoT SDK's internal BvByteUtils. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class BvByteUtils {

    public BvByteUtils() {
    }

    public static byte[] buildPacket(java.lang.Object p0, byte[] p1) {
        return null;
    }
}
