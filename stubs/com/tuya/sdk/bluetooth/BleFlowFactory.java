/*
 * Stand-in for the vendor IoT SDK's internal BleFlowFactory. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class BleFlowFactory {

    public BleFlowFactory() {
    }

    public static com.tuya.sdk.ble.core.protocol.ITuyaBleFlow create(int p0) {
        return null;
    }
}
