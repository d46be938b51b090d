/*
 * Stand-in for the vendor IoT SDK's internal WiFiDevInfoConverter. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class WiFiDevInfoConverter {

    public WiFiDevInfoConverter() {
    }

    public static void convert(com.tuya.sdk.ble.core.bean.WiFiDevInfo p0, com.tuya.smart.android.ble.api.BleWiFiDeviceBean p1) {
    }

    public static void convert(com.tuya.sdk.ble.core.packet.bean.WiFiDevInfoRep p0, com.tuya.sdk.ble.core.bean.WiFiDevInfo p1) {
    }
}
