/*
 * Stand-in for the vendor IoT SDK's internal OnDeviceAttributeListener. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.api;

public class OnDeviceAttributeListener {

    public OnDeviceAttributeListener() {
    }

    public void onError(int p0, java.lang.Object p1) {
    }

    public void onReceive(java.util.Map<java.lang.String,java.lang.Object> p0) {
    }
}
