/*
 * Stand-in for the vendor IoT SDK's internal BeaconFrame. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class BeaconFrame {

    public BeaconFrame() {
    }

    public java.lang.String getDeviceId() {
        return null;
    }

    public int getFrameType() {
        return 0;
    }

    public java.lang.String getMac() {
        return null;
    }

    public java.lang.Object getMacBytes() {
        return null;
    }

    public byte[] getParams() {
        return null;
    }

    public java.lang.Object getProductId() {
        return null;
    }
}
