/*
 * Stand-in for the vendor IoT SDK's internal DpsCombine. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.bean;

public class DpsCombine {
    public java.util.List<java.lang.Integer> dpIdList;
    public java.util.List<java.lang.Integer> dpTypeList;
    public java.util.List<com.tuya.sdk.ble.core.bean.RequestPackage> valueList;

    public DpsCombine() {
    }
}
