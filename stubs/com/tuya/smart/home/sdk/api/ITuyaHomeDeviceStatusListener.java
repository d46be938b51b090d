/*
 * Stand-in for the vendor IoT SDK's home device status listener (ITuyaHomeDeviceStatusListener). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk.api;

public interface ITuyaHomeDeviceStatusListener {
    void onDeviceDpUpdate(String devId, String dpStr);

    void onDeviceStatusChanged(String devId, boolean online);

    void onDeviceInfoUpdate(String devId);
}
