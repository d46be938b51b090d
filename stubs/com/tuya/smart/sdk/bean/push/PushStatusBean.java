/*
 * Stand-in for the vendor IoT SDK's push switch answer (PushStatusBean). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.sdk.bean.push;

public class PushStatusBean {
    private String deviceId;
    /** "1" when push is on, "0" when off. */
    private String isPushEnable;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIsPushEnable() {
        return isPushEnable;
    }

    public void setIsPushEnable(String isPushEnable) {
        this.isPushEnable = isPushEnable;
    }
}
