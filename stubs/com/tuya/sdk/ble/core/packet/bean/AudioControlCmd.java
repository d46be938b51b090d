/*
 * Stand-in for the vendor IoT SDK's internal AudioControlCmd. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.packet.bean;

public class AudioControlCmd extends com.tuya.sdk.ble.core.packet.bean.Reps {
    public int cmd;
    public com.tuya.sdk.ble.core.packet.bean.ContentData contentData;
    public int version;

    public AudioControlCmd() {
    }
}
