/*
 * Stand-in for the vendor IoT SDK's internal SecurityAuth3Rep. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.packet.bean;

public class SecurityAuth3Rep extends com.tuya.sdk.ble.core.packet.bean.Reps {
    public java.lang.String serverRandomSign;
    public int state;

    public SecurityAuth3Rep() {
    }
}
