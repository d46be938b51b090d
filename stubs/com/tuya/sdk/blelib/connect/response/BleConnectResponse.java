/*
 * Stand-in for the vendor IoT SDK's internal BleConnectResponse. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.blelib.connect.response;

public interface BleConnectResponse {

    public default void onResponse(int p0, com.tuya.sdk.blelib.model.BleGattProfile p1) {
    }
}
