/*
 * Stand-in for the vendor IoT SDK's internal DpValueConverter. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class DpValueConverter {

    public DpValueConverter() {
    }

    public static java.lang.Object convert(int p0, java.lang.Object p1) {
        return null;
    }

    public static java.lang.Object convertWithSchema(int p0, java.lang.Object p1, com.tuya.smart.android.device.bean.SchemaBean p2) {
        return null;
    }
}
