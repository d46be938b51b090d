/*
 * Stand-in for the vendor IoT SDK's internal BleGattCharacter. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.blelib.model;

public class BleGattCharacter {

    public BleGattCharacter() {
    }

    public java.lang.Object getUuid() {
        return null;
    }
}
