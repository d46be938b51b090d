/*
 * Stand-in for the vendor IoT SDK's internal ITuyaBlueMesh. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.sdk.api.bluemesh;

public class ITuyaBlueMesh {

    public ITuyaBlueMesh() {
    }
}
