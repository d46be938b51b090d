/*
 * Stand-in for the vendor IoT SDK's internal DeviceDataBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.api;

public class DeviceDataBean {

    public DeviceDataBean() {
    }

    public com.tuya.sdk.bluetooth.MultiPacketHelper build() {
        return null;
    }

    public byte[] getData() {
        return null;
    }

    public java.lang.Object getFlag() {
        return null;
    }

    public int getPacketMaxSize() {
        return 0;
    }

    public void setData(byte[] p0) {
    }

    public void setFlag(byte[] p0) {
    }

    public com.tuya.smart.android.ble.api.DeviceDataBean setMap(java.util.Map<java.lang.String,java.lang.Object> p0) {
        return null;
    }

    public void setPacketMaxSize(int p0) {
    }
}
