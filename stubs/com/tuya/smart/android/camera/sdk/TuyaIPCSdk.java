/*
 * Stand-in for the vendor IoT SDK's internal TuyaIPCSdk. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.camera.sdk;

import com.tuya.smart.android.camera.sdk.api.ITuyaIPCCore;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCInside;

/** No camera SDK in this build: no camera instance is available. */
public final class TuyaIPCSdk {
    private TuyaIPCSdk() {
    }

    public static ITuyaIPCCore getCameraInstance() {
        return null;
    }

    public static ITuyaIPCInside getInside() {
        return null;
    }
}
