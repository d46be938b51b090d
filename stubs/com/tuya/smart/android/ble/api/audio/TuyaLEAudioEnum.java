/*
 * Stand-in for the vendor IoT SDK's internal TuyaLEAudioEnum. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.api.audio;

public class TuyaLEAudioEnum {
    public enum LEAudioFormat {
        FORMAT;

        public static com.tuya.smart.android.ble.api.audio.TuyaLEAudioEnum.LEAudioFormat valueOf(int p0) {
            return FORMAT;
        }
    }

    public TuyaLEAudioEnum() {
    }
}
