/*
 * Stand-in for the vendor IoT SDK's device plugin (ITuyaDevicePlugin). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.interior.api;

public interface ITuyaDevicePlugin {
    Object getTuyaSmartDeviceInstance();
}
