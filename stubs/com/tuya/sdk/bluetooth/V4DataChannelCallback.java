/*
 * Stand-in for the vendor IoT SDK's internal V4DataChannelCallback. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public interface V4DataChannelCallback {

    public default void onError(int p0, java.lang.String p1) {
    }

    public default void onProgress(int p0) {
    }

    public default void onSuccess(com.tuya.sdk.bluetooth.DataChannelResult p0) {
    }
}
