/*
 * Stand-in for the vendor IoT SDK's device plugin (ITuyaDevicePlugin). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.interior.api;

import com.tuya.smart.interior.device.ITuyaDevListCacheManager;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.android.mqtt.ITuyaMqttChannel;

public interface ITuyaDevicePlugin {
    ITuyaSmartDeviceInstance getTuyaSmartDeviceInstance();

    default ITuyaMqttChannel getMqttChannelInstance() {
        return null;
    }

    default ITuyaDevice newDeviceInstance(String devId) {
        return null;
    }


    default ITuyaDevListCacheManager getDevListCacheManager() {
        return null;
    }
}
