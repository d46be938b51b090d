/*
 * Stand-in for the vendor IoT SDK's internal OtaUpgradeHelper. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class OtaUpgradeHelper {

    public OtaUpgradeHelper() {
    }

    public boolean isUpgrading() {
        return false;
    }

    public void onMessage(int p0) {
    }

    public void start() {
    }

    public void stop(java.lang.String p0) {
    }

    public static class Builder {

        public com.tuya.sdk.bluetooth.OtaUpgradeHelper.Builder setBusinessService(com.tuya.sdk.bluetooth.DpReportService p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.OtaUpgradeHelper.Builder setBleFlow(com.tuya.sdk.ble.core.protocol.ITuyaBleFlow p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.OtaUpgradeHelper.Builder setProductId(java.lang.String p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.OtaUpgradeHelper.Builder setType(int p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.OtaUpgradeHelper.Builder setResource(java.lang.String p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.OtaUpgradeHelper.Builder setFilePath(java.lang.String p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.OtaUpgradeHelper.Builder setListener(com.tuya.smart.android.ble.api.OnBleUpgradeListener p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.OtaUpgradeHelper.Builder setCallback(com.tuya.sdk.bluetooth.OtaUpgradeHelper.UpgradeCallback p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.OtaUpgradeHelper build() {
            return new com.tuya.sdk.bluetooth.OtaUpgradeHelper();
        }



        public Builder() {
        }

        public com.tuya.sdk.bluetooth.OtaUpgradeHelper.Builder setDevId(java.lang.String p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.OtaUpgradeHelper.Builder setHandler(com.tuya.smart.android.common.utils.SafeHandler p0) {
            return this;
        }
    }

    public static interface UpgradeCallback {

        public default void onFailure(java.lang.String p0, long p1, java.lang.String p2) {
        }

        public default void onProgress(int p0) {
        }

        public default void onSuccess(long p0, java.lang.String p1) {
        }
    }
}
