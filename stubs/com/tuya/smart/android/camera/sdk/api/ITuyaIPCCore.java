/*
 * Stand-in for the vendor IoT SDK's internal ITuyaIPCCore. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.camera.sdk.api;

import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;

public interface ITuyaIPCCore {
    <T> ITuyaSmartCameraP2P<T> createCameraP2P(String devId);
}
