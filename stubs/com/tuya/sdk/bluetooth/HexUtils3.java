/*
 * Stand-in for the vendor IoT SDK's internal HexUtils3. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class HexUtils3 {

    public HexUtils3() {
    }

    public static java.lang.String toHexString(byte[] p0) {
        return null;
    }
}
