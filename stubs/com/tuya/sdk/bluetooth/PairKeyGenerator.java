/*
 * Stand-in for the vendor IoT SDK's internal PairKeyGenerator. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class PairKeyGenerator {

    public PairKeyGenerator() {
    }

    public static byte[] generate(java.lang.String p0) {
        return null;
    }
}
