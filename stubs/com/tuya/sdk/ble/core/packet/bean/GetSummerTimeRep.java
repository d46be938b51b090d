/*
 * Stand-in for the vendor IoT SDK's internal GetSummerTimeRep. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.packet.bean;

public class GetSummerTimeRep extends com.tuya.sdk.ble.core.packet.bean.Reps {
    public java.lang.Object yearsNum;

    public GetSummerTimeRep() {
    }

    public boolean success() {
        return false;
    }
}
