/*
 * Stand-in for the vendor IoT SDK's internal ITuyaIPCInside. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.camera.sdk.api;

public interface ITuyaIPCInside {
    void cameraP2PManagerDecrease(String devId);
}
