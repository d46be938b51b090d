/*
 * Stand-in for the vendor IoT SDK's internal BleDeviceDelegate. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public interface BleDeviceDelegate {
    public static final int ENDPOINT_SPEECH = 1001;
    public static final int NOTIFY_SPEECH_STATE = 1002;
    public static final int PROVIDE_SPEECH = 1003;
    public static final int START_SPEECH = 1004;
    public static final int STOP_SPEECH = 1005;

    public default void onBusinessResult(com.tuya.sdk.ble.core.protocol.entity.DevRequest p0, com.tuya.sdk.ble.core.protocol.api.ActionResponse<java.lang.Boolean> p1) {
    }

    public default void onFrameReceived(java.util.UUID p0, java.util.UUID p1, byte[] p2) {
    }

    public default void publishDps(com.tuya.sdk.ble.core.bean.DpsCombine p0, com.tuya.sdk.ble.core.protocol.api.ActionResponse<java.lang.Boolean> p1) {
    }

    public default void queryDps(com.tuya.sdk.ble.core.bean.DpsQueryDp p0, com.tuya.sdk.ble.core.protocol.api.ActionResponse<java.lang.Boolean> p1) {
    }

    public default void resetDevice(com.tuya.sdk.ble.core.protocol.api.ActionResponse<java.lang.Boolean> p0) {
    }

    public default void unbindDevice(com.tuya.sdk.ble.core.protocol.api.ActionResponse<java.lang.Boolean> p0) {
    }
}
