/*
 * Stand-in for the vendor IoT SDK's internal FastDefaultNodeIdModelState. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.sigmesh.provisioner.fast;

public class FastDefaultNodeIdModelState {

    public FastDefaultNodeIdModelState() {
    }

    public java.lang.String getMac() {
        return null;
    }

    public java.lang.String toUpperCase() {
        return null;
    }
}
