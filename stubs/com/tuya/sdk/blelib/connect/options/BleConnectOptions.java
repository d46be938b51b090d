/*
 * Stand-in for the vendor IoT SDK's internal BleConnectOptions. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.blelib.connect.options;

public class BleConnectOptions {

    public BleConnectOptions() {
    }

    public static class Builder {

        public com.tuya.sdk.blelib.connect.options.BleConnectOptions.Builder setServiceDiscoverTimeout(int p0) {
            return this;
        }

        public com.tuya.sdk.blelib.connect.options.BleConnectOptions.Builder setAutoConnect(boolean p0) {
            return this;
        }

        public com.tuya.sdk.blelib.connect.options.BleConnectOptions build() {
            return new com.tuya.sdk.blelib.connect.options.BleConnectOptions();
        }



        public com.tuya.sdk.blelib.connect.options.BleConnectOptions.Builder setServiceDiscoverRetry(int p0) {
            return this;
        }



        public Builder() {
        }

        public com.tuya.sdk.blelib.connect.options.BleConnectOptions.Builder setConnectRetry(int p0) {
            return this;
        }

        public com.tuya.sdk.blelib.connect.options.BleConnectOptions.Builder setConnectTimeout(int p0) {
            return this;
        }

        public com.tuya.sdk.blelib.connect.options.BleConnectOptions.Builder setConnectTimeoutTimes(int p0, int p1) {
            return this;
        }
    }
}
