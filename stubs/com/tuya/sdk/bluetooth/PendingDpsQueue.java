/*
 * Stand-in for the vendor IoT SDK's internal PendingDpsQueue. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class PendingDpsQueue {

    public PendingDpsQueue() {
    }

    public java.lang.String nextDevId() {
        return null;
    }

    public void requeue(java.util.List<com.tuya.sdk.ble.core.bean.DataParseBean.BatchDps> p0) {
    }
}
