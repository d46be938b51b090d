/*
 * Stand-in for the vendor IoT SDK's push kinds (PushType). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.sdk.bean.push;

public enum PushType {
    PUSH_ALARM, PUSH_FAMILY, PUSH_NOTIFY, PUSH_MARKETING
}
