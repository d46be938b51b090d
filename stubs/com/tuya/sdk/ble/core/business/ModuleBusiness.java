/*
 * Stand-in for the vendor IoT SDK's internal ModuleBusiness. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.business;

public class ModuleBusiness {
    public static final com.tuya.sdk.ble.core.business.ModuleBusiness INSTANCE = new com.tuya.sdk.ble.core.business.ModuleBusiness();

    public ModuleBusiness() {
    }

    public com.tuya.smart.sdk.bean.DeviceBean getDeviceBean(java.lang.Object p0) {
        return null;
    }

    public com.tuya.smart.sdk.bean.DeviceBean getDeviceBean(java.lang.String p0) {
        return null;
    }

    public com.tuya.smart.interior.device.bean.DeviceRespBean getDeviceRespBean(java.lang.String p0) {
        return null;
    }

    public java.util.List<com.tuya.smart.interior.device.bean.DeviceRespBean> getDeviceRespBeanList() {
        return null;
    }

    public java.lang.Object queryDev(java.lang.String p0, com.tuya.smart.sdk.api.ITuyaDataCallback<com.tuya.smart.sdk.bean.DeviceBean> p1) {
        return null;
    }

    public java.lang.Object removeDevice(java.lang.String p0, com.tuya.smart.sdk.api.IResultCallback p1) {
        return null;
    }
}
