/*
 * Stand-in for the vendor IoT SDK's internal BleConnectOptions. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.blelib.connect.options;

public class BleConnectOptions {

    public BleConnectOptions() {
    }

    public static class Builder {

        public Builder() {
        }

        public com.tuya.sdk.blelib.connect.options.BleConnectOptions.Builder setConnectRetry(int p0) {
            return null;
        }

        public com.tuya.sdk.blelib.connect.options.BleConnectOptions.Builder setConnectTimeout(int p0) {
            return null;
        }

        public com.tuya.sdk.blelib.connect.options.BleConnectOptions.Builder setConnectTimeoutTimes(int p0, int p1) {
            return null;
        }
    }
}
