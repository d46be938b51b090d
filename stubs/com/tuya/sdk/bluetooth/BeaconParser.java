/*
 * Stand-in for the vendor IoT SDK's internal BeaconParser. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class BeaconParser {

    public BeaconParser() {
    }

    public static byte[] buildAuthPackage(byte p0, byte p1, java.lang.String p2, java.lang.Object p3) {
        return null;
    }

    public static byte[] buildDpPackage(java.lang.Integer p0, java.lang.Integer p1, int p2, java.lang.Object p3) {
        return null;
    }

    public static com.tuya.sdk.ble.core.bean.BLEScanDevBean createScanDevBean(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, com.tuya.sdk.bluetooth.BeaconCollector p3) {
        return null;
    }

    public static com.tuya.sdk.bluetooth.BeaconData parseBeacon(java.lang.Object p0) {
        return null;
    }

    public static com.tuya.sdk.ble.core.bean.BLEDpBean parseDp(byte[] p0) {
        return null;
    }

    public static com.tuya.sdk.ble.core.bean.BLEDpBean parseDpData(byte[] p0) {
        return null;
    }

    public static com.tuya.sdk.bluetooth.BeaconFrame parseFrame(java.lang.Object p0) {
        return null;
    }
}
