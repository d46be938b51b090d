/*
 * Stand-in for the vendor IoT SDK's internal ConnectOpt. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.protocol.entity;

/**
 * Builder setters ignore their argument and return the same builder, and build() returns a new
 * ConnectOpt whose getters give null, 0, 0L or false whatever was set.
 */
public class ConnectOpt {

    public ConnectOpt() {
    }

    public java.lang.String getAddress() {
        return null;
    }

    public int getConnectType() {
        return 0;
    }

    public com.tuya.sdk.ble.core.protocol.api.ProtocolRequestDelegate getDelegate() {
        return null;
    }

    public long getPhyConnectTimeout() {
        return 0L;
    }

    public long getTimeout() {
        return 0L;
    }

    public boolean isAutoConnect() {
        return false;
    }

    public static class Builder {

        public com.tuya.sdk.ble.core.protocol.entity.ConnectOpt build() {
            return new com.tuya.sdk.ble.core.protocol.entity.ConnectOpt();
        }



        public com.tuya.sdk.ble.core.protocol.entity.ConnectOpt.Builder setTimeout(long p0) {
            return this;
        }



        public Builder() {
        }

        public com.tuya.sdk.ble.core.protocol.entity.ConnectOpt.Builder setAddress(java.lang.String p0) {
            return this;
        }

        public com.tuya.sdk.ble.core.protocol.entity.ConnectOpt.Builder setAutoConnect(boolean p0) {
            return this;
        }

        public com.tuya.sdk.ble.core.protocol.entity.ConnectOpt.Builder setAutoConnect(java.lang.Object p0) {
            return this;
        }

        public com.tuya.sdk.ble.core.protocol.entity.ConnectOpt.Builder setConnectType(int p0) {
            return this;
        }

        public com.tuya.sdk.ble.core.protocol.entity.ConnectOpt.Builder setPhyConnectTimeout(long p0) {
            return this;
        }

        public com.tuya.sdk.ble.core.protocol.entity.ConnectOpt.Builder setRequestDelegate(com.tuya.sdk.ble.core.protocol.api.ProtocolRequestDelegate p0) {
            return this;
        }
    }
}
