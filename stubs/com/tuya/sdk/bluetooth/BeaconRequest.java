/*
 * Stand-in for the vendor IoT SDK's internal BeaconRequest. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class BeaconRequest {

    public BeaconRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public com.tuya.sdk.bluetooth.BeaconRequest.Builder cmd(byte p0) {
            return null;
        }

        public java.util.Map<java.lang.String,java.lang.Object> params(byte[] p0) {
            return null;
        }

        public java.lang.Object subCmd(byte p0) {
            return null;
        }
    }
}
