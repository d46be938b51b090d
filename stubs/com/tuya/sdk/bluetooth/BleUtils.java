/*
 * Stand-in for the vendor IoT SDK's internal BleUtils. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class BleUtils {

    public BleUtils() {
    }

    public static void copyFields(com.tuya.sdk.ble.core.controller.bean.ControllerBean p0, com.tuya.sdk.ble.core.controller.bean.ControllerBean p1, java.lang.Object p2) {
    }

    public static boolean isNumber(java.lang.Object p0) {
        return false;
    }
}
