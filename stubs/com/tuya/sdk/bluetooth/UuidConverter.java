/*
 * Stand-in for the vendor IoT SDK's internal UuidConverter. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class UuidConverter {

    public UuidConverter() {
    }

    public static java.lang.String bytesToUuid(byte[] p0) {
        return null;
    }

    public static byte[] uuidToBytes(java.lang.String p0) {
        return null;
    }
}
