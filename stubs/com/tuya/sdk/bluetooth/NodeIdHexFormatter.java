/*
 * Stand-in for the vendor IoT SDK's internal NodeIdHexFormatter. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class NodeIdHexFormatter {

    public NodeIdHexFormatter() {
    }

    public static java.lang.Object addressToBytes(java.lang.Integer p0) {
        return null;
    }

    public static int bytesToAddress(java.lang.Object p0) {
        return 0;
    }

    public static byte[] concat(java.util.List<byte[]> p0) {
        return null;
    }

    public static byte[] intToBytes(int p0) {
        return null;
    }

    public static java.lang.Object toHex(java.lang.Object p0) {
        return null;
    }
}
