/*
 * Stand-in for the vendor IoT SDK's internal AudioControlStartSpeech. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.packet.bean;

public class AudioControlStartSpeech extends com.tuya.sdk.ble.core.packet.bean.ContentData {

    public AudioControlStartSpeech() {
    }

    public int getAudioFormat() {
        return 0;
    }

    public int getAudioProfile() {
        return 0;
    }

    public int getDialogId() {
        return 0;
    }

    public int getMaxSize() {
        return 0;
    }

    public boolean getPlayVoice() {
        return false;
    }

    public boolean getSuppressEarcon() {
        return false;
    }
}
