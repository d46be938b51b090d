/*
 * Stand-in for the vendor IoT SDK's internal OnBleDataTransferListener. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.api;

public class OnBleDataTransferListener {

    public OnBleDataTransferListener() {
    }

    public void onReceive(byte[] p0) {
    }
}
