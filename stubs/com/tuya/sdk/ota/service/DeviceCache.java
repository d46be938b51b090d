/*
 * Stand-in for the vendor IoT SDK's internal DeviceCache. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ota.service;

import com.tuya.smart.sdk.bean.DeviceBean;

public final class DeviceCache {
    private DeviceCache() {
    }

    public static DeviceBean getDeviceBean(String devId) {
        return null;
    }
}
