/*
 * Stand-in for the vendor IoT SDK's internal TimeDpResponseBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.bean;

public class TimeDpResponseBean {
    public com.tuya.sdk.ble.core.bean.BLEDpResponseBean dpResponseBean;
    public int dpTime;
    public int subType;
    public int type;

    public TimeDpResponseBean() {
    }
}
