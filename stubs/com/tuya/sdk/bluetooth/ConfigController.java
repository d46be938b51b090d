/*
 * Stand-in for the vendor IoT SDK's internal ConfigController. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class ConfigController {

    public ConfigController() {
    }

    public void startConfig(java.lang.Object p0, com.tuya.sdk.ble.core.bean.BLEScanDevBean p1, java.lang.Object p2) {
    }
}
