/*
 * Stand-in for the vendor IoT SDK's internal ITuyaDevListCacheManager. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.interior.device;

import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaDevListCacheManager {
    DeviceRespBean getDevRespBean(String devId);

    DeviceBean getDev(String devId);
}
