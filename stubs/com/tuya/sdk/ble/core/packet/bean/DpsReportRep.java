/*
 * Stand-in for the vendor IoT SDK's internal DpsReportRep. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.packet.bean;

public class DpsReportRep extends com.tuya.sdk.ble.core.packet.bean.Reps {
    public int b_type;
    public com.tuya.sdk.ble.core.bean.BLEDpResponseBean bleDpResponseBean;
    public int flag;
    public boolean needAck;
    public int sn;
    public int type;
    public int version;

    public DpsReportRep() {
    }
}
