/*
 * Stand-in for the vendor IoT SDK's internal BeaconScanFilterReceiveListener. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.bluet.api;

public class BeaconScanFilterReceiveListener {

    public BeaconScanFilterReceiveListener() {
    }

    public void onTuyaDeviceFound(com.tuya.smart.bluet.api.ScanDeviceResult p0) {
    }
}
