/*
 * Stand-in for the vendor IoT SDK's internal OnBleDpsReceiveListener. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.protocol.api;

public interface OnBleDpsReceiveListener {

    public default void onDpsUpload(com.tuya.sdk.ble.core.protocol.entity.BleDps p0) {
    }
}
