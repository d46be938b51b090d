/*
 * Stand-in for the vendor IoT SDK's activator mode enum (ActivatorModelEnum). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.sdk.enums;

public enum ActivatorModelEnum {
    TY_EZ, TY_AP, TY_QR
}
