/*
 * Stand-in for the vendor IoT SDK's internal MeshControlCallback. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public interface MeshControlCallback {

    public default void onControlMessage(com.tuya.sdk.sigmesh.bean.ControlMessage p0) {
    }

    public default byte[] process(byte[] p0) {
        return null;
    }
}
