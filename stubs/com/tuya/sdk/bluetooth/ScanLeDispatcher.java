/*
 * Stand-in for the vendor IoT SDK's internal ScanLeDispatcher. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class ScanLeDispatcher {

    public ScanLeDispatcher() {
    }

    public static com.tuya.sdk.bluetooth.ScanLeDispatcher getInstance() {
        return null;
    }

    public com.tuya.sdk.bluetooth.ScanLeDispatcher setScanLeListener(com.tuya.sdk.bluetooth.ScanLeDispatcher.ScanLeListener p0) {
        return null;
    }

    public void start() {
    }

    public static interface ScanLeListener {

        public default void onScanLe(com.tuya.sdk.blescan.ScanLeBean p0) {
        }
    }
}
