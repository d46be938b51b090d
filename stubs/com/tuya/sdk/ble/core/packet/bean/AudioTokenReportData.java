/*
 * Stand-in for the vendor IoT SDK's internal AudioTokenReportData. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.packet.bean;

public class AudioTokenReportData extends com.tuya.sdk.ble.core.packet.bean.AbsSubcontractReps {
    public java.lang.String tokenData;

    public AudioTokenReportData() {
    }
}
