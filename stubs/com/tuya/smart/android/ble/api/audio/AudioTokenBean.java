/*
 * Stand-in for the vendor IoT SDK's internal AudioTokenBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.api.audio;

public class AudioTokenBean {
    public java.lang.String md5Token;
    public java.lang.Object token;
    public int tokenRequestType;

    public AudioTokenBean() {
    }
}
