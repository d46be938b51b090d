/*
 * Stand-in for the vendor IoT SDK's internal TuyaLEAudioStartArgs. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.api.audio;

public class TuyaLEAudioStartArgs {

    public TuyaLEAudioStartArgs() {
    }

    public TuyaLEAudioStartArgs(com.tuya.smart.android.ble.api.audio.TuyaLEAudioEnum.LEAudioFormat p0, int p1, boolean p2, java.lang.String p3, boolean p4) {
    }

}
