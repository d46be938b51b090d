/*
 * Stand-in for the vendor IoT SDK's internal BaseBeaconManager. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class BaseBeaconManager {
    public com.tuya.sdk.bluetooth.BaseBeaconManager.GroupBusiness mBeaconBusiness;
    public com.tuya.sdk.bluetooth.DpsCacheStore mDpsCache;
    public android.os.Handler mHandler;

    public BaseBeaconManager() {
    }

    public void addDevice(java.lang.String p0, long p1, com.tuya.smart.sdk.api.IResultCallback p2) {
    }

    public void deleteDevice(java.lang.String p0, long p1, com.tuya.smart.sdk.api.IResultCallback p2) {
    }

    public void dismissGroup(long p0) {
    }

    public boolean handleMessage(android.os.Message p0) {
        return false;
    }

    public void onBeaconAuth(com.tuya.sdk.bluetooth.BeaconFrame p0) {
    }

    public void onDpUpload(java.lang.String p0, long p1, int p2, byte[] p3) {
    }

    public void onPongReceived(java.lang.String p0, java.lang.String p1) {
    }

    public void publishDps(java.lang.String p0, java.lang.String p1, com.tuya.smart.sdk.api.IResultCallback p2) {
    }

    public void publishGroupDps(long p0, java.lang.String p1, com.tuya.smart.sdk.api.IResultCallback p2) {
    }

    public void queryDevicesStatus(java.util.List<java.lang.String> p0, com.tuya.smart.sdk.api.IResultCallback p1) {
    }

    public void registerAuthListener(com.tuya.smart.home.sdk.callback.ITuyaResultCallback<com.tuya.smart.android.ble.api.BeaconAuthBean> p0) {
    }

    public void resetFactoryLocal(com.tuya.smart.sdk.bean.DeviceBean p0, com.tuya.smart.sdk.api.IResultCallback p1) {
    }

    public void sendBeaconAuth(com.tuya.smart.android.ble.api.BeaconAuthBean p0, com.tuya.smart.sdk.api.IResultCallback p1) {
    }

    public void startScanBeacon(java.util.List<java.lang.String> p0) {
    }

    public void stopScanBeacon(java.util.List<java.lang.String> p0) {
    }

    public void unregisterAuthListener(com.tuya.smart.home.sdk.callback.ITuyaResultCallback<com.tuya.smart.android.ble.api.BeaconAuthBean> p0) {
    }

    public void updateDeviceOnlineStatus(java.lang.String p0, boolean p1) {
    }

    public void updateDeviceOnlineStatus(java.lang.String p0, boolean p1, boolean p2) {
    }

    public static class GroupBusiness {

        public void updateDeviceGroups(java.lang.String p0, java.util.List<java.lang.String> p1, com.tuya.sdk.bluetooth.GroupResultCallback p2) {
        }
    }

}
