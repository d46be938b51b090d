/*
 * Stand-in for the vendor IoT SDK's internal V4ChannelDataHelper. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class V4ChannelDataHelper {

    public V4ChannelDataHelper() {
    }

    public V4ChannelDataHelper(com.tuya.sdk.bluetooth.ChannelBulkDataCache p0, com.tuya.sdk.bluetooth.V4DataChannelCallback p1) {
    }

    public com.tuya.sdk.bluetooth.BulkDataResult handleBigDataResult(com.tuya.sdk.ble.core.packet.bean.Ret p0) {
        return null;
    }

    public void handleBigDataSummary(com.tuya.sdk.ble.core.packet.bean.Ret p0) {
    }

    public void handleBulkData(com.tuya.sdk.ble.core.packet.bean.Ret p0) {
    }

    public com.tuya.sdk.bluetooth.BulkDataResult handleBulkSummary(com.tuya.sdk.ble.core.packet.bean.Ret p0) {
        return null;
    }
}
