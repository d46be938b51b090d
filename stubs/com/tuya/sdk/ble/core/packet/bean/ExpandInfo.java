/*
 * Stand-in for the vendor IoT SDK's internal ExpandInfo. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.packet.bean;

public class ExpandInfo extends com.tuya.sdk.ble.core.packet.bean.Reps {

    public ExpandInfo() {
    }

    public java.lang.Object getBv() {
        return null;
    }

    public int getH() {
        return 0;
    }

    public java.lang.CharSequence getI() {
        return null;
    }

    public java.lang.CharSequence getOpt() {
        return null;
    }

    public java.lang.Object getPv() {
        return null;
    }

    public java.lang.Object getSv() {
        return null;
    }
}
