/*
 * Stand-in for the vendor IoT SDK's internal DevIotDataBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.api;

public class DevIotDataBean {

    public DevIotDataBean() {
    }

    public byte[] getData() {
        return null;
    }

    public int getPacketMaxSize() {
        return 0;
    }

    public int getSubCmd() {
        return 0;
    }

    public int getType() {
        return 0;
    }

    public void setPacketMaxSize(int p0) {
    }
}
