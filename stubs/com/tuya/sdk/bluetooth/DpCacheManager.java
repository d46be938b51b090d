/*
 * Stand-in for the vendor IoT SDK's internal DpCacheManager. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class DpCacheManager {

    public DpCacheManager() {
    }

    public DpCacheManager(com.tuya.smart.android.common.utils.SafeHandler p0) {
    }

    public void cacheDps(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3, boolean p4) {
    }

    public com.tuya.sdk.ble.core.bean.BLEDpResponseBean getAllDpResponseBean() {
        return null;
    }

    public void onDpRequested(int p0) {
    }

    public void saveAddress(java.lang.String p0, java.lang.String p1) {
    }

    public void uploadCache() {
    }
}
