/*
 * Stand-in for the vendor IoT SDK's cloud domain bean (Domain). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.android.user.bean;

/**
 * The cloud region a user belongs to; the app only passes it on (ApiTransfer.domainTr).
 */
public class Domain {
    private String regionCode;

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
}
