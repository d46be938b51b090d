/*
 * Stand-in for the vendor IoT SDK's internal ScanDeviceResult. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.bluet.api;

public class ScanDeviceResult {

    public ScanDeviceResult() {
    }

    public ScanDeviceResult(int p0) {
    }

    public void setRssi(int p0) {
    }

    public void setUuid(java.lang.String p0) {
    }
}
