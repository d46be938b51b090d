/*
 * Stand-in for the vendor IoT SDK's internal Key2Hex. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class Key2Hex {

    public Key2Hex() {
    }

    public byte[] getBytes() {
        return null;
    }
}
