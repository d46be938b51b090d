/*
 * Stand-in for the vendor IoT SDK's internal OnLEAudioStatusListener. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.api.audio;

public class OnLEAudioStatusListener {

    public OnLEAudioStatusListener() {
    }

    public void onLEAudioEndpointSpeech(java.lang.String p0, java.lang.String p1) {
    }

    public void onLEAudioProvideSpeech(java.lang.String p0, com.tuya.smart.android.ble.api.audio.TuyaLEAudioProvideArgs p1) {
    }

    public void onLEAudioStartSpeech(java.lang.String p0, com.tuya.smart.android.ble.api.audio.TuyaLEAudioStartArgs p1) {
    }

    public void onLEAudioStopSpeech(java.lang.String p0, java.lang.String p1) {
    }

    public void onReceiveAudioData(java.lang.String p0, com.tuya.smart.android.ble.api.audio.TuyaLEAudioDataArgs p1) {
    }
}
