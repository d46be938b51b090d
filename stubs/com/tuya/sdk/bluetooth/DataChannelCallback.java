/*
 * Stand-in for the vendor IoT SDK's internal DataChannelCallback. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public interface DataChannelCallback {

    public default void onDataParsed(com.tuya.sdk.ble.core.bean.DataParseBean p0) {
    }

    public default void onDataParsed(java.lang.String p0) {
    }

    public default void onError(int p0, java.lang.String p1) {
    }
}
