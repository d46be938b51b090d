/*
 * Stand-in for the vendor IoT SDK's internal GroupResultCallback. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class GroupResultCallback {

    public GroupResultCallback() {
    }

    public GroupResultCallback(com.tuya.sdk.bluetooth.BeaconManager p0, com.tuya.smart.sdk.api.IResultCallback p1, java.util.List<java.lang.String> p2, java.lang.String p3, java.lang.String p4) {
    }
}
