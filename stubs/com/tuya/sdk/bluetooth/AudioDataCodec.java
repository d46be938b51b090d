/*
 * Stand-in for the vendor IoT SDK's internal AudioDataCodec. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class AudioDataCodec {

    public AudioDataCodec() {
    }

    public static com.tuya.smart.android.ble.api.audio.AudioCommnonResponse decodeCommonCommand(com.tuya.sdk.ble.core.packet.bean.AudioCommonCommandRep p0) {
        return null;
    }

    public static byte[] encodeAlarmRequest(com.tuya.smart.android.ble.api.audio.LEAudioAlarmClockRequest p0) {
        return null;
    }

    public static byte[] encodeCommonCommand(com.tuya.smart.android.ble.api.audio.AudioCommonCommand p0) {
        return null;
    }

    public static byte[] encodeResult(com.tuya.smart.android.ble.api.audio.LEAudioResult p0) {
        return null;
    }

    public static byte[] encodeToken(java.lang.String p0, java.lang.String p1) {
        return null;
    }

    public static byte[] encodeTokenRequest(int p0) {
        return null;
    }
}
