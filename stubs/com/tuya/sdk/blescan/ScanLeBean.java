/*
 * Stand-in for the vendor IoT SDK's internal ScanLeBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.blescan;

public class ScanLeBean {
    public java.lang.String address;
    public java.lang.Object device;
    public java.lang.String name;
    public java.lang.Object rssi;
    public byte[] scanRecord;

    public ScanLeBean() {
    }
}
