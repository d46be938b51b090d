/*
 * Stand-in for the vendor IoT SDK's internal SweeperP2PCallback. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.sweepe.p2p.callback;

public interface SweeperP2PCallback {
    void onSuccess();

    void onFailure(int errorCode);
}
