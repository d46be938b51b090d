/*
 * Stand-in for the vendor IoT SDK's internal XRequest. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.connect.request;

public class XRequest extends com.tuya.sdk.bluetooth.BleRequestBuilder {

    public XRequest() {
    }

    public XRequest(byte[] p0, com.tuya.smart.android.ble.connect.request.XResponse p1) {
    }

    public XRequest(java.lang.Object p0, com.tuya.smart.android.ble.connect.request.XResponse p1) {
    }

    public void deliverError(com.tuya.sdk.ble.service.exception.BleConnectionException p0) {
    }

    public java.util.UUID getServiceUuid() {
        return null;
    }

    public void onCommandSuccess() {
    }

    public void onError(java.lang.Exception p0) {
    }

    public void setCharacterUuid(java.util.UUID p0) {
    }

    public void setMac(java.lang.Object p0) {
    }

    public void setServiceUuid(java.util.UUID p0) {
    }

    public void setWriteNoRsp(boolean p0) {
    }
}
