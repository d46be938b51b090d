/*
 * Stand-in for the vendor IoT SDK's internal SigMeshSearchDeviceBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.blemesh.bean;

public class SigMeshSearchDeviceBean {
    public boolean macAdress;
    public java.lang.String productId;

    public SigMeshSearchDeviceBean() {
    }

    public java.lang.String getMacAdress() {
        return null;
    }

    public com.tuya.smart.android.blemesh.bean.Replace replace(java.lang.String p0, java.lang.String p1) {
        return null;
    }

    public void setMeshAddress(java.lang.Integer p0) {
    }
}
