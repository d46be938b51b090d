/*
 * Stand-in for the vendor IoT SDK's internal BlueMeshApi. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class BlueMeshApi extends com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh {

    public BlueMeshApi() {
    }

    public BlueMeshApi(java.lang.String p0) {
    }
}
