/*
 * Stand-in for the vendor IoT SDK's internal AudioData. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.packet.bean;

public class AudioData extends com.tuya.sdk.ble.core.packet.bean.Reps {
    public int audioFormat;
    public byte[] contentData;

    public AudioData() {
    }

    public boolean needResponse() {
        return false;
    }

    public byte[] packAckData() {
        return null;
    }
}
