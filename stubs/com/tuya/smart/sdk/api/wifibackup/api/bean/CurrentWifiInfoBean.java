/*
 * Stand-in for the vendor IoT SDK's internal CurrentWifiInfoBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.sdk.api.wifibackup.api.bean;

public class CurrentWifiInfoBean {
}
