/*
 * Stand-in for the vendor IoT SDK's internal PreConnectListener. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class PreConnectListener {

    public PreConnectListener() {
    }

    public void onFailure(int p0, java.lang.String p1, com.tuya.smart.android.ble.api.ConfigErrorBean p2) {
    }

    public void onFailure(int p0, java.lang.String p1, java.lang.Object p2) {
    }

    public void onSuccess(java.util.Map<java.lang.String,java.lang.Object> p0) {
    }
}
