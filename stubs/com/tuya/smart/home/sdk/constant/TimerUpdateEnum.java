/*
 * Stand-in for the vendor IoT SDK's timer update enum (TimerUpdateEnum). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk.constant;

public enum TimerUpdateEnum {
    OPEN, CLOSE, DELETE
}
