/*
 * Stand-in for the vendor IoT SDK's sweeper cloud-storage config callback. Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.android.sweeper;

public interface ITuyaCloudConfigCallback {
    void onConfigSuccess(String bucket);

    void onConfigError(String errorCode, String errorMessage);
}
