/*
 * Stand-in for the vendor IoT SDK's internal RequestPackage. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.bean;

public class RequestPackage {

    public RequestPackage() {
    }

    public RequestPackage(byte[] p0) {
    }

    public RequestPackage(int p0) {
    }

    public byte[] getData() {
        return null;
    }

    public int getLen() {
        return 0;
    }

    public void reversalByteArray() {
    }
}
