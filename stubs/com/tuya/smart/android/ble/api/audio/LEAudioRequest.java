/*
 * Stand-in for the vendor IoT SDK's internal LEAudioRequest. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.api.audio;

public class LEAudioRequest {

    public LEAudioRequest() {
    }

    public int getCmd() {
        return 0;
    }

    public java.lang.String getDialogId() {
        return null;
    }

    public java.lang.Object getState() {
        return null;
    }

    public java.lang.Object getStatus() {
        return null;
    }

    public java.lang.Object getStopCode() {
        return null;
    }
}
