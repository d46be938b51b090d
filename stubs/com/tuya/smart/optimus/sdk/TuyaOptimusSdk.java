/*
 * Stand-in for the vendor IoT SDK's robot-vacuum kit entry (TuyaOptimusSdk). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.optimus.sdk;

import android.app.Application;

public final class TuyaOptimusSdk {
    private static Application application;

    private TuyaOptimusSdk() {
    }

    public static void init(Application app) {
        application = app;
    }
}
