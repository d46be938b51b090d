/*
 * Stand-in for the vendor IoT SDK's internal ConfigCacheManager. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class ConfigCacheManager {

    public ConfigCacheManager() {
    }

    public com.tuya.sdk.bluetooth.ConfigCacheManager addUpdateListener(com.tuya.sdk.bluetooth.ConfigCacheManager.ScanUpdateListener p0) {
        return null;
    }

    public void clear() {
    }

    public void clearAll() {
    }

    public static com.tuya.sdk.bluetooth.ConfigCacheManager getInstance() {
        return null;
    }

    public void refresh(java.lang.String p0) {
    }

    public void removeCache(java.lang.String p0) {
    }

    public void setScanTimeout(int p0) {
    }

    public static interface ScanUpdateListener {

        public default void onBindDeviceListUpdate() {
        }
    }
}
