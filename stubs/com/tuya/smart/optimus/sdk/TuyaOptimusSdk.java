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

    /** The robot-vacuum kit; its voice-file list is empty (the stand-in cloud holds no voice packs). */
    private static final ITuyaSweeperKitSdk SWEEPER = devId -> callback ->
            com.tuya.smart.home.sdk.MainThread.post(() -> callback.onSuccess(new ArrayList<>()));

    public static <T> T getManager(Class<T> type) {
        return type == ITuyaSweeperKitSdk.class ? type.cast(SWEEPER) : null;
    }
}
