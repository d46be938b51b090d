/*
 * Stand-in for the vendor IoT SDK's internal ThirdPartyScanner. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class ThirdPartyScanner {

    public ThirdPartyScanner() {
    }

    public static com.tuya.sdk.bluetooth.ThirdPartyScanner getInstance() {
        return null;
    }

    public com.tuya.smart.android.ble.api.ScanDeviceBean parseDevice(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3, java.lang.Object p4) {
        return null;
    }
}
