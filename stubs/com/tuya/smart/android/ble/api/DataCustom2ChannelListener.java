/*
 * Stand-in for the vendor IoT SDK's internal DataCustom2ChannelListener. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.api;

public class DataCustom2ChannelListener extends com.tuya.smart.android.ble.api.DataChannelListener {

    public DataCustom2ChannelListener() {
    }

    public void onDpsReceived(java.util.List<com.tuya.sdk.ble.core.protocol.entity.ChannelDataDps> p0) {
    }

    public void onUploadProgress(int p0) {
    }
}
