/*
 * Stand-in for the vendor IoT SDK's internal ByteUtils. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class ByteUtils {

    public ByteUtils() {
    }

    public static byte[] concat(byte[] p0, byte[] p1) {
        return null;
    }

    public static byte[] concatAll(java.util.List<byte[]> p0) {
        return null;
    }

    public static byte[] hexToBytes(java.lang.String p0) {
        return null;
    }

    public static byte[] intToBytes(int p0) {
        return null;
    }

    public static byte[] toBytes(java.lang.String p0) {
        return null;
    }
}
