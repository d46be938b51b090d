/*
 * Starts and stops the sweeper kit's byte-data channel through the Tuya Optimus SDK manager. The
 * listener passed to start receives the channel's data. The channel keeps no state of its own
 * apart from its lazily created single instance.
 */
package com.brivinor.lib.ty.device.api.devices;

import com.tuya.smart.android.sweeper.ITuyaSweeperByteDataListener;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk;

public class SweeperChannel {
    /**
     * Volatile so the double-checked locking in getInstance is sound.
     */
    private static volatile SweeperChannel instance;

    private SweeperChannel() {
    }

    public static SweeperChannel getInstance() {
        if (instance == null) {
            synchronized (SweeperChannel.class) {
                if (instance == null) {
                    instance = new SweeperChannel();
                }
            }
        }
        return instance;
    }

    /**
     * Each call fetches the sweeper instance from the manager again.
     */
    void startByteDataChannel(ITuyaSweeperByteDataListener tuyaSweeperByteDataListener) {
        TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class)
                .getSweeperInstance()
                .startConnectSweeperByteDataChannel(tuyaSweeperByteDataListener);
    }

    void stopByteDataChannel() {
        TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class)
                .getSweeperInstance()
                .stopConnectSweeperByteDataChannel();
    }
}
