/*
 * Stand-in for the vendor IoT SDK's internal ITuyaBleFlow. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.protocol;

/**
 * Declares the BLE device operations (connect, activation, data-point publish and query, OTA, file
 * and LE audio transfer, data channels and listener registration) as default methods. Each default
 * either has an empty body or returns a fixed 0 or false. An implementation that overrides nothing
 * therefore ignores every argument, stores no listener, and never calls any ActionResponse,
 * ConnectActionResponse, ActionOtaResponse or ActionProgressResponse it is given. A caller that
 * waits on one of those callbacks gets no answer unless the implementing class overrides that
 * method.
 */
public interface ITuyaBleFlow {

    public default void clearBigData(int p0) {
    }

    public default void connectDeviceAction(com.tuya.sdk.ble.core.protocol.entity.ConnectOpt p0, com.tuya.sdk.ble.core.protocol.api.ConnectActionResponse p1) {
    }

    public default void disconnectDeviceAction() {
    }

    public default void fetchExpandDevActivateNBInfo(int p0, java.lang.String p1, java.lang.String p2, int p3, com.tuya.sdk.ble.core.protocol.api.ActionResponse<java.lang.Boolean> p4) {
    }

    public default void fetchExpandDevInfo(com.tuya.sdk.ble.core.protocol.api.ActionResponse<com.tuya.sdk.ble.core.packet.bean.ExpandDeviceInfoRep> p0) {
    }

    public default void fetchWifiDevInfoRet(com.tuya.sdk.ble.core.protocol.api.ActionResponse<com.tuya.sdk.ble.core.bean.WiFiDevInfo> p0) {
    }

    public default int getBlePhyConnectStatus() {
        return 0;
    }

    public default void getBluetoothState(com.tuya.sdk.ble.core.protocol.api.ActionResponse<com.tuya.smart.android.ble.api.BluetoothBondStateBean> p0) {
    }

    public default void getLEAudioToken(int p0, com.tuya.sdk.ble.core.protocol.api.ActionResponse<com.tuya.smart.android.ble.api.audio.AudioTokenBean> p1) {
    }

    public default boolean isDataChannelRunning() {
        return false;
    }

    public default void onBusinessResult(com.tuya.sdk.ble.core.protocol.entity.DevRequest p0, com.tuya.sdk.ble.core.protocol.api.ActionResponse<java.lang.Boolean> p1) {
    }

    public default void onStatusChanged(java.lang.String p0, java.lang.String p1) {
    }

    public default void otaDevice(com.tuya.sdk.ble.core.protocol.entity.BleOtaParam p0, com.tuya.sdk.ble.core.protocol.api.ActionOtaResponse p1) {
    }

    public default void publishDps(com.tuya.sdk.ble.core.bean.DpsCombine p0, com.tuya.sdk.ble.core.protocol.api.ActionResponse<java.lang.Boolean> p1) {
    }

    public default void publishSystemTime() {
    }

    public default void publishTransferData(byte[] p0, com.tuya.smart.sdk.api.IResultCallback p1) {
    }

    public default void queryDps(com.tuya.sdk.ble.core.bean.DpsQueryDp p0, com.tuya.sdk.ble.core.protocol.api.ActionResponse<java.lang.Boolean> p1) {
    }

    public default void registerConnectStatusListener(com.tuya.smart.android.ble.connect.api.OnBleConnectStatusChangeListener p0) {
    }

    public default void registerDataChannelRequestListener(com.tuya.sdk.bluetooth.DataChannelRequestListener p0) {
    }

    public default void registerDeviceRequestListener(com.tuya.sdk.ble.core.protocol.api.OnBleDeviceRequestListener p0) {
    }

    public default void registerDpsReceiveListener(com.tuya.sdk.ble.core.protocol.api.OnBleDpsReceiveListener p0) {
    }

    public default void registerLEAudioListener(com.tuya.sdk.bluetooth.LEAudioStatusListener p0) {
    }

    public default void registerTransferListener(com.tuya.smart.android.ble.api.OnBleDataTransferListener p0) {
    }

    public default void registerV4DataChannelRequestListener(com.tuya.sdk.bluetooth.V4DataChannelListener p0) {
    }

    public default void registerWifiActivatorStatusListener(com.tuya.sdk.ble.core.protocol.api.OnMultiModeDevStatusListener p0) {
    }

    public default int requestRssi(com.tuya.smart.android.ble.api.BleRssiListener p0) {
        return 0;
    }

