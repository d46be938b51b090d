/*
 * Stand-in for the vendor IoT SDK's internal ConnectBuilder. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.connect;

public class ConnectBuilder {

    public ConnectBuilder() {
    }

    public static class Builder {

        public Builder() {
        }

        public com.tuya.smart.android.ble.connect.ConnectBuilder.Builder addCommunicationService(com.tuya.smart.android.ble.connect.ConnectOptions.TuyaUUID p0) {
            return null;
        }

        public com.tuya.smart.android.ble.connect.ConnectBuilder.Builder addNotificationService(com.tuya.smart.android.ble.connect.ConnectOptions.TuyaUUID p0) {
            return null;
        }

        public com.tuya.smart.android.ble.connect.ConnectBuilder.Builder setAddress(java.lang.Object p0) {
            return null;
        }
    }
}
