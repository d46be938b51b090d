/*
 * Stand-in for the vendor IoT SDK's internal StringByteConverter. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class StringByteConverter {

    public StringByteConverter() {
    }

    public static byte[] encode(java.lang.String p0) {
        return null;
    }

    public static byte[] stringToBytes(java.lang.String p0) {
        return null;
    }
}
