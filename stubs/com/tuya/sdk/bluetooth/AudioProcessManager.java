/*
 * Stand-in for the vendor IoT SDK's internal AudioProcessManager. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class AudioProcessManager {

    public AudioProcessManager() {
    }

    public byte[] buildCmd(boolean p0, int p1, byte[] p2) {
        return null;
    }

    public byte[] buildStartCmd(java.lang.Object p0) {
        return null;
    }

    public byte[] buildStopCmd(java.lang.Object p0) {
        return null;
    }

    public int getDialogId() {
        return 0;
    }

    public int getPacketMaxSize() {
        return 0;
    }

    public void setDialogId(int p0) {
    }

    public void setPacketMaxSize(java.lang.Object p0) {
    }

    public void setVersion(java.lang.Object p0) {
    }

    public void startSession() {
    }
}
