/*
 * Stand-in for the vendor IoT SDK's internal BleRequest. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class BleRequest {
    public java.lang.Object derivedValue;
    public java.lang.Object sourceValue;

    public BleRequest() {
    }

    public BleRequest(int p0, int p1, int p2, int p3, java.lang.Object p4) {
    }

    public byte[] buildPayload() {
        return null;
    }

    public int getCommandType() {
        return 0;
    }
}
