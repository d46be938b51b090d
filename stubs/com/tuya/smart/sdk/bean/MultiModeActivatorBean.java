/*
 * Stand-in for the vendor IoT SDK's multi-mode activator bean (MultiModeActivatorBean). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.sdk.bean;

public class MultiModeActivatorBean {
    public int deviceType;
    public String uuid;
    public String address;
    public String mac;
    public String ssid;
    public String pwd;
    public String token;
    public long homeId;
    public long timeout;

    public String productId;
    public long phase1Timeout;
}
