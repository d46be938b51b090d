/*
 * Stand-in for the vendor IoT SDK's internal ActionProgressResponse. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.protocol.api;

public interface ActionProgressResponse<T0> {

    public default void onError(int p0, java.lang.String p1) {
    }

    public default void onProgress(int p0) {
    }

    public default void onSuccess(T0 p0) {
    }
}
