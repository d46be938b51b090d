/*
 * Stand-in for the vendor IoT SDK's internal TuyaSecurityManager. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.security;

public class TuyaSecurityManager {
    public static final com.tuya.sdk.ble.core.security.TuyaSecurityManager INSTANCE = new com.tuya.sdk.ble.core.security.TuyaSecurityManager();

    public TuyaSecurityManager() {
    }

    public java.lang.String filterLocalProcessing(java.lang.String p0, java.lang.String p1) {
        return null;
    }

    public boolean isBigDataLocalProcessing(java.lang.String p0) {
        return false;
    }
}
