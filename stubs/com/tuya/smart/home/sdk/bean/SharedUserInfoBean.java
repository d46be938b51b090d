/*
 * Stand-in for the vendor IoT SDK's share member bean (SharedUserInfoBean). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk.bean;

public class SharedUserInfoBean {
    private long homeId;
    private String iconUrl;
    private long memeberId;
    private String mobile;
    private String remarkName;
    private String userName;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getMemeberId() {
        return memeberId;
    }

    public void setMemeberId(long memeberId) {
        this.memeberId = memeberId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
