/*
 * Stand-in for the vendor IoT SDK's internal BulkDataSummaryRep. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.packet.bean;

public class BulkDataSummaryRep extends com.tuya.sdk.ble.core.packet.bean.Reps {
    public int bulkIndex;
    public int bulkLen;
    public byte[] crc16;
    public int pkgNum;
    public int type;

    public BulkDataSummaryRep() {
    }
}
