/*
 * Stand-in for the vendor IoT SDK's internal StatusDpsReportRep. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.packet.bean;

public class StatusDpsReportRep extends com.tuya.sdk.ble.core.packet.bean.Reps {
    public com.tuya.sdk.ble.core.bean.BLEDpResponseBean bleDpResponseBean;
    public int flag;
    public byte rshl;
    public byte rsnh;

    public StatusDpsReportRep() {
    }
}
