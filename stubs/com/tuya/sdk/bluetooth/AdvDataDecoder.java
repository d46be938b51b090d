/*
 * Stand-in for the vendor IoT SDK's internal AdvDataDecoder. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class AdvDataDecoder {

    public AdvDataDecoder() {
    }

    public static byte[] decodeAdv(int p0, byte[] p1) {
        return null;
    }

    public static byte[] findAdvData(int p0, byte[] p1) {
        return null;
    }

    public static com.tuya.sdk.ble.core.bean.BLEScanDevBean parseScanDevBean(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3) {
        return null;
    }
}
