/*
 * Stand-in for the vendor IoT SDK's SDK entry (TuyaSdk). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.sdk;

import android.app.Application;
import android.util.Log;

/**
 * Remembers the application the SDK was started with. The stand-in cloud needs no key: the app's
 * key and secret are only kept.
 */
public final class TuyaSdk {
    private static Application application;
    private static String appKey;

    private TuyaSdk() {
    }

    public static void init(Application app, String key, String secret) {
        application = app;
        appKey = key;
        Log.i("TuyaStandIn", "SDK started for " + app.getPackageName() + " with app key " + key);
    }

    public static Application getApplication() {
        return application;
    }
}
