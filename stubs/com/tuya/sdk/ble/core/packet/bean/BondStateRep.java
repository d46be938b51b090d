/*
 * Stand-in for the vendor IoT SDK's internal BondStateRep. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.packet.bean;

public class BondStateRep extends com.tuya.sdk.ble.core.packet.bean.Reps {
    public int bondState;
    public java.lang.Object connectState;
    public int ctkd;
    public java.lang.String deviceName;
    public java.lang.String mac;

    public BondStateRep() {
    }

    public java.lang.String toString() {
        return null;
    }
}
