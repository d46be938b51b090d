/*
 * Stand-in for the vendor IoT SDK's internal ConnectBuilder. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.connect;

public class ConnectBuilder {

    public ConnectBuilder() {
    }

    public static class Builder {

        public com.tuya.smart.android.ble.connect.ConnectBuilder.Builder setTimeout(long p0) {
            return this;
        }

        public com.tuya.smart.android.ble.connect.ConnectBuilder.Builder setAutoConnect(boolean p0) {
            return this;
        }

        public com.tuya.smart.android.ble.connect.ConnectBuilder.Builder setMtu(int p0) {
            return this;
        }

        public com.tuya.smart.android.ble.connect.ConnectBuilder.Builder setStatusChangedListener(com.tuya.smart.android.ble.connect.api.OnBleConnectStatusChangeListener p0) {
            return this;
        }

        public com.tuya.smart.android.ble.connect.ConnectBuilder build() {
            return new com.tuya.smart.android.ble.connect.ConnectBuilder();
        }



        public com.tuya.smart.android.ble.connect.ConnectBuilder.Builder setNotifyDelegate(com.tuya.smart.android.ble.connect.api.INotifyDelegate p0) {
            return this;
        }



        public Builder() {
        }

        public com.tuya.smart.android.ble.connect.ConnectBuilder.Builder addCommunicationService(com.tuya.smart.android.ble.connect.ConnectOptions.TuyaUUID p0) {
            return this;
        }

        public com.tuya.smart.android.ble.connect.ConnectBuilder.Builder addNotificationService(com.tuya.smart.android.ble.connect.ConnectOptions.TuyaUUID p0) {
            return this;
        }

        public com.tuya.smart.android.ble.connect.ConnectBuilder.Builder setAddress(java.lang.Object p0) {
            return this;
        }
    }
}
