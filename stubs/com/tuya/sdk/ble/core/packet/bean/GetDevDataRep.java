/*
 * Stand-in for the vendor IoT SDK's internal GetDevDataRep. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.packet.bean;

public class GetDevDataRep extends com.tuya.sdk.ble.core.packet.bean.AbsSubcontractReps {
    public byte[] flag;
    public boolean isNeedResp;
    public boolean isNeedSubPackage;
    public byte[] result;

    public GetDevDataRep() {
    }

    public java.lang.Object exchange() {
        return null;
    }

    public boolean success() {
        return false;
    }
}
