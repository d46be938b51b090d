/*
 * Stand-in for the vendor IoT SDK's internal SafeHandler. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.blescan.utils;

public class SafeHandler extends android.os.Handler {

    public SafeHandler() {
    }

    public SafeHandler(android.os.Looper p0) {
    }
}
