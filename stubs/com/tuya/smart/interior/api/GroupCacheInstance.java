/*
 * Stand-in for the vendor IoT SDK's internal GroupCacheInstance. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.interior.api;

public class GroupCacheInstance {

    public GroupCacheInstance() {
    }

    public java.util.List<com.tuya.smart.sdk.bean.DeviceBean> getDeviceBeanList(long p0) {
        return null;
    }

    public com.tuya.smart.sdk.bean.GroupBean getGroupBean(long p0) {
        return null;
    }
}
