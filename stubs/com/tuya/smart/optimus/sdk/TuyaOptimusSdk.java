/*
 * Stand-in for the vendor IoT SDK's robot-vacuum kit entry (TuyaOptimusSdk). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.optimus.sdk;

import android.app.Application;

import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk;

import java.util.ArrayList;

public final class TuyaOptimusSdk {
    private static Application application;

    private TuyaOptimusSdk() {
    }

    public static void init(Application app) {
        application = app;
    }

    /**
     * The robot-vacuum kit: its voice-file list comes from VoiceCloud; map files and the
     * byte channel come from the robots (RobotCloud).
     */
    private static final ITuyaSweeperKitSdk SWEEPER = new ITuyaSweeperKitSdk() {
        @Override
        public com.tuya.smart.optimus.sweeper.api.ITuyaSweeperFileDownload newFileDownloadInstance(String devId) {
            return callback -> com.tuya.smart.home.sdk.MainThread.post(() -> callback.onSuccess(com.tuya.smart.home.sdk.VoiceCloud.packs()));
        }

        @Override
        public com.tuya.smart.optimus.sweeper.api.ITuyaSweeper getSweeperInstance() {
            return com.tuya.smart.home.sdk.RobotCloud.sweeper();
        }
    };

    public static <T> T getManager(Class<T> type) {
        return type == ITuyaSweeperKitSdk.class ? type.cast(SWEEPER) : null;
    }
}
