/*
 * Stand-in for the vendor IoT SDK's internal DeviceInfoRsp. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.protocol.entity;

public class DeviceInfoRsp {
    public java.lang.String authKey;
    public java.lang.String devId;
    public java.lang.String deviceCapability;
    public java.lang.Object deviceVersion;
    public int flag;
    public java.lang.Object hardwareVersion;
    public boolean isBind;
    public java.lang.Object mcuHardVersion;
    public java.lang.Object mcuVersion;
    public boolean needBeaconKey;
    public boolean newAuthKey;
    public java.util.List<com.tuya.sdk.ble.core.protocol.entity.OtaExtChannel> otaChannelList;
    public java.lang.Object plugPlayFlag;
    public java.lang.Object protocolVersion;
    public java.lang.Object zigbeeMac;

    public DeviceInfoRsp() {
    }
}
