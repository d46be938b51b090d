/*
 * Stand-in for the vendor IoT SDK's internal ProductIdFormatter. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class ProductIdFormatter {

    public ProductIdFormatter() {
    }

    public static java.lang.String format(java.lang.String p0) {
        return null;
    }
}
