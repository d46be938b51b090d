/*
 * Stand-in for the vendor IoT SDK's internal MeshSearchRequest. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class MeshSearchRequest {

    public MeshSearchRequest() {
    }

    public MeshSearchRequest(byte[] p0, byte[] p1) {
    }

    public java.lang.Object search(java.lang.String p0, java.lang.String p1, com.tuya.sdk.bluetooth.SigMeshNetwork p2, java.lang.Object p3, byte[] p4, com.tuya.sdk.bluetooth.MeshSearchCallback.SearchListener p5) {
        return null;
    }
}
