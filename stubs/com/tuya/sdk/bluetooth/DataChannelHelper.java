/*
 * Stand-in for the vendor IoT SDK's internal DataChannelHelper. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class DataChannelHelper {

    public DataChannelHelper() {
    }

    public DataChannelHelper(com.tuya.sdk.bluetooth.DataChannelCallback p0) {
    }

    public void enableChannel(java.lang.Object p0) {
    }

    public void onDataReceived(byte[] p0) {
    }

    public void start() {
    }

    public void stop() {
    }
}
