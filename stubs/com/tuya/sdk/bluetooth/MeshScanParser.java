/*
 * Stand-in for the vendor IoT SDK's internal MeshScanParser. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class MeshScanParser {

    public MeshScanParser() {
    }

    public static com.tuya.smart.android.ble.api.ScanDeviceBean parseMeshDevice(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3) {
        return null;
    }

    public static com.tuya.smart.android.ble.api.ScanDeviceBean parseSigMeshDevice(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3) {
        return null;
    }
}
