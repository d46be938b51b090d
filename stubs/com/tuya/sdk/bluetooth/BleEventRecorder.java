/*
 * Stand-in for the vendor IoT SDK's internal BleEventRecorder. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class BleEventRecorder {

    public static final com.tuya.sdk.bluetooth.BleEventRecorder INSTANCE = new com.tuya.sdk.bluetooth.BleEventRecorder();

    public void record(java.lang.String address, java.lang.String event) {
        com.tuya.smart.android.common.utils.L.i("BleEventRecorder", address + " " + event);
    }
}
