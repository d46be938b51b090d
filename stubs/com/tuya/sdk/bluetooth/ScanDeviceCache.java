/*
 * Stand-in for the vendor IoT SDK's internal ScanDeviceCache. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class ScanDeviceCache {

    public ScanDeviceCache() {
    }

    public static com.tuya.sdk.bluetooth.ScanDeviceCache getInstance() {
        return null;
    }

    public void put(java.lang.String p0, java.lang.String p1) {
    }
}
