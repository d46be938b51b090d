/*
 * Stand-in for the vendor IoT SDK's internal HexUtils2. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class HexUtils2 {

    public HexUtils2() {
    }

    public static java.lang.Object bytesToHex(byte[] p0) {
        return null;
    }

    public static java.lang.Object bytesToHexString(byte[] p0) {
        return null;
    }
}
