/*
 * Stand-in for the vendor IoT SDK's internal OtaExtChannel. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.protocol.entity;

public class OtaExtChannel {
    public int id;
    public java.lang.String version;

    public OtaExtChannel() {
    }
}
