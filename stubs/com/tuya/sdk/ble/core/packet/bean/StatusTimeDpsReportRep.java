/*
 * Stand-in for the vendor IoT SDK's internal StatusTimeDpsReportRep. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.packet.bean;

public class StatusTimeDpsReportRep extends com.tuya.sdk.ble.core.packet.bean.Reps {
    public com.tuya.sdk.ble.core.bean.BLEDpResponseBean bleDpResponseBean;
    public int dpTime;
    public int flag;
    public byte rshl;
    public byte rsnh;

    public StatusTimeDpsReportRep() {
    }
}
