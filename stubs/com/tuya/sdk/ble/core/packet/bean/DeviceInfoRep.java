/*
 * Stand-in for the vendor IoT SDK's internal DeviceInfoRep. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.packet.bean;

public class DeviceInfoRep extends com.tuya.sdk.ble.core.packet.bean.Reps {
    public java.lang.String authKey;
    public java.lang.String devId;
    public java.lang.String deviceCapability;
    public java.lang.Object deviceVersion;
    public int flag;
    public java.lang.Object hardwareVersion;
    public boolean hasLinked;
    public boolean isBind;
    public java.lang.Object mcuHardVersion;
    public java.lang.Object mcuVersion;
    public boolean needBeaconKey;
    public boolean newAuthKey;
    public java.util.List<com.tuya.sdk.ble.core.protocol.entity.OtaExtChannel> otaChannelList;
    public int packetMaxSize;
    public java.lang.Object plugPlayFlag;
    public java.lang.Object protocolVersion;
    public byte[] srand;
    public boolean v4NeedAuth;
    public boolean v4NeedServerAuth;
    public java.lang.Object zigbeeMac;

    public DeviceInfoRep() {
    }
}
