/*
 * Stand-in for the vendor IoT SDK's internal DataCustomChannelListener. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.api;

public class DataCustomChannelListener {

    public DataCustomChannelListener() {
    }

    public void onDataFinish(java.util.Map<java.lang.String,java.lang.Object> p0) {
    }

    public void onProgress(int p0) {
    }
}
