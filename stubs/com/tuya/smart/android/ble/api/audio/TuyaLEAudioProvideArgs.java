/*
 * Stand-in for the vendor IoT SDK's internal TuyaLEAudioProvideArgs. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.api.audio;

public class TuyaLEAudioProvideArgs {

    public TuyaLEAudioProvideArgs() {
    }

    public TuyaLEAudioProvideArgs(com.tuya.smart.android.ble.api.audio.TuyaLEAudioEnum.LEAudioFormat p0, int p1, java.lang.String p2) {
    }

}
