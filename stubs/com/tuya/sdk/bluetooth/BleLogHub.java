/*
 * Stand-in for the vendor IoT SDK's internal BleLogHub. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class BleLogHub {

    public static final com.tuya.sdk.bluetooth.BleLogHub INSTANCE = new com.tuya.sdk.bluetooth.BleLogHub();

    public void log(java.lang.String address, java.lang.String msg) {
        com.tuya.smart.android.common.utils.L.i("BleLogHub", address + " " + msg);
    }

    public void append(java.lang.String tag, java.lang.String msg) {
        com.tuya.smart.android.common.utils.L.i(tag, msg);
    }
}
