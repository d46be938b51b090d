/*
 * Stand-in for the vendor IoT SDK's internal ExtendedInvalidCipherTextException. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.sigmesh.util;

public class ExtendedInvalidCipherTextException extends java.lang.Exception {

    public ExtendedInvalidCipherTextException() {
    }

    public java.lang.String getMessage() {
        return null;
    }

    public java.lang.Object getTag() {
        return null;
    }
}
