/*
 * Stand-in for the vendor IoT SDK's internal XResponse. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.connect.request;

public interface XResponse {

    public default void onCommandSuccess() {
    }

    public default void onError(java.lang.Exception p0) {
    }
}
