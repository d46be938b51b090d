/*
 * Stand-in for the vendor IoT SDK's internal ControllerFactory. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class ControllerFactory {

    public ControllerFactory() {
    }

    public static com.tuya.sdk.bluetooth.DeviceController create(int p0) {
        return null;
    }
}
