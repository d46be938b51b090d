/*
 * Stand-in for the vendor IoT SDK's transfer channel connect callback. Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk.callback;

public interface ITuyaTransferCallback {
    void onConnectSuccess();

    void onConnectError(String errorCode, String errorMessage);
}
