/*
 * Stand-in for the vendor IoT SDK's sweeper file download listener. Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.android.sweeper;

public interface ITuyaByteDataListener {
    void onSweeperByteData(byte[] data);

    void onFailure(int code, String message);
}
