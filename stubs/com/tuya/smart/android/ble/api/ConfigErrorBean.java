/*
 * Stand-in for the vendor IoT SDK's internal ConfigErrorBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.api;

public class ConfigErrorBean {
    public java.lang.String devId;
    public java.lang.Object errorCode;
    public java.lang.Object errorMsg;
    public java.lang.Object iconUrl;
    public java.lang.String name;

    public ConfigErrorBean() {
    }
}
