/*
 * Stand-in for the vendor IoT SDK's internal OnBleDeviceRequestListener. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.protocol.api;

public interface OnBleDeviceRequestListener {

    public default void onRequest(com.tuya.sdk.ble.core.protocol.entity.DevRequest p0) {
    }
}
