/*
 * Stand-in for the vendor IoT SDK's internal DeviceController. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public interface DeviceController {

    public default void activator() {
    }

    public default long activeValue() {
        return 0L;
    }

    public default void clearDataChannel(java.lang.String p0, int p1, com.tuya.smart.android.ble.api.DataChannelListener p2) {
    }

    public default void connect() {
    }

    public default void connectOrRegisterDevice() {
    }

    public default void deviceFirmwareUpgrade(java.lang.String p0, int p1, java.lang.String p2, com.tuya.smart.android.ble.api.OnBleUpgradeListener p3) {
    }

    public default void disconnectDevice() {
    }

    public default com.tuya.sdk.ble.core.bean.BLEDpResponseBean getAllDpBLEDpResponseBean() {
        return null;
    }

    public default java.lang.String getDeviceId() {
        return null;
    }

    public default int getDeviceNetStatus() {
        return 0;
    }

    public default int getDeviceType() {
        return 0;
    }

    public default java.lang.String getDeviceUuid() {
        return null;
    }

    public default java.lang.String getTag() {
        return null;
    }

    public default boolean isInConfig() {
        return false;
    }

    public default boolean isPaired() {
        return false;
    }

    public default void publishTransferData(byte[] p0, com.tuya.smart.sdk.api.IResultCallback p1) {
    }

    public default void queryDps(java.util.List<java.lang.String> p0, com.tuya.smart.sdk.api.IResultCallback p1) {
    }

    public default void registerBleActivatorListener(com.tuya.sdk.bluetooth.BleActivatorListener p0) {
    }

    public default void registerBleConfigListener(com.tuya.sdk.bluetooth.BleActivatorListener p0) {
    }

    public default void registerTransferListener(com.tuya.smart.android.ble.api.OnBleDataTransferListener p0) {
    }

    public default int requestRssi(com.tuya.smart.android.ble.api.BleRssiListener p0) {
        return 0;
    }

    public default void resetFactory(com.tuya.smart.sdk.api.IResultCallback p0) {
    }

    public default void sendDps(java.lang.String p0, java.lang.String p1, com.tuya.smart.sdk.api.IResultCallback p2) {
    }

    public default void sendFileTransfer(java.lang.String p0, com.tuya.sdk.ble.core.bean.FileTransferInfo p1, com.tuya.sdk.ble.core.protocol.api.ActionProgressResponse<java.lang.Boolean> p2) {
    }

    public default void setControllerBean(com.tuya.sdk.ble.core.controller.bean.ControllerBean p0) {
    }

    public default void setInfo(boolean p0, boolean p1, java.lang.String p2, int p3, java.lang.String p4, java.lang.String p5, java.lang.String p6, java.lang.String p7, java.lang.String p8, boolean p9, boolean p10, java.util.Map<java.lang.String, java.lang.Object> p11) {
    }

    public default void startDataChannel(com.tuya.smart.android.ble.api.DataChannelListener p0) {
    }

    public default void startDataChannel(java.lang.String p0, int p1, com.tuya.smart.android.ble.api.DataChannelListener p2) {
    }

    public default void startIotDataTransfer(com.tuya.smart.android.ble.api.DevIotDataBean p0, com.tuya.smart.android.ble.api.OnBleSendChannelListener p1) {
    }

    public default void stopActivator() {
    }

    public default void stopConfig() {
    }

    public default void stopDataChannel() {
    }

    public default void stopFileTransfer(java.lang.String p0, com.tuya.sdk.ble.core.bean.FileTransferInfo p1) {
    }

    public default void transferDataApp2Device(byte[] p0, com.tuya.smart.android.ble.api.OnBleSendChannelListener p1) {
    }

    public default void unbindDevice(com.tuya.smart.sdk.api.IResultCallback p0) {
    }

    public default void unregisterTransferListener(com.tuya.smart.android.ble.api.OnBleDataTransferListener p0) {
    }

    public default void updateControllerBean(com.tuya.sdk.ble.core.controller.bean.ControllerBean p0) {
    }

    public default void uploadCache() {
    }

    public default void sendChannel(int p0, java.util.Map<java.lang.String, java.lang.Object> p1, com.tuya.sdk.bluetooth.DeviceOperationCallback p2) {
    }


    public default void revChannel(int p0, java.util.Map<java.lang.String, java.lang.Object> p1, com.tuya.sdk.bluetooth.WifiInfoCallback p2) {
    }


    public default void handleDataChannelResult(java.lang.String p0, java.lang.String p1) {
    }


    public default void preConnect() {
    }


    public default void registerOnPreConnectListener(com.tuya.sdk.bluetooth.PreConnectListener p0) {
    }


    public default void unregisterOnPreConnectListener(com.tuya.sdk.bluetooth.PreConnectListener p0) {
    }


    public default void registerOnMultiModeDevStatusListener(com.tuya.sdk.ble.core.protocol.api.OnMultiModeDevStatusListener p0) {
    }


    public default void unregisterOnMultiModeDevStatusListener(com.tuya.sdk.ble.core.protocol.api.OnMultiModeDevStatusListener p0) {
    }

}
