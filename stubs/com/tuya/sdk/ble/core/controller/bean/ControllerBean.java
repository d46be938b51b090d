/*
 * Stand-in for the vendor IoT SDK's internal ControllerBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.controller.bean;

public class ControllerBean {
    public java.lang.String address;
    public java.lang.String authKey;
    public boolean autoConnect;
    public java.lang.String devId;
    public java.lang.String devName;
    public java.lang.String deviceCapability;
    public int deviceType;
    public boolean directly;
    public java.lang.Object dv;
    public int flag;
    public boolean isForce;
    public boolean isShare;
    public java.lang.String loginKey;
    public java.lang.Object mv;
    public boolean needBeaconKey;
    public boolean newAuthKey;
    public java.lang.String oldDevId;
    public java.util.List<com.tuya.sdk.ble.core.protocol.entity.OtaExtChannel> otaChannelList;
    public java.util.Map<java.lang.String, java.lang.Object> params;
    public java.lang.Object plugPlayFlag;
    public java.lang.String productId;
    public java.lang.Object pv;
    public java.lang.Object updateFields;
    public java.lang.String uuid;
    public java.lang.Object zigbeeMac;

    public ControllerBean() {
    }

    public static class Builder {

        private final com.tuya.sdk.ble.core.controller.bean.ControllerBean bean = new com.tuya.sdk.ble.core.controller.bean.ControllerBean();

        public Builder() {
        }

        public com.tuya.sdk.ble.core.controller.bean.ControllerBean build() {
            return bean;
        }

        public com.tuya.sdk.ble.core.controller.bean.ControllerBean.Builder directly(boolean p0) {
            bean.directly = p0;
            return this;
        }

        public com.tuya.sdk.ble.core.controller.bean.ControllerBean.Builder isForce(boolean p0) {
            bean.isForce = p0;
            return this;
        }

        public com.tuya.sdk.ble.core.controller.bean.ControllerBean.Builder address(java.lang.String p0) {
            bean.address = p0;
            return this;
        }

        public com.tuya.sdk.ble.core.controller.bean.ControllerBean.Builder deviceType(int p0) {
            bean.deviceType = p0;
            return this;
        }

        public com.tuya.sdk.ble.core.controller.bean.ControllerBean.Builder loginKey(java.lang.String p0) {
            bean.loginKey = p0;
            return this;
        }

        public com.tuya.sdk.ble.core.controller.bean.ControllerBean.Builder devId(java.lang.String p0) {
            bean.devId = p0;
            return this;
        }

        public com.tuya.sdk.ble.core.controller.bean.ControllerBean.Builder uuid(java.lang.String p0) {
            bean.uuid = p0;
            return this;
        }

        public com.tuya.sdk.ble.core.controller.bean.ControllerBean.Builder productId(java.lang.String p0) {
            bean.productId = p0;
            return this;
        }

        public com.tuya.sdk.ble.core.controller.bean.ControllerBean.Builder devName(java.lang.String p0) {
            bean.devName = p0;
            return this;
        }

        public com.tuya.sdk.ble.core.controller.bean.ControllerBean.Builder flag(int p0) {
            bean.flag = p0;
            return this;
        }

        public com.tuya.sdk.ble.core.controller.bean.ControllerBean.Builder isShare(boolean p0) {
            bean.isShare = p0;
            return this;
        }

        public com.tuya.sdk.ble.core.controller.bean.ControllerBean.Builder params(java.util.Map<java.lang.String, java.lang.Object> p0) {
            bean.params = p0;
            return this;
        }

        public com.tuya.sdk.ble.core.controller.bean.ControllerBean.Builder setAutoConnect(boolean p0) {
            bean.autoConnect = p0;
            return this;
        }
    }
}
