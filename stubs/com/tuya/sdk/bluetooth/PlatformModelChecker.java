/*
 * Stand-in for the vendor IoT SDK's internal PlatformModelChecker. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class PlatformModelChecker {

    public PlatformModelChecker() {
    }

    public static java.lang.CharSequence getPrimaryBrand() {
        return null;
    }

    public static java.lang.CharSequence getSecondaryBrand() {
        return null;
    }
}
