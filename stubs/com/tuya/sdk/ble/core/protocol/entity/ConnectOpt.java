/*
 * Stand-in for the vendor IoT SDK's internal ConnectOpt. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.protocol.entity;

public class ConnectOpt {

    public ConnectOpt() {
    }

    public java.lang.String getAddress() {
        return null;
    }

    public int getConnectType() {
        return 0;
    }

    public boolean getDelegate() {
        return false;
    }

    public java.lang.Object getPhyConnectTimeout() {
        return null;
    }

    public long getTimeout() {
        return 0L;
    }

    public java.lang.Object isAutoConnect() {
        return null;
    }

    public static class Builder {

        public Builder() {
        }

        public com.tuya.sdk.ble.core.protocol.entity.ConnectOpt.Builder setAddress(java.lang.String p0) {
            return null;
        }

        public com.tuya.sdk.ble.core.protocol.entity.ConnectOpt.Builder setAutoConnect(boolean p0) {
            return null;
        }

        public com.tuya.sdk.ble.core.protocol.entity.ConnectOpt.Builder setAutoConnect(java.lang.Object p0) {
            return null;
        }

        public com.tuya.sdk.ble.core.protocol.entity.ConnectOpt.Builder setConnectType(int p0) {
            return null;
        }

        public java.lang.Object setPhyConnectTimeout(long p0) {
            return null;
        }

        public com.tuya.sdk.ble.core.protocol.entity.ConnectOpt.Builder setRequestDelegate(boolean p0) {
            return null;
        }
    }
}
