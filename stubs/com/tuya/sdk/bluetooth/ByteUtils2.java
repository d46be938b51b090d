/*
 * Stand-in for the vendor IoT SDK's internal ByteUtils2. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class ByteUtils2 {

    public ByteUtils2() {
    }

    public static long bytesToLong(byte[] p0, int p1, int p2) {
        return 0L;
    }

    public static java.lang.Object bytesToString(byte[] p0) {
        return null;
    }

    public static byte[] concat(byte[] p0, byte[] p1) {
        return null;
    }

    public static byte[] concatBytes(java.util.List<byte[]> p0) {
        return null;
    }

    public static byte[] encode(byte[] p0, byte[] p1) {
        return null;
    }

    public static byte[] encrypt(byte[] p0, byte[] p1) {
        return null;
    }

    public static byte[] hexToBytes(java.lang.String p0) {
        return null;
    }

    public static byte[] intToBigEndianBytes(int p0) {
        return null;
    }

    public static byte[] intToBytes(int p0) {
        return null;
    }

    public static byte[] intToShortBytes(int p0) {
        return null;
    }

    public static byte[] mergeBytes(byte[] p0, byte[] p1) {
        return null;
    }

    public static byte[] mergeBytes(java.util.List<byte[]> p0) {
        return null;
    }

    public static byte[][] splitBytes(byte[] p0, int p1) {
        return null;
    }

    public static byte[] stringToBytes(java.lang.String p0) {
        return null;
    }

    public static byte[] stringToBytesList(java.util.List<byte[]> p0) {
        return null;
    }

    public static byte[] subBytes(byte[] p0, int p1, int p2) {
        return null;
    }

    public static java.lang.Object toHex(byte[] p0) {
        return null;
    }

    public static java.lang.Object toMacString(java.lang.Object p0) {
        return null;
    }
}
