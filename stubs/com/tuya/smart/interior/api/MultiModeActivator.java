/*
 * Stand-in for the vendor IoT SDK's internal MultiModeActivator. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.interior.api;

public class MultiModeActivator {

    public MultiModeActivator() {
    }

    public java.lang.Object startActivator(com.tuya.smart.sdk.bean.MultiModeActivatorBean p0, com.tuya.smart.sdk.api.IMultiModeActivatorListener p1) {
        return null;
    }

    public void stopActivator(java.lang.String p0) {
    }
}
