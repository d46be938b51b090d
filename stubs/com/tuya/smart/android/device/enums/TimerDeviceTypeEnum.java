/*
 * Stand-in for the vendor IoT SDK's timer device type enum (TimerDeviceTypeEnum). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.android.device.enums;

public enum TimerDeviceTypeEnum {
    DEVICE, GROUP
}
