/*
 * Stand-in for the vendor IoT SDK's internal OtaUpgrader. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ota.service;

import com.tuya.smart.sdk.api.IOtaListener;

public class OtaUpgrader {
    public void init(String devId, IOtaListener listener) {
    }

    public void release() {
    }
}
