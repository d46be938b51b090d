/*
 * Stand-in for the vendor IoT SDK's internal AudioControlStartSpeech. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.packet.bean;

public class AudioControlStartSpeech extends com.tuya.sdk.ble.core.packet.bean.Reps {

    public AudioControlStartSpeech() {
    }

    public java.lang.Object getAudioFormat() {
        return null;
    }

    public java.lang.Object getAudioProfile() {
        return null;
    }

    public int getDialogId() {
        return 0;
    }

    public java.lang.Object getMaxSize() {
        return null;
    }

    public java.lang.Object getPlayVoice() {
        return null;
    }

    public java.lang.Object getSuppressEarcon() {
        return null;
    }
}
