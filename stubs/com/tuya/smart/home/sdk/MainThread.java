/*
 * Stand-in for the vendor IoT SDK's callback delivery (the SDK answers on the main looper). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers every answer of the stand-in cloud on the main looper, as the SDK does.
 */
public final class MainThread {
    private MainThread() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
