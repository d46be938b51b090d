/*
 * Stand-in for the vendor IoT SDK's internal OtaV2DataModel. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class OtaV2DataModel {

    public OtaV2DataModel() {
    }

    public OtaV2DataModel(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) {
    }

    public byte[] buildInfo(java.lang.Object p0) {
        return null;
    }

    public byte[] getData() {
        return null;
    }

    public int getIndex() {
        return 0;
    }

    public byte[] getInfoBytes(java.lang.Object p0) {
        return null;
    }

    public int getOffset(com.tuya.sdk.ble.core.packet.bean.OTAFileRep p0) {
        return 0;
    }

    public java.lang.Object getOtaType() {
        return null;
    }

    public int getPercent() {
        return 0;
    }

    public java.lang.Object getStage() {
        return null;
    }

    public int handleFileRep(com.tuya.sdk.ble.core.packet.bean.OTAFileRep p0) {
        return 0;
    }

    public byte[] nextPacket() {
        return null;
    }

    public void setMaxLimit(java.lang.Object p0) {
    }

    public void setOffset(java.lang.Object p0) {
    }
}
