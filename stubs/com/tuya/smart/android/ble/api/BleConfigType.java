/*
 * Stand-in for the vendor IoT SDK's internal BleConfigType. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.api;

public class BleConfigType {
    public static final com.tuya.smart.android.ble.api.BleConfigType CONFIG_TYPE_BEACON = new com.tuya.smart.android.ble.api.BleConfigType();
    public static final com.tuya.smart.android.ble.api.BleConfigType CONFIG_TYPE_CAT1 = new com.tuya.smart.android.ble.api.BleConfigType();
    public static final com.tuya.smart.android.ble.api.BleConfigType CONFIG_TYPE_SINGLE = new com.tuya.smart.android.ble.api.BleConfigType();
    public static final com.tuya.smart.android.ble.api.BleConfigType CONFIG_TYPE_WIFI = new com.tuya.smart.android.ble.api.BleConfigType();
    public static final com.tuya.smart.android.ble.api.BleConfigType CONFIG_TYPE_WIFI_P3_PLUS_BLE_FIRST = new com.tuya.smart.android.ble.api.BleConfigType();
    public static final com.tuya.smart.android.ble.api.BleConfigType CONFIG_TYPE_WIFI_P4_PLUS_BLE_FIRST = new com.tuya.smart.android.ble.api.BleConfigType();
    public static final com.tuya.smart.android.ble.api.BleConfigType CONFIG_TYPE_ZIG_BEE = new com.tuya.smart.android.ble.api.BleConfigType();
    public static final com.tuya.smart.android.ble.api.BleConfigType PROVIDER_SINGLE_BLE = new com.tuya.smart.android.ble.api.BleConfigType();

    public BleConfigType() {
    }

    public java.lang.String getType() {
        return null;
    }
}
