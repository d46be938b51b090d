/*
 * Stand-in for the vendor IoT SDK's internal ConnectRsp. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.protocol.entity;

public class ConnectRsp {
    public int connectType;
    public com.tuya.sdk.ble.core.protocol.entity.DeviceInfoRsp deviceInfoRsp;
    public boolean pairedSuccess;

    public ConnectRsp() {
    }
}
