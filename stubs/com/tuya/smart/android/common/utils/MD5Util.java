/*
 * Stand-in for the vendor IoT SDK's internal MD5Util. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.common.utils;

public class MD5Util {

    public MD5Util() {
    }

    public static byte[] computeMD5Hash(byte[] p0) {
        return null;
    }

    public static java.lang.Object md5AsBase64For16(java.lang.String p0) {
        return null;
    }
}
