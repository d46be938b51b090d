/*
 * Stand-in for the vendor IoT SDK's internal TuyaBeaconConnector. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class TuyaBeaconConnector {

    public TuyaBeaconConnector() {
    }

    public void ack(java.lang.String p0) {
    }

    public void cancelAll() {
    }

    public boolean isBusy() {
        return false;
    }

    public void send(com.tuya.sdk.bluetooth.BeaconRequest p0) {
    }

    public void setBeaconAuthListener(com.tuya.sdk.bluetooth.BeaconManager p0) {
    }

    public void setDpUploadListener(com.tuya.sdk.bluetooth.BeaconManager p0) {
    }

    public void setPongListener(com.tuya.sdk.bluetooth.BeaconManager p0) {
    }

    public void startScan(java.util.Map<java.lang.String,com.tuya.sdk.bluetooth.ScanInfo> p0) {
    }

    public void stopScan(java.util.Map<java.lang.String,com.tuya.sdk.bluetooth.ScanInfo> p0) {
    }

    public static interface BeaconAuthListener {
    }

    public static interface DpUploadListener {
    }

    public static interface PongListener {
    }

    public static interface ResponseCallback {

        public default void onError(java.lang.String p0, java.lang.String p1) {
        }

        public default boolean onResponse(int p0, com.tuya.sdk.bluetooth.DeviceResponse p1) {
            return false;
        }
    }
}
