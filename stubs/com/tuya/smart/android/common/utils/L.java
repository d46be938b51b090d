/*
 * Stand-in for the vendor IoT SDK's SDK logger (L). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.android.common.utils;

import android.util.Log;

import com.tuya.smart.android.common.utils.log.ILogInterception;

/**
 * The SDK's log: every line goes to android.util.Log and, when its level is at least the one the
 * interception was set for, to the interception too.
 */
public final class L {
    private static volatile ILogInterception interception;
    private static volatile int interceptionLevel = Log.VERBOSE;

    private L() {
    }

    public static void setLogInterception(int level, ILogInterception logInterception) {
        interceptionLevel = level;
        interception = logInterception;
    }

    private static void log(int level, String tag, String message) {
        Log.println(level, tag, String.valueOf(message));
        ILogInterception hook = interception;
        if (hook != null && level >= interceptionLevel) {
            hook.log(level, tag, message);
        }
    }

    public static void d(String tag, String message) {
        log(Log.DEBUG, tag, message);
    }

    public static void i(String tag, String message) {
        log(Log.INFO, tag, message);
    }

    public static void v(String tag, String message) {
        log(Log.VERBOSE, tag, message);
    }

    public static void w(String tag, String message) {
        log(Log.WARN, tag, message);
    }

    public static void e(String tag, String message) {
        log(Log.ERROR, tag, message);
    }

    /** Whether SDK logging is on; always on in the stand-in. */
    public static boolean getLogStatus() {
        return true;
    }
}
