/*
 * Stand-in for the vendor IoT SDK's device group bean (GroupBean). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.sdk.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import java.util.List;

public class GroupBean {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private int deviceNum;

    public int getDeviceNum() {
        return deviceNum;
    }

    private String localId;
    private String groupKey;
    private List<DeviceBean> deviceBeans;
    private List<String> devIds;

    public String getLocalId() {
        return localId;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public List<DeviceBean> getDeviceBeans() {
        return deviceBeans;
    }

    public void setDeviceBeans(List<DeviceBean> deviceBeans) {
        this.deviceBeans = deviceBeans;
    }

    public void setDevIds(List<String> devIds) {
        this.devIds = devIds;
    }
}
