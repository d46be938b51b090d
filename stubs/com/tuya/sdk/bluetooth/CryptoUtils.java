/*
 * Stand-in for the vendor IoT SDK's internal CryptoUtils. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class CryptoUtils {

    public CryptoUtils() {
    }

    public static byte[] decrypt(byte[] p0, byte[] p1) {
        return null;
    }

    public static java.lang.String decryptString(java.lang.Object p0, byte[] p1, boolean p2) {
        return null;
    }

    public static byte[] encrypt(byte[] p0, byte[] p1) {
        return null;
    }
}
