/*
 * Stand-in for the vendor IoT SDK's internal IntByteConverter. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class IntByteConverter {

    public IntByteConverter() {
    }

    public static byte[] encode(int p0) {
        return null;
    }

    public static byte[] encodeForProtocolZero(int p0) {
        return null;
    }
}
