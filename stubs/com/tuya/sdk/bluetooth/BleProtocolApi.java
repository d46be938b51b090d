/*
 * Stand-in for the vendor IoT SDK's internal BleProtocolApi. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class BleProtocolApi {

    public BleProtocolApi() {
    }

    public java.lang.Object reportDps(java.lang.String p0, java.lang.String p1, java.lang.String p2, com.tuya.smart.android.network.Business.ResultListener<java.lang.Boolean> p3) {
        return null;
    }

    public java.lang.Object reportMultimodeDps(java.lang.String p0, java.lang.String p1, java.lang.String p2, com.tuya.smart.android.network.Business.ResultListener<java.lang.Boolean> p3) {
        return null;
    }
}
