/*
 * Stand-in for the vendor IoT SDK's internal ResultCallback. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class ResultCallback<T0> {

    public ResultCallback() {
    }

    public void onError(int p0, java.lang.String p1) {
    }

    public void onSuccess(boolean p0) {
    }
}
