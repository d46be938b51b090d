/*
 * Stand-in for the vendor IoT SDK's internal Crc16Utils. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class Crc16Utils {

    public Crc16Utils() {
    }

    public static byte[] calcCrc16(byte[] p0) {
        return null;
    }
}
