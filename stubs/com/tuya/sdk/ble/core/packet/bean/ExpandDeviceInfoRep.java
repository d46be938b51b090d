/*
 * Stand-in for the vendor IoT SDK's internal ExpandDeviceInfoRep. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.packet.bean;

public class ExpandDeviceInfoRep extends com.tuya.sdk.ble.core.packet.bean.Reps {
    public int emt;
    public int include_emt_info;
    public int[] mChannelPriority;
    public com.tuya.sdk.ble.core.packet.bean.ExpandInfo mExpandInfo;
    public int mExpandStatus;
    public java.util.List<com.tuya.sdk.ble.core.protocol.entity.OtaExtChannel> otaChannelList;
    public int packetMaxSize;

    public ExpandDeviceInfoRep() {
    }

    public void setPacketMaxSize(int p0) {
    }
}
