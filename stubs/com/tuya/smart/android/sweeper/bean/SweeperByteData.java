/*
 * Stand-in for the vendor IoT SDK's sweeper byte channel frame. Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.android.sweeper.bean;

public class SweeperByteData {
    private String devId;
    private int type;
    private byte[] data;

    public SweeperByteData(String devId, int type, byte[] data) {
        this.devId = devId;
        this.type = type;
        this.data = data;
    }

    public String getDevId() {
        return devId;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
