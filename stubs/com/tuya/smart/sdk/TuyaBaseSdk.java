/*
 * Stand-in for the vendor IoT SDK's internal TuyaBaseSdk. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.sdk;

public class TuyaBaseSdk {

    public TuyaBaseSdk() {
    }

    public static android.content.Context getApplication() {
        return null;
    }
}
