/*
 * Stand-in for the vendor IoT SDK's internal IsForce. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.controller.bean;

public class IsForce {

    public IsForce() {
    }

    public com.tuya.sdk.ble.core.controller.bean.IsForce address(java.lang.String p0) {
        return null;
    }
}
