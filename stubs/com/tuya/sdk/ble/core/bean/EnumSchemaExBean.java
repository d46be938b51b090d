/*
 * Stand-in for the vendor IoT SDK's internal EnumSchemaExBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.bean;

public class EnumSchemaExBean {

    public EnumSchemaExBean() {
    }

    public java.util.Collection getRange() {
        return null;
    }
}
