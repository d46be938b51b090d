/*
 * Stand-in for the vendor IoT SDK's internal FileTransferHelper. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class FileTransferHelper {
    public com.tuya.sdk.ble.core.bean.FileTransferInfo fileInfo;
    public int sentBytes;

    public FileTransferHelper() {
    }

    public FileTransferHelper(com.tuya.sdk.ble.core.bean.FileTransferInfo p0) {
    }

    public byte[] getEndPacket() {
        return null;
    }

    public byte[] getOffsetPacket() {
        return null;
    }

    public byte[] getStartPacket() {
        return null;
    }

    public byte[] packChunk(byte[] p0) {
        return null;
    }

    public int progress() {
        return 0;
    }

    public byte[] readChunk() {
        return null;
    }

    public byte[] readOffset(int p0) {
        return null;
    }

    public void setFileSaveInfo(int p0, java.lang.String p1) {
    }

    public void setPackageSize(int p0) {
    }
}
