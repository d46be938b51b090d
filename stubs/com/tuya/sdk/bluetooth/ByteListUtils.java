/*
 * Stand-in for the vendor IoT SDK's internal ByteListUtils. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class ByteListUtils {

    public ByteListUtils() {
    }

    public static java.lang.Object toIntegerBytes(java.util.List<java.lang.Integer> p0) {
        return null;
    }

    public static java.lang.Object toPackageBytes(java.util.List<com.tuya.sdk.ble.core.bean.RequestPackage> p0) {
        return null;
    }
}
