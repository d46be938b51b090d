/*
 * Stand-in for the vendor IoT SDK's internal DpsCacheStore. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class DpsCacheStore {

    public DpsCacheStore() {
    }

    public static void saveDps(java.lang.String p0, java.lang.String p1) {
    }

    public static void saveDpsWithTime(java.lang.String p0, java.lang.String p1, java.util.Map<java.lang.String,java.lang.Long> p2) {
    }

    public static void setConnecting(java.lang.String p0, boolean p1) {
    }

    public void updateDps(java.lang.String p0, com.tuya.sdk.ble.core.bean.BLEDpBean p1, long p2, boolean p3) {
    }

}
