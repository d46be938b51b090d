/*
 * Stand-in for the vendor IoT SDK's internal BeaconCollector. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class BeaconCollector {

    public BeaconCollector() {
    }

    public void addFrame(com.tuya.sdk.bluetooth.BeaconFrame p0) {
    }

    public boolean isComplete() {
        return false;
    }
}
