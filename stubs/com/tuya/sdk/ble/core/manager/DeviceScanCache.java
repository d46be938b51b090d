/*
 * Stand-in for the vendor IoT SDK's internal DeviceScanCache. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.manager;

public class DeviceScanCache {
    public static final com.tuya.sdk.ble.core.manager.DeviceScanCache INSTANCE = new com.tuya.sdk.ble.core.manager.DeviceScanCache();
    public java.util.List<com.tuya.sdk.ble.core.bean.BLEScanDevBean> mBindDeviceList;
    public java.util.List<com.tuya.sdk.ble.core.bean.BLEScanDevBean> mUnbindDeviceList;

    public DeviceScanCache() {
    }

    public com.tuya.sdk.ble.core.manager.DeviceScanCache addNewScanDevBean(com.tuya.sdk.ble.core.bean.BLEScanDevBean p0, java.util.List<com.tuya.sdk.ble.core.bean.BLEScanDevBean> p1) {
        return null;
    }

    public void clearCache() {
    }
}
