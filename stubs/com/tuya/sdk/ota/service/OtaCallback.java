/*
 * Stand-in for the vendor IoT SDK's internal OtaCallback. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ota.service;

public interface OtaCallback {
    void onSuccess(int otaType);

    void onFailure(int otaType, String code, String error);
}
