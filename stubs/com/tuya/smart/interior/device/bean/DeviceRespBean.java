/*
 * Stand-in for the vendor IoT SDK's internal DeviceRespBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.interior.device.bean;

import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;

import java.util.List;

public class DeviceRespBean {
    private String mac;
    private String uuid;
    private CommunicationModule communication;
    private DeviceBizPropBean deviceBizPropBean;

    public String getMac() {
        return mac;
    }

    public String getUuid() {
        return uuid;
    }

    public CommunicationModule getCommunication() {
        return communication;
    }

    public DeviceBizPropBean getDeviceBizPropBean() {
        return deviceBizPropBean;
    }

    public static class CommunicationModule {
        private List<CommunicationModuleT> communicationModes;

        public List<CommunicationModuleT> getCommunicationModes() {
            return communicationModes;
        }
    }

    public static class CommunicationModuleT {
        private int type;

        public int getType() {
            return type;
        }
    }
}
