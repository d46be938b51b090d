/*
 * Stand-in for the vendor IoT SDK's internal LeScanResponse. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.blescan;

public interface LeScanResponse {

    public default void onDeviceFounded(com.tuya.sdk.blescan.ScanLeBean p0) {
    }

    public default void onScanCancel() {
    }

    public default void onScanStart() {
    }

    public default void onScanStop() {
    }
}
