/*
 * Stand-in for the vendor IoT SDK's internal SigMeshNetwork. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class SigMeshNetwork {

    public SigMeshNetwork() {
    }

    public com.tuya.sdk.sigmesh.bean.Message decodeMessage(byte[] p0) throws com.tuya.sdk.sigmesh.util.ExtendedInvalidCipherTextException {
        return null;
    }
}
