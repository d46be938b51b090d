/*
 * Stand-in for the vendor IoT SDK's internal ScanResultParser. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class ScanResultParser {

    public ScanResultParser() {
    }

    public static com.tuya.smart.bluet.api.ScanDeviceResult parse(android.bluetooth.le.ScanResult p0) {
        return null;
    }
}
