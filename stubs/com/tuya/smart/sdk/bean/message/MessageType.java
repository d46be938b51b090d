/*
 * Stand-in for the vendor IoT SDK's message kinds (MessageType). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.sdk.bean.message;

public enum MessageType {
    MSG_REPORT, MSG_FAMILY, MSG_NOTIFY
}
