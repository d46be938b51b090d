/*
 * Stand-in for the vendor IoT SDK's internal ReadRemoteRssiCallback. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.connect.api;

public interface ReadRemoteRssiCallback {

    public default void onResult(boolean p0, int p1) {
    }
}
