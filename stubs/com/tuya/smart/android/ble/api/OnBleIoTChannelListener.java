/*
 * Stand-in for the vendor IoT SDK's internal OnBleIoTChannelListener. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.api;

public interface OnBleIoTChannelListener {

    public default void onReceive(java.lang.String p0, com.tuya.smart.android.ble.api.DevIotDataBean p1) {
    }
}
