/*
 * Stand-in for the vendor IoT SDK's internal AESCBCUtil. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.network.util;

public final class AESCBCUtil {
    private AESCBCUtil() {
    }

    public static String encrypt(byte[] key, String iv, String text) {
        throw new UnsupportedOperationException("no crypto in the stand-in");
    }
}
