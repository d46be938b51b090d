/*
 * Stand-in for the vendor IoT SDK's internal ITuyaSmartDeviceInstance. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.interior.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaSmartDeviceInstance {
    DeviceBean getDev(String devId);
}
