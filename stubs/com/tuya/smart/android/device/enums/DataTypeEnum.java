/*
 * Stand-in for the vendor IoT SDK's internal DataTypeEnum. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.device.enums;

public class DataTypeEnum {
    public static final com.tuya.smart.android.device.enums.DataTypeEnum OBJ = new com.tuya.smart.android.device.enums.DataTypeEnum();
    public static final com.tuya.smart.android.device.enums.DataTypeEnum RAW = new com.tuya.smart.android.device.enums.DataTypeEnum();

    public DataTypeEnum() {
    }

    public java.lang.CharSequence getType() {
        return null;
    }
}
