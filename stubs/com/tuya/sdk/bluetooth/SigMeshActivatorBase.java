/*
 * Stand-in for the vendor IoT SDK's internal SigMeshActivatorBase. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class SigMeshActivatorBase {
    public android.os.Handler handler;

    public SigMeshActivatorBase() {
    }

    public SigMeshActivatorBase(java.util.List<com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean> p0) {
    }

    public void destroyGroupActivator() {
    }

    public void finishActivation() {
    }

    public void onConnectAndNotificationSuccess(com.tuya.smart.android.blemesh.bean.SearchDeviceBean p0) {
    }

    public void onDevicesFound(java.util.List<com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean> p0) {
    }

    public void onFailure2(java.lang.String p0, java.lang.String p1) {
    }

    public void onNotification(byte[] p0) {
    }

    public void prepareNextRound() {
    }

    public java.lang.Object reportDeviceFail(java.lang.Object p0, java.lang.String p1, java.lang.String p2, java.lang.Object p3) {
        return null;
    }

    public boolean isStopped() {
        return false;
    }

}
