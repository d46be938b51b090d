/*
 * Stand-in for the vendor IoT SDK's internal DpsInfoBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.sdk.bean;

public class DpsInfoBean {

    public DpsInfoBean() {
    }

    public java.lang.String getDps() {
        return null;
    }

    public java.util.Map<java.lang.String,java.lang.Long> getDpsTime() {
        return null;
    }
}
