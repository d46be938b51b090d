/*
 * Stand-in for the vendor IoT SDK's internal OnBleSendChannelListener. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.api;

public class OnBleSendChannelListener {

    public OnBleSendChannelListener() {
    }

    public void onFailure(int p0, java.lang.String p1) {
    }

    public void onSuccess() {
    }
}
