/*
 * Stand-in for the vendor IoT SDK's internal IP4SuperSecurityAction. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.protocol.api;

public class IP4SuperSecurityAction {

    public IP4SuperSecurityAction() {
    }

    public java.lang.Object encryptRandom(java.lang.String p0, com.tuya.smart.home.sdk.callback.ITuyaResultCallback<java.lang.String> p1) {
        return null;
    }

    public java.lang.Object fetchServerSecurityCert(com.tuya.smart.home.sdk.callback.ITuyaResultCallback<com.tuya.sdk.ble.core.bean.SecurityCertBean> p0) {
        return null;
    }

    public java.lang.Object validateDeviceCert(java.lang.String p0, java.lang.String p1, com.tuya.smart.home.sdk.callback.ITuyaResultCallback<java.lang.String> p2) {
        return null;
    }

    public java.lang.Object validateDeviceCertCorrect(java.lang.String p0, java.lang.String p1, java.lang.String p2, com.tuya.smart.home.sdk.callback.ITuyaResultCallback<java.lang.Boolean> p3) {
        return null;
    }
}
