/*
 * Stand-in for the vendor IoT SDK's internal DevRequest. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.protocol.entity;

public class DevRequest {

    public DevRequest() {
    }

    public DevRequest(java.lang.Object p0, int p1) {
    }

    public DevRequest(int p0, int p1) {
    }

    public int getDr_code() {
        return 0;
    }

    public java.lang.Object getInput() {
        return null;
    }

    public int getReq_sn() {
        return 0;
    }

    public java.lang.Object getRequestParams() {
        return null;
    }

    public void setInput(byte[] p0) {
    }

    public void setInput(int p0) {
    }

    public void setInput(long p0) {
    }

    public void setRequestParams(com.tuya.smart.android.ble.api.DeviceDataBean p0) {
    }

    public void setRequestParams(java.lang.Object p0) {
    }

    public void setRequestParams(java.lang.String p0) {
    }
}
