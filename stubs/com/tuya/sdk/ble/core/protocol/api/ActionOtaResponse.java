/*
 * Stand-in for the vendor IoT SDK's internal ActionOtaResponse. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.protocol.api;

public class ActionOtaResponse {

    public ActionOtaResponse() {
    }

    public void onOtaError(int p0, java.lang.String p1) {
    }

    public void onOtaPercent(int p0) {
    }

    public void onOtaReady(int p0) {
    }

    public void onOtaSuccess(int p0) {
    }
}
