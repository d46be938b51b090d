/*
 * Stand-in for the vendor IoT SDK's internal BleFrameCodec. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class BleFrameCodec {

    public BleFrameCodec() {
    }

    public static byte[] concatArrays(byte[][] p0) {
        return null;
    }

    public static byte[] concatList(java.util.List<byte[]> p0) {
        return null;
    }

    public static java.lang.String decode(java.lang.Object p0) {
        return null;
    }
}
