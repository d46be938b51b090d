/*
 * Stand-in for the vendor IoT SDK's internal DeviceBizPropBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk.bean;

public class DeviceBizPropBean {
    private String beaconKey;
    private String bluetoothCapability;

    public String getBeaconKey() {
        return beaconKey;
    }

    public String getBluetoothCapability() {
        return bluetoothCapability;
    }

    public void setBluetoothCapability(String bluetoothCapability) {
        this.bluetoothCapability = bluetoothCapability;
    }
}
