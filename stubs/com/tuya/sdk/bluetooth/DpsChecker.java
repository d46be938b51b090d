/*
 * Stand-in for the vendor IoT SDK's internal DpsChecker. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class DpsChecker {

    public DpsChecker() {
    }

    public static boolean check(java.lang.String p0, java.util.LinkedHashMap<java.lang.String,java.lang.Object> p1) {
        return false;
    }

    public static boolean check(java.lang.String p0, java.util.Map<java.lang.String,java.lang.Object> p1) {
        return false;
    }
}
