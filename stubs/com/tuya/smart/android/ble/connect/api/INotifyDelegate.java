/*
 * Stand-in for the vendor IoT SDK's internal INotifyDelegate. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.connect.api;

public interface INotifyDelegate {

    public default void onFrameReceived(java.util.UUID p0, java.util.UUID p1, byte[] p2) {
    }

}
