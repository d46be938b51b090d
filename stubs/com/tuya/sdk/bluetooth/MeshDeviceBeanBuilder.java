/*
 * Stand-in for the vendor IoT SDK's internal MeshDeviceBeanBuilder. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class MeshDeviceBeanBuilder {

    public MeshDeviceBeanBuilder() {
    }

    public static com.tuya.sdk.sigmesh.bean.TuyaSigMeshBean build(com.tuya.smart.sdk.bean.SigMeshBean p0, com.tuya.smart.android.blemesh.bean.SearchDeviceBean p1, java.lang.Object p2) {
        return null;
    }
}
