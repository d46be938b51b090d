/*
 * Stand-in for the vendor IoT SDK's sweeper byte channel listener. Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.android.sweeper;

import com.tuya.smart.android.sweeper.bean.SweeperByteData;

public interface ITuyaSweeperByteDataListener {
    void onSweeperByteData(SweeperByteData data);

    void onFailure(int code, String message);
}