    public default void resetDevice(com.tuya.sdk.ble.core.protocol.api.ActionResponse<java.lang.Boolean> p0) {
    }

    public default void sendActivateInfo(java.util.Map<java.lang.String, java.lang.String> p0, com.tuya.sdk.ble.core.protocol.api.ActionResponse<java.lang.Boolean> p1) {
    }

    public default void sendActivatedInfo(java.util.Map<java.lang.String, java.lang.Object> p0, int p1, com.tuya.sdk.ble.core.protocol.api.ActionResponse<java.lang.Boolean> p2) {
    }

    public default void sendFileTransfer(com.tuya.sdk.ble.core.bean.FileTransferInfo p0, com.tuya.sdk.ble.core.protocol.api.ActionProgressResponse<java.lang.Boolean> p1) {
    }

    public default void sendLEAudioAlarmCLockSetting(com.tuya.smart.android.ble.api.audio.LEAudioAlarmClockRequest p0, com.tuya.sdk.ble.core.protocol.api.ActionResponse<java.lang.Boolean> p1) {
    }

    public default void sendLEAudioCommonCommandRequest(com.tuya.smart.android.ble.api.audio.AudioCommonCommand p0, com.tuya.sdk.ble.core.protocol.api.ActionResponse<com.tuya.smart.android.ble.api.audio.AudioCommnonResponse> p1) {
    }

    public default void sendLEAudioControlRequest(com.tuya.smart.android.ble.api.audio.LEAudioRequest p0) {
    }

    public default void sendLEAudioResult(java.lang.String p0, com.tuya.smart.android.ble.api.audio.LEAudioResult p1, com.tuya.sdk.ble.core.protocol.api.ActionResponse<java.lang.Boolean> p2) {
    }

    public default void sendLEAudioToken(java.lang.String p0, java.lang.String p1, com.tuya.sdk.ble.core.protocol.api.ActionResponse<java.lang.Boolean> p2) {
    }

    public default void sendWifiInfo(java.util.Map<java.lang.String, java.lang.String> p0, com.tuya.sdk.ble.core.protocol.api.ActionResponse<java.lang.Boolean> p1) {
    }

    public default void sendZigBeeActivateInfo(java.util.Map<java.lang.String, java.lang.Object> p0, com.tuya.sdk.ble.core.protocol.api.ActionResponse<java.lang.Boolean> p1) {
    }

    public default void sendZigBeeOldActivate(com.tuya.sdk.ble.core.protocol.api.ActionResponse<java.lang.Boolean> p0) {
    }

    public default void startIotDataTransfer(com.tuya.smart.android.ble.api.DevIotDataBean p0, com.tuya.sdk.ble.core.protocol.api.ActionResponse<java.lang.Boolean> p1) {
    }

    public default void startV1DataChannel() {
    }

    public default void startV4DataChannel(int p0) {
    }

    public default void stopDataChannel() {
    }

    public default void stopFileTransfer(com.tuya.sdk.ble.core.bean.FileTransferInfo p0) {
    }

    public default void transferDataApp2Device(com.tuya.smart.android.ble.api.DeviceDataBean p0, com.tuya.sdk.ble.core.protocol.api.ActionResponse<java.lang.Boolean> p1) {
    }

    public default void unbindDevice(com.tuya.sdk.ble.core.protocol.api.ActionResponse<java.lang.Boolean> p0) {
    }

    public default void unregisterTransferListener(com.tuya.smart.android.ble.api.OnBleDataTransferListener p0) {
    }

    public default void updateConnectOption(com.tuya.sdk.ble.core.protocol.entity.ConnectOpt p0) {
    }

    public default void sendDevInfoMap(java.util.Map<java.lang.String, java.lang.Object> p0, com.tuya.sdk.ble.core.protocol.api.ActionResponse<java.lang.Boolean> p1) {
    }


    public default void sendDevStateMap(java.util.Map<java.lang.String, java.lang.Object> p0, com.tuya.sdk.ble.core.protocol.api.ActionResponse<java.lang.Boolean> p1) {
    }


    public default void sendDevConfigMap(java.util.Map<java.lang.String, java.lang.Object> p0, com.tuya.sdk.ble.core.protocol.api.ActionResponse<java.lang.Boolean> p1) {
    }


    public default void checkDevice(com.tuya.sdk.ble.core.protocol.api.ActionResponse<java.lang.Boolean> p0) {
    }

}
