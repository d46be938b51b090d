/*
 * Stand-in for the vendor IoT SDK's internal BLEJniLib. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.ble.jni;

public class BLEJniLib {

    public BLEJniLib() {
    }

    public java.util.List<com.tuya.sdk.ble.core.bean.RequestPackage> generateExtRequest(int p0, byte[] p1) {
        return null;
    }

    public java.lang.Object getDeviceInfoRequest() {
        return null;
    }

    public java.util.List<com.tuya.sdk.ble.core.bean.RequestPackage> getDeviceStatusQuery() {
        return null;
    }

    public java.util.List<com.tuya.sdk.ble.core.bean.RequestPackage> getDpsCommandList(java.lang.Object p0, java.lang.Object p1, int[] p2, byte[][] p3, byte[] p4) {
        return null;
    }

    public static com.tuya.ble.jni.BLEJniLib getInstance() {
        return null;
    }

    public java.util.List<com.tuya.sdk.ble.core.bean.RequestPackage> getOTA2FileData(byte[] p0) {
        return null;
    }

    public java.util.List<com.tuya.sdk.ble.core.bean.RequestPackage> getOTA2FileDataSendOver() {
        return null;
    }

    public java.util.List<com.tuya.sdk.ble.core.bean.RequestPackage> getOTA2FileInfo(byte[] p0, int p1) {
        return null;
    }

    public java.util.List<com.tuya.sdk.ble.core.bean.RequestPackage> getOTA2FileOffset(byte[] p0) {
        return null;
    }

    public java.util.List<com.tuya.sdk.ble.core.bean.RequestPackage> getPairRequest(java.lang.String p0, java.lang.String p1, byte[] p2) {
        return null;
    }

    public java.util.List<com.tuya.sdk.ble.core.bean.RequestPackage> getReplayAckRequest() {
        return null;
    }

    public java.util.List<com.tuya.sdk.ble.core.bean.RequestPackage> getSetPasswordRequest(java.lang.String p0) {
        return null;
    }

    public java.util.List<com.tuya.sdk.ble.core.bean.RequestPackage> getUnbindDeviceRequest() {
        return null;
    }

    public java.util.List<com.tuya.sdk.ble.core.bean.RequestPackage> getUpgradeRequest() {
        return null;
    }

    public byte[] getUpgradeSendOverRequest(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) {
        return null;
    }

    public static void madeSessionKey(byte[] p0, int p1, byte[] p2) {
    }

    public java.lang.Object parseReceived(byte[] p0, com.tuya.sdk.bluetooth.PacketReceiver p1) {
        return null;
    }
}
