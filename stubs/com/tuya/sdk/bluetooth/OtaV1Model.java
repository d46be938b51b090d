/*
 * Stand-in for the vendor IoT SDK's internal OtaV1Model. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class OtaV1Model {

    public OtaV1Model() {
    }

    public OtaV1Model(java.lang.Object p0) {
    }

    public java.lang.Object getCrc() {
        return null;
    }

    public byte[] getNextPacket() {
        return null;
    }

    public java.lang.Object getPacketIndex() {
        return null;
    }

    public int getProgress() {
        return 0;
    }

    public java.lang.Object getTotalPackets() {
        return null;
    }
}
