/*
 * Stand-in for the vendor IoT SDK's internal BleConnectBuilder. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.builder;

public class BleConnectBuilder {

    public BleConnectBuilder() {
    }

    public java.lang.String getDevId() {
        return null;
    }

    public com.tuya.smart.android.ble.builder.BleConnectBuilder.ExtInfo getExtInfo() {
        return null;
    }

    public com.tuya.smart.android.ble.builder.BleConnectBuilder.Level getLevel() {
        return null;
    }

    public int getScanTimeout() {
        return 0;
    }

    public boolean isAutoConnect() {
        return false;
    }

    public boolean isDirectConnect() {
        return false;
    }

    public com.tuya.smart.android.ble.builder.BleConnectBuilder setBleFlow(com.tuya.sdk.ble.core.protocol.ITuyaBleFlow p0) {
        return this;
    }

    public com.tuya.smart.android.ble.builder.BleConnectBuilder setBusinessService(com.tuya.sdk.bluetooth.DpReportService p0) {
        return this;
    }

    public com.tuya.smart.android.ble.builder.BleConnectBuilder setDevId(java.lang.String p0) {
        return this;
    }

    public com.tuya.smart.android.ble.builder.BleConnectBuilder setDirectConnect(boolean p0) {
        return this;
    }

    public com.tuya.smart.android.ble.builder.BleConnectBuilder setHandler(com.tuya.smart.android.common.utils.SafeHandler p0) {
        return this;
    }

    public com.tuya.smart.android.ble.builder.BleConnectBuilder setLevel(boolean p0) {
        return this;
    }

    public com.tuya.smart.android.ble.builder.BleConnectBuilder setLevel(com.tuya.smart.android.ble.builder.BleConnectBuilder.Level p0) {
        return this;
    }

    public com.tuya.smart.android.ble.builder.BleConnectBuilder setLevel(java.lang.Object p0) {
        return this;
    }

    public com.tuya.smart.android.ble.builder.BleConnectBuilder setProductId(java.lang.String p0) {
        return this;
    }

    public static class ExtInfo {
        public java.lang.String address;
        public int deviceType;

        public ExtInfo() {
        }
    }

    public enum Level {
        FORCE, NORMAL;

    }
}
