/*
 * Stand-in for the vendor IoT SDK's log interception hook (ILogInterception). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.android.common.utils.log;

public interface ILogInterception {
    void log(int logLevel, String tag, String message);
}
