/*
 * Stand-in for the vendor IoT SDK's internal MeshMessage. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class MeshMessage extends com.tuya.sdk.sigmesh.provisioner.fast.FastDefaultNodeIdModelState {

    public MeshMessage() {
    }

    public java.lang.Object getDst() {
        return null;
    }

    public java.lang.Object getSrc() {
        return null;
    }
}
