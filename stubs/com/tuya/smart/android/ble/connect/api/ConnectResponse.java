/*
 * Stand-in for the vendor IoT SDK's internal ConnectResponse. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.connect.api;

public interface ConnectResponse {

    public default void onConnectError(int p0, java.lang.String p1) {
    }

    public default void onConnectSuccess(java.lang.String p0, int p1, int p2) {
    }
}
