/*
 * Stand-in for the vendor IoT SDK's internal DeviceCacheManager. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.device;

import com.tuya.smart.interior.device.bean.DeviceRespBean;

public final class DeviceCacheManager {
    private static final DeviceCacheManager INSTANCE = new DeviceCacheManager();

    public static DeviceCacheManager getInstance() {
        return INSTANCE;
    }

    public DeviceRespBean getDevRespBean(String devId) {
        return null;
    }
}
