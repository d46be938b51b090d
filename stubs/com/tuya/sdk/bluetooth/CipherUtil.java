/*
 * Stand-in for the vendor IoT SDK's internal CipherUtil. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class CipherUtil {

    public CipherUtil() {
    }

    public static byte[] deriveKey(byte[] p0) {
        return null;
    }

    public static byte[] digest(byte[] p0) {
        return null;
    }

    public static byte[] packDps(boolean p0, int p1, java.util.List<java.lang.Integer> p2, java.util.List<java.lang.Integer> p3, java.util.List<com.tuya.sdk.ble.core.bean.RequestPackage> p4) {
        return null;
    }

    public static byte[] packDps(java.util.List<java.lang.Integer> p0, java.util.List<java.lang.Integer> p1, java.util.List<com.tuya.sdk.ble.core.bean.RequestPackage> p2) {
        return null;
    }
}
