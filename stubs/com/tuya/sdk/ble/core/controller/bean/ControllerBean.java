/*
 * Stand-in for the vendor IoT SDK's internal ControllerBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.controller.bean;

public class ControllerBean {
    public java.lang.String address;
    public java.lang.String authKey;
    public java.lang.Object autoConnect;
    public java.lang.String devId;
    public java.lang.Object devName;
    public java.lang.String deviceCapability;
    public int deviceType;
    public boolean directly;
    public java.lang.Object dv;
    public int flag;
    public com.tuya.sdk.ble.core.controller.bean.IsForce isForce;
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

        public Builder() {
        }

        public static com.tuya.sdk.ble.core.controller.bean.ControllerBean build() {
            return null;
        }

        public com.tuya.sdk.ble.core.controller.bean.ControllerBean.Builder directly(java.lang.Object p0) {
            return null;
        }

        public com.tuya.sdk.ble.core.controller.bean.IsForce isForce(boolean p0) {
            return null;
        }
    }
}
