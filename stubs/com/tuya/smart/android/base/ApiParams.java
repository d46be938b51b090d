/*
 * Stand-in for the vendor IoT SDK's internal ApiParams. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.base;

public class ApiParams extends com.tuya.smart.android.network.TuyaApiParams {

    public ApiParams() {
    }

    public ApiParams(java.lang.String p0, java.lang.String p1) {
    }
}
