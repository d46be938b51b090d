/*
 * Stand-in for the vendor IoT SDK's internal TransferTracker. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class TransferTracker {

    public TransferTracker() {
    }

    public void fail(int p0, java.lang.String p1) {
    }

    public static com.tuya.sdk.bluetooth.TransferTracker getInstance() {
        return null;
    }

    public void start(java.lang.String p0, short p1, java.lang.String p2, int p3) {
    }

    public void success() {
    }
}
