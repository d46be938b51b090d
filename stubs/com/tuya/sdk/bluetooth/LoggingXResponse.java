/*
 * Stand-in for the vendor IoT SDK's internal LoggingXResponse. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class LoggingXResponse implements com.tuya.smart.android.ble.connect.request.XResponse {

    public LoggingXResponse() {
    }

    public LoggingXResponse(java.lang.String p0) {
    }

    public void onError(java.lang.Exception p0) {
    }
}
