/*
 * Stand-in for the vendor IoT SDK's device instance (internal, named as the app names it). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.sdk.device;

import com.tuya.smart.interior.api.ITuyaSmartDeviceInstance;
import com.tuya.smart.sdk.bean.DeviceBean;

/** The smart-device instance; holds the device core. */
public class bdqbdpp implements ITuyaSmartDeviceInstance {
    public bqbdpqd bppdpdq;

    @Override
    public DeviceBean getDev(String devId) {
        return null;
    }
}
