/*
 * Stand-in for the vendor IoT SDK's internal ConnectActionResponse. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.protocol.api;

public interface ConnectActionResponse {

    public default void onError(int p0, int p1, java.lang.String p2) {
    }

    public default void onSuccess(com.tuya.sdk.ble.core.protocol.entity.ConnectRsp p0) {
    }
}
