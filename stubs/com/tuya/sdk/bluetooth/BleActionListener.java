/*
 * Stand-in for the vendor IoT SDK's internal BleActionListener. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public interface BleActionListener {

    public default void onConnectFailure(java.lang.String p0, int p1, java.lang.String p2) {
    }

    public default void onConnectSuccess(java.lang.String p0, int p1) {
    }

    public default void onDisconnected(java.lang.String p0) {
    }
}
