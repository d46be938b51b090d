/*
 * Stand-in for the vendor IoT SDK's internal LEAudioStatusListener. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public interface LEAudioStatusListener {

    public default void onAudioData(com.tuya.sdk.ble.core.packet.bean.AudioData p0) {
    }

    public default void onAudioStatus(int p0) {
    }

    public default void onEndpointSpeech(int p0) {
    }

    public default void onOperation(int p0) {
    }

    public default void onProvideSpeech(com.tuya.sdk.ble.core.packet.bean.AudioControlProvideSpeech p0) {
    }

    public default void onStartSpeech(com.tuya.sdk.ble.core.packet.bean.AudioControlStartSpeech p0) {
    }

    public default void onStopSpeech(int p0) {
    }
}
