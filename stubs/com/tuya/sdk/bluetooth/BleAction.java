/*
 * Stand-in for the vendor IoT SDK's internal BleAction. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class BleAction {
    public android.os.Handler handler;

    public BleAction() {
    }

    public void destroyAction() {
    }

    public boolean handleMessage(android.os.Message p0) {
        return false;
    }

    public void onConnectFailure(java.lang.String p0, int p1, java.lang.String p2) {
    }

    public void onConnectSuccess(java.lang.String p0, int p1) {
    }

    public void onDisconnected(java.lang.String p0) {
    }

    public void release() {
    }

    public void startAction() {
    }
}
