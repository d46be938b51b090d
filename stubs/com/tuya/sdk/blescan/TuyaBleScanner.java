/*
 * Stand-in for the vendor IoT SDK's internal TuyaBleScanner. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.blescan;

public class TuyaBleScanner {

    public TuyaBleScanner() {
    }

    public void addScanRequest(com.tuya.sdk.blescan.ScanRequest p0) {
    }

    public static com.tuya.sdk.blescan.TuyaBleScanner newInstance(java.lang.Object p0) {
        return null;
    }

    public void removeScanRequest(com.tuya.sdk.blescan.ScanRequest p0) {
    }
}
