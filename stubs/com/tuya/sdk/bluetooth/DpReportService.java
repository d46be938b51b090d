/*
 * Stand-in for the vendor IoT SDK's internal DpReportService. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class DpReportService {

    public DpReportService() {
    }

    public java.lang.Object activateDevice(boolean p0, java.lang.String p1, java.lang.String p2, java.lang.Object p3, java.lang.Object p4, java.lang.Object p5, java.lang.Object p6, boolean p7, boolean p8, int p9, com.tuya.smart.android.network.Business.ResultListener<com.tuya.sdk.ble.core.connect.bean.BLEActiveBean> p10) {
        return null;
    }

    public java.lang.Object getServerTime(com.tuya.smart.android.network.Business.ResultListener<java.lang.Long> p0) {
        return null;
    }

    public java.lang.Object getSummerTime(java.lang.String p0, java.lang.String p1, int p2, com.tuya.smart.android.network.Business.ResultListener<com.tuya.sdk.ble.core.bean.SummerTime> p3) {
        return null;
    }

    public java.lang.Object registerDevice(boolean p0, java.lang.Object p1, java.lang.String p2, java.lang.Object p3, java.lang.Object p4, com.tuya.smart.android.network.Business.ResultListener<com.tuya.sdk.ble.core.connect.bean.BLERegisterBean> p5) {
        return null;
    }

    public void reportActivatorSuccess(java.lang.String p0) {
    }

    public java.lang.Object reportDps(java.lang.String p0, java.lang.String p1, java.lang.String p2, com.tuya.smart.android.network.Business.ResultListener<java.lang.Boolean> p3) {
        return null;
    }

    public java.lang.Object reportExpandDevInfo(java.lang.String p0, int p1, java.lang.String p2, java.lang.String p3, int p4, com.tuya.smart.android.network.Business.ResultListener<java.lang.String> p5) {
        return null;
    }

    public java.lang.Object requestAuthKey(java.lang.Object p0, java.lang.Object p1, com.tuya.smart.android.network.Business.ResultListener<com.tuya.sdk.ble.core.connect.bean.AuthKeyBean> p2) {
        return null;
    }

    public void updateAllFirmwareInfo(java.lang.String p0, java.util.List<com.tuya.sdk.ble.core.protocol.entity.OtaExtChannel> p1, java.lang.Object p2, java.lang.Object p3) {
    }

    public java.lang.Object updateDeviceMetaData(java.lang.String p0, java.lang.String p1, com.tuya.smart.android.network.Business.ResultListener<java.lang.Boolean> p2) {
        return null;
    }

    public java.lang.Object updateFirmwareInfo(java.lang.String p0, int p1, java.lang.String p2, com.tuya.smart.android.network.Business.ResultListener<java.lang.Boolean> p3) {
        return null;
    }
}
