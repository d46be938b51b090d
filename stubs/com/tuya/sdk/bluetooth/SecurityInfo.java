/*
 * Stand-in for the vendor IoT SDK's internal SecurityInfo. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class SecurityInfo {
    public java.lang.String authKey;
    public java.lang.Object beaconKey;
    public java.lang.String caCert;
    public java.lang.Object encryptedAuthKey;
    public java.lang.String key1Hex;
    public java.lang.String key1RandomHex;
    public com.tuya.sdk.bluetooth.Key2Hex key2Hex;
    public byte[] key2Salt;
    public boolean needBeaconKey;
    public boolean newAuthKey;
    public java.lang.Object random;
    public java.lang.String secretKey1;
    public java.lang.String secretKey1Random;
    public byte[] seed;
    public byte[] srand;
    public boolean useCertAuth;
    public boolean useKey1;

    public SecurityInfo() {
    }
}
