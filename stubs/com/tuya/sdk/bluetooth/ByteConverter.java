/*
 * Stand-in for the vendor IoT SDK's internal ByteConverter. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class ByteConverter {

    public ByteConverter() {
    }

    public static byte[] intToBytes(int p0) {
        return null;
    }

    public static byte[] intToBytesForZeroCmd(int p0) {
        return null;
    }
}
