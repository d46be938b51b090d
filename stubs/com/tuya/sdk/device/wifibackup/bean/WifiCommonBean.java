/*
 * Stand-in for the vendor IoT SDK's internal WifiCommonBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.device.wifibackup.bean;

public class WifiCommonBean<T> {
    public String reqType;
    public T data;
}
