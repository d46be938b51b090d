/*
 * Stand-in for the vendor IoT SDK's internal MeshNodeIdFetcher. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class MeshNodeIdFetcher {

    public MeshNodeIdFetcher() {
    }

    public java.lang.Object requestNodeIds(java.lang.String p0, int p1, com.tuya.smart.sdk.api.ITuyaDataCallback<java.util.List<java.lang.Integer>> p2) {
        return null;
    }
}
