/*
 * Stand-in for the vendor IoT SDK's internal OTAStartRep. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.packet.bean;

public class OTAStartRep extends com.tuya.sdk.ble.core.packet.bean.Reps {
    public boolean allowUpdate;
    public java.lang.Object maxLimit;
    public int otaVersion;

    public OTAStartRep() {
    }

    public boolean success() {
        return false;
    }
}
