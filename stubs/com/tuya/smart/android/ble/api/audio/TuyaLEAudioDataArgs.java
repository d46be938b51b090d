/*
 * Stand-in for the vendor IoT SDK's internal TuyaLEAudioDataArgs. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.api.audio;

public class TuyaLEAudioDataArgs {

    public TuyaLEAudioDataArgs() {
    }

    public byte[] getAudioData() {
        return null;
    }

    public TuyaLEAudioDataArgs(com.tuya.smart.android.ble.api.audio.TuyaLEAudioEnum.LEAudioFormat p0, byte[] p1) {
    }

}
