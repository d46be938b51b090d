/*
 * Stand-in for the vendor IoT SDK's internal GroupActivator. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class GroupActivator {

    public GroupActivator() {
    }

    public GroupActivator(com.tuya.sdk.bluetooth.SigMeshBatchActivator p0, com.tuya.sdk.bluetooth.SigMeshBatchActivator p1) {
    }

    public void activate(java.util.List<com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean> p0) {
    }

    public void onDestroy() {
    }

    public static interface ActivatorCallback {
    }

    public static interface ActivatorListener {
    }
}
