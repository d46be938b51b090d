/*
 * Stand-in for the vendor IoT SDK's internal ContentData. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.packet.bean;

public class ContentData extends com.tuya.sdk.ble.core.packet.bean.Reps {

    public ContentData() {
    }

    public int getDialogId() {
        return 0;
    }
}
