/*
 * Stand-in for the vendor IoT SDK's internal BigDataPacket. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class BigDataPacket {

    public BigDataPacket() {
    }

    public byte[] getData() {
        return null;
    }

    public int getPacketId() {
        return 0;
    }

    public boolean isSupported() {
        return false;
    }
}
