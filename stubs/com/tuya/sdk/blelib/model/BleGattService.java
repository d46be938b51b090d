/*
 * Stand-in for the vendor IoT SDK's internal BleGattService. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.blelib.model;

public class BleGattService {

    public BleGattService() {
    }

    public java.util.List<com.tuya.sdk.blelib.model.BleGattCharacter> getCharacters() {
        return null;
    }

    public java.lang.Object getUUID() {
        return null;
    }
}
