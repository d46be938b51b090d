/*
 * Stand-in for the vendor IoT SDK's internal SecurityCertBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.bean;

public class SecurityCertBean {

    public SecurityCertBean() {
    }

    public java.lang.String getCaSignature() {
        return null;
    }

    public java.lang.String getPublicKey() {
        return null;
    }
}
