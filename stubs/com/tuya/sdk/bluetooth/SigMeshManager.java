/*
 * Stand-in for the vendor IoT SDK's internal SigMeshManager. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class SigMeshManager {

    public SigMeshManager() {
    }

    public static com.tuya.sdk.bluetooth.SigMeshManager getInstance() {
        return null;
    }

    public com.tuya.sdk.bluetooth.SigMeshNetwork getMeshNetwork() {
        return null;
    }

    public java.lang.Object getSearchParam() {
        return null;
    }

    public java.lang.Object initNetwork(java.lang.Object p0, java.lang.String p1, java.lang.String p2, byte[] p3, com.tuya.sdk.bluetooth.MeshControlCallback p4) {
        return null;
    }
}
