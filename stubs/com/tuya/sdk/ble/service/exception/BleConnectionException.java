/*
 * Stand-in for the vendor IoT SDK's internal BleConnectionException. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.service.exception;

public class BleConnectionException extends java.lang.Exception {

    public BleConnectionException() {
    }

    public BleConnectionException(java.lang.String p0) {
    }
}
