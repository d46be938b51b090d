/*
 * Stand-in for the vendor IoT SDK's internal BeaconAuthBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.api;

public class BeaconAuthBean {

    public BeaconAuthBean() {
    }

    public int getCmd() {
        return 0;
    }

    public java.lang.String getDevId() {
        return null;
    }

    public java.lang.Object getGroup() {
        return null;
    }

    public java.lang.String getMac() {
        return null;
    }

    public void setCmd(int p0) {
    }

    public void setDevId(java.lang.String p0) {
    }

    public void setGroup(byte p0) {
    }

    public void setMac(java.lang.String p0) {
    }

    public void setResult(boolean p0) {
    }

    public void setS1(java.lang.String p0) {
    }
}
