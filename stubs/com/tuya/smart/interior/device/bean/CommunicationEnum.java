/*
 * Stand-in for the vendor IoT SDK's internal CommunicationEnum. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.interior.device.bean;

public class CommunicationEnum {
    public static java.lang.Object BLE;

    public CommunicationEnum() {
    }

    public static com.tuya.smart.interior.device.bean.CommunicationEnum getEnum(int p0) {
        return null;
    }
}
