/*
 * Stand-in for the vendor IoT SDK's internal AuthKeyBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.connect.bean;

public class AuthKeyBean {
    public java.lang.Object encryptedAuthKey;
    public java.lang.Object random;

    public AuthKeyBean() {
    }

    public java.lang.String getDevId() {
        return null;
    }

    public java.lang.CharSequence getErrorCode() {
        return null;
    }

    public java.lang.Object getErrorMsg() {
        return null;
    }

    public java.lang.Object getIconUrl() {
        return null;
    }

    public java.lang.String getName() {
        return null;
    }
}
