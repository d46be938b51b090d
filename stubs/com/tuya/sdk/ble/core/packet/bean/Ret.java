/*
 * Stand-in for the vendor IoT SDK's internal Ret. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.packet.bean;

public class Ret {
    public int code;
    public int flag;
    public com.tuya.sdk.ble.core.packet.bean.Reps reps;
    public int sn;

    public Ret() {
    }
}
