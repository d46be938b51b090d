/*
 * Stand-in for the vendor IoT SDK's internal BleOtaParam. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.protocol.entity;

public class BleOtaParam {
    public byte[] firmwareData;
    public java.lang.String productId;
    public int type;
    public int version;

    public BleOtaParam() {
    }
}
