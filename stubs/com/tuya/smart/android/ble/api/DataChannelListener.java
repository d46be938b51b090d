/*
 * Stand-in for the vendor IoT SDK's internal DataChannelListener. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.api;

public class DataChannelListener extends com.tuya.smart.android.ble.api.DataCustomChannelListener {

    public DataChannelListener() {
    }

    public void onFail(int p0, java.lang.String p1) {
    }

    public void onSuccess(java.lang.String p0) {
    }
}
