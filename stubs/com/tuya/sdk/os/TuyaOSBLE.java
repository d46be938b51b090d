/*
 * Stand-in for the vendor IoT SDK's internal TuyaOSBLE. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.os;

public class TuyaOSBLE {

    public TuyaOSBLE() {
    }

    public static com.tuya.smart.android.ble.ITuyaBleManager manager() {
        return null;
    }

    public static com.tuya.smart.android.ble.ITuyaBleOperator operator() {
        return null;
    }
}
