/*
 * Stand-in for the vendor IoT SDK's internal HexUtils. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class HexUtils {

    public HexUtils() {
    }

    public static java.lang.Object bytesToHex(byte[] p0) {
        return null;
    }

    public static byte[] hexToBytes(java.lang.String p0) {
        return null;
    }
}
