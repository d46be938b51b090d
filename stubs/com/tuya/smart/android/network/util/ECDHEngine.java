/*
 * Stand-in for the vendor IoT SDK's internal ECDHEngine. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.network.util;

public final class ECDHEngine {
    private ECDHEngine() {
    }

    public static class KeyEntity {
        public String ecdhPublicKey;
        public String ecdhPrivateKey;
    }

    public static KeyEntity generateKeyPair(String curve) {
        return new KeyEntity();
    }

    public static byte[] ecdhKey(String peerPublicKey, String privateKey) {
        throw new UnsupportedOperationException("no crypto in the stand-in");
    }

    public static String hmacSha256(byte[] key, byte[] data, boolean hex) {
        throw new UnsupportedOperationException("no crypto in the stand-in");
    }
}
