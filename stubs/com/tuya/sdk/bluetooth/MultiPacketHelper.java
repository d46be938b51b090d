/*
 * Stand-in for the vendor IoT SDK's internal MultiPacketHelper. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class MultiPacketHelper {

    public MultiPacketHelper() {
    }

    public byte[] getNextPacket() {
        return null;
    }

    public byte[] nextPacket() {
        return null;
    }

    public static class Builder {

        public com.tuya.sdk.bluetooth.MultiPacketHelper.Builder setMap(java.util.Map<java.lang.String, java.lang.Object> p0) {
            return this;
        }



        public Builder() {
        }

        public com.tuya.sdk.bluetooth.MultiPacketHelper build() {
            return null;
        }

        public com.tuya.sdk.bluetooth.MultiPacketHelper.Builder setData(byte[] p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.MultiPacketHelper.Builder setData(java.util.Map<java.lang.String,java.lang.Object> p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.MultiPacketHelper.Builder setPacketMaxSize(int p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.MultiPacketHelper.Builder setPacketSize(int p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.MultiPacketHelper.Builder setType(int p0) {
            return this;
        }
    }
}
