/*
 * Stand-in for the vendor IoT SDK's internal BeaconRequest. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class BeaconRequest {

    public BeaconRequest() {
    }

    public static class Builder {

        public com.tuya.sdk.bluetooth.BeaconRequest.Builder localKey(java.lang.String p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.BeaconRequest.Builder mac(java.lang.String p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.BeaconRequest.Builder devId(java.lang.String p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.BeaconRequest.Builder retries(int p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.BeaconRequest.Builder timeout(long p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.BeaconRequest.Builder callback(com.tuya.sdk.bluetooth.TuyaBeaconConnector.ResponseCallback p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.BeaconRequest build() {
            return null;
        }



        public Builder() {
        }

        public com.tuya.sdk.bluetooth.BeaconRequest.Builder cmd(byte p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.BeaconRequest.Builder params(byte[] p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.BeaconRequest.Builder subCmd(byte p0) {
            return this;
        }
    }
}
