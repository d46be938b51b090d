/*
 * Stand-in for the vendor IoT SDK's internal WifiInfoCallback. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class WifiInfoCallback {

    public WifiInfoCallback() {
    }

    public void onFailure(int p0, java.lang.String p1) {
    }

    public void onSuccess(com.tuya.smart.android.ble.api.BleWiFiDeviceBean p0) {
    }
}
