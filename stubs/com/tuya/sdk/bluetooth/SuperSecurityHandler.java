/*
 * Stand-in for the vendor IoT SDK's internal SuperSecurityHandler. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class SuperSecurityHandler extends com.tuya.sdk.ble.core.protocol.api.IP4SuperSecurityAction {

    public SuperSecurityHandler() {
    }
}
