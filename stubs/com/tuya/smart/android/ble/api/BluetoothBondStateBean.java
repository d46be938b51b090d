/*
 * Stand-in for the vendor IoT SDK's internal BluetoothBondStateBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.api;

public class BluetoothBondStateBean {
    public java.lang.Object bluetoothName;
    public java.lang.Object connectState;
    public java.lang.Object ctkd;
    public java.lang.String mac;
    public java.lang.Object pair;

    public BluetoothBondStateBean() {
    }
}
