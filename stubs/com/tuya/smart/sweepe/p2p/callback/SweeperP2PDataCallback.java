/*
 * Stand-in for the vendor IoT SDK's internal SweeperP2PDataCallback. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.sweepe.p2p.callback;

import com.tuya.smart.sweepe.p2p.bean.SweeperP2PBean;

public interface SweeperP2PDataCallback {
    void onFailure(int errorCode);

    void receiveData(int type, SweeperP2PBean data);
}
