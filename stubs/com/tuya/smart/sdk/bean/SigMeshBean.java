/*
 * Stand-in for the vendor IoT SDK's SIG mesh bean (SigMeshBean). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.sdk.bean;

public class SigMeshBean extends BlueMeshBean {

    private String appkey;
    private String netWorkkey;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getNetWorkkey() {
        return netWorkkey;
    }

    public void setNetWorkkey(String netWorkkey) {
        this.netWorkkey = netWorkkey;
    }
}
