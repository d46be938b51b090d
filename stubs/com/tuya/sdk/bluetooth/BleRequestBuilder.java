/*
 * Stand-in for the vendor IoT SDK's internal BleRequestBuilder. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class BleRequestBuilder {

    public BleRequestBuilder() {
    }

    public void setGattMtu(int p0) {
    }

    public static class RequestBuilder {

        public com.tuya.sdk.bluetooth.BleRequestBuilder.RequestBuilder setResponse(com.tuya.smart.android.ble.connect.request.XResponse p0) {
            return this;
        }



        public com.tuya.sdk.bluetooth.BleRequestBuilder.RequestBuilder setVersion(int p0) {
            return this;
        }



        public com.tuya.sdk.bluetooth.BleRequestBuilder.RequestBuilder setEncryptType(int p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.BleRequestBuilder.RequestBuilder setSecretKey(byte[] p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.BleRequestBuilder.RequestBuilder setRandom(byte[] p0) {
            return this;
        }



        public RequestBuilder() {
        }

        public com.tuya.smart.android.ble.connect.request.XRequest build() {
            return null;
        }

        public com.tuya.sdk.bluetooth.BleRequestBuilder.RequestBuilder setCallback(com.tuya.smart.android.ble.connect.request.XResponse p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.BleRequestBuilder.RequestBuilder setCmd(int p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.BleRequestBuilder.RequestBuilder setCode(int p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.BleRequestBuilder.RequestBuilder setCommand(int p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.BleRequestBuilder.RequestBuilder setData(byte[] p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.BleRequestBuilder.RequestBuilder setDataLength(int p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.BleRequestBuilder.RequestBuilder setFlag(int p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.BleRequestBuilder.RequestBuilder setKey(byte[] p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.BleRequestBuilder.RequestBuilder setKeyType(int p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.BleRequestBuilder.RequestBuilder setLength(int p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.BleRequestBuilder.RequestBuilder setMtu(int p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.BleRequestBuilder.RequestBuilder setPayload(byte[] p0) {
            return this;
        }

        public com.tuya.sdk.bluetooth.BleRequestBuilder.RequestBuilder setSn(int p0) {
            return this;
        }
    }
}
