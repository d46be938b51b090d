/*
 * Stand-in for the vendor IoT SDK's internal TargetDeviceBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.connect.bean;

public class TargetDeviceBean {
    public java.lang.String address;
    public boolean autoConnect;
    public java.lang.Object bleRequestConn;
    public java.lang.String devId;
    public java.lang.String deviceName;
    public int deviceType;
    public int flag;
    public boolean isBind;
    public boolean isDirectly;
    public boolean isShare;
    public com.tuya.smart.android.ble.builder.BleConnectBuilder.Level level;
    public java.lang.String localKey;
    public java.lang.String mac;
    public java.util.Map<java.lang.String,java.lang.Object> params;
    public java.lang.String productId;
    public int scanTimeout;
    public long updateTime;
    public java.lang.String uuid;

    public TargetDeviceBean() {
    }
}
