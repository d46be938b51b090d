/*
 * Stand-in for the vendor IoT SDK's internal SecureUtils. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.sigmesh.util;

public class SecureUtils {

    public SecureUtils() {
    }

    public static byte[] decrypt(byte[] p0, byte[] p1, byte[] p2, int p3) throws com.tuya.bouncycastle.crypto.InvalidCipherTextException {
        return null;
    }

    public static java.lang.Object derive(java.lang.Object p0) {
        return null;
    }
}
