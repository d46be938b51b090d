/*
 * Stand-in for the vendor IoT SDK's internal BigDataParser. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class BigDataParser {

    public BigDataParser() {
    }

    public static com.tuya.sdk.ble.core.bean.DataParseBean parse(java.lang.String p0, java.lang.String p1, java.lang.Object p2) {
        return null;
    }
}
