/*
 * Stand-in for the vendor IoT SDK's user callback (IBooleanCallback). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.android.user.api;

public interface IBooleanCallback {
    void onSuccess();

    void onError(String code, String error);
}
