/*
 * Stand-in for the vendor IoT SDK's internal WifiSecureBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.device.wifibackup.bean;

public class WifiSecureBean {
    public String devId;
    public String tId;
    public String curve;
    public String pubkey;
}
