/*
 * Stand-in for the vendor IoT SDK's internal BleUuids. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class BleUuids {
    public static java.util.UUID CHARACTERISTIC_UUID;
    public static java.util.UUID CHARACTER_UUID;
    public static java.lang.Object COMM_CHARACTERISTIC_UUID;
    public static java.lang.Object COMM_CHAR_UUID;
    public static java.lang.Object COMM_SERVICE_UUID;
    public static final com.tuya.sdk.bluetooth.BleUuids EXTRA_CHAR_UUID = new com.tuya.sdk.bluetooth.BleUuids();
    public static java.lang.Object EXTRA_SERVICE_UUID;
    public static java.lang.Object NOTIFY_CHARACTERISTIC_UUID;
    public static java.lang.Object NOTIFY_CHAR_UUID;
    public static java.lang.Object NOTIFY_SERVICE_UUID;
    public static java.util.UUID OTA_CHAR_UUID;
    public static java.util.UUID OTA_SERVICE_UUID;
    public static java.util.UUID SERVICE_UUID;

    public BleUuids() {
    }
}
