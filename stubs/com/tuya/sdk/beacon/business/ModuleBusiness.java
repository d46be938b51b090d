/*
 * Stand-in for the vendor IoT SDK's internal ModuleBusiness. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.beacon.business;

public class ModuleBusiness {
    public static final com.tuya.sdk.beacon.business.ModuleBusiness INSTANCE = new com.tuya.sdk.beacon.business.ModuleBusiness();

    public ModuleBusiness() {
    }

    public com.tuya.smart.sdk.bean.DeviceBean getDeviceBean(java.lang.Object p0) {
        return null;
    }

    public com.tuya.smart.sdk.bean.DeviceBean getDeviceBean(java.lang.String p0) {
        return null;
    }

    public java.util.List<com.tuya.smart.sdk.bean.DeviceBean> getDeviceBeanList() {
        return null;
    }
}
