/*
 * Stand-in for the vendor IoT SDK's internal BeaconFilterSetting. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.bluet.api;

public class BeaconFilterSetting {

    public BeaconFilterSetting() {
    }

    public java.lang.String getDeviceAddress() {
        return null;
    }

    public java.lang.String getIBeaconUuid() {
        return null;
    }

    public java.lang.String getId() {
        return null;
    }

    public boolean isInvalid() {
        return false;
    }
}
