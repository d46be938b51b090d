/*
 * Stand-in for the vendor IoT SDK's internal GattCode. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core;

public class GattCode {

    public GattCode() {
    }

    public static java.lang.String getCodeMsg(int p0) {
        return null;
    }

    public static java.lang.String getOpenCode(int p0) {
        return null;
    }
}
