/*
 * Stand-in for the vendor IoT SDK's internal AccessMessageParser. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class AccessMessageParser {

    public AccessMessageParser() {
    }

    public com.tuya.sdk.bluetooth.MeshMessage parse(com.tuya.sdk.sigmesh.bean.AccessMessage p0) {
        return null;
    }
}
