/*
 * Stand-in for the vendor IoT SDK's internal ProtocolActivatorDelegate. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.protocol.api;

public interface ProtocolActivatorDelegate extends ProtocolRequestDelegate {

    public default void activatorToCloud(com.tuya.sdk.ble.core.protocol.entity.DeviceInfoRsp p0, com.tuya.sdk.ble.core.protocol.api.ActionResponse<com.tuya.sdk.ble.core.protocol.entity.ActivatorResultParam> p1) {
    }

    public default com.tuya.sdk.ble.core.protocol.entity.ConnectParam getConnectParam() {
        return null;
    }

    public default void requestAuthKey(com.tuya.sdk.ble.core.protocol.api.ActionResponse<com.tuya.sdk.ble.core.protocol.entity.AuthKeyParam> p0) {
    }
}
