/*
 * Stand-in for the vendor IoT SDK's internal DataKV. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.utils;

public class DataKV {
    public static final com.tuya.sdk.ble.core.utils.DataKV INSTANCE = new com.tuya.sdk.ble.core.utils.DataKV();

    public DataKV() {
    }

    public void clear() {
    }

    public long getUpdateTime(java.lang.String p0, long p1) {
        return 0L;
    }

    public java.lang.String getV(java.lang.String p0, java.lang.String p1) {
        return null;
    }

    public void saveUpdateTime(java.lang.String p0, long p1) {
    }

    public void saveV(java.lang.String p0, java.lang.String p1) {
    }
}
