/*
 * Stand-in for the vendor IoT SDK's internal ModelFilterList. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class ModelFilterList {
    public static java.lang.String[] MODEL_KEYWORDS;

    public ModelFilterList() {
    }
}
