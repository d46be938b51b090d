/*
 * Stand-in for the vendor IoT SDK's scan response (TyBleScanResponse). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.api;

public interface TyBleScanResponse {
    void onResult(ScanDeviceBean bean);
}
