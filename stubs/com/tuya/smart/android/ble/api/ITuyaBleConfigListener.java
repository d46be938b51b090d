/*
 * Stand-in for the vendor IoT SDK's internal ITuyaBleConfigListener. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.api;

public class ITuyaBleConfigListener {

    public ITuyaBleConfigListener() {
    }

    public void onFail(java.lang.String p0, java.lang.String p1, java.lang.Object p2) {
    }

    public void onSuccess(com.tuya.smart.sdk.bean.DeviceBean p0) {
    }
}
