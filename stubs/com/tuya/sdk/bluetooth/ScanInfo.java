/*
 * Stand-in for the vendor IoT SDK's internal ScanInfo. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class ScanInfo {

    public ScanInfo() {
    }

    public ScanInfo(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
    }
}
