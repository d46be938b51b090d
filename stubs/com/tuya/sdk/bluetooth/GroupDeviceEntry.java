/*
 * Stand-in for the vendor IoT SDK's internal GroupDeviceEntry. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class GroupDeviceEntry {
    public java.lang.Object deviceBean;
    public java.lang.Object nodeId;

    public GroupDeviceEntry() {
    }
}
