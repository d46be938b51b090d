/*
 * Stand-in for the vendor IoT SDK's internal BLEScanDevBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.bean;

public class BLEScanDevBean {
    public java.lang.String address;
    public int category;
    public java.lang.String devUuId;
    public java.lang.String deviceName;
    public int deviceType;
    public int flag;
    public boolean isBind;
    public boolean isQRDevice;
    public boolean isShare;
    public java.lang.String mac;
    public java.lang.String productId;
    public boolean support5G;

    public BLEScanDevBean() {
    }

    public BLEScanDevBean(java.lang.String p0, java.lang.String p1, java.lang.Object p2, java.lang.Object p3) {
    }

    public void copyObj(com.tuya.sdk.ble.core.bean.BLEScanDevBean p0) {
    }

    public boolean isAddressEquals(com.tuya.sdk.ble.core.bean.BLEScanDevBean p0) {
        return false;
    }

    public boolean isDevUUIDEquals(com.tuya.sdk.ble.core.bean.BLEScanDevBean p0) {
        return false;
    }

    public com.tuya.sdk.ble.core.bean.BLEScanDevBean setBLEDevBeanInfo(boolean p0, boolean p1, int p2, java.lang.Object p3, java.lang.Object p4, java.lang.Object p5, java.lang.Object p6, java.lang.Object p7, boolean p8, boolean p9, int p10, int p11) {
        return null;
    }
}
