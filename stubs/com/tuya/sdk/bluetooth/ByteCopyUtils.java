/*
 * Stand-in for the vendor IoT SDK's internal ByteCopyUtils. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class ByteCopyUtils {

    public ByteCopyUtils() {
    }

    public static void copyBytes(byte[] p0, byte[] p1) {
    }
}
