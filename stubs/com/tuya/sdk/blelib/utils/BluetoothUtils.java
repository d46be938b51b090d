/*
 * Stand-in for the vendor IoT SDK's internal BluetoothUtils. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.blelib.utils;

public class BluetoothUtils {

    public BluetoothUtils() {
    }

    public static boolean isBluetoothEnabled() {
        return false;
    }
}
