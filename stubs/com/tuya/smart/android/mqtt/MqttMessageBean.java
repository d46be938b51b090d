/*
 * Stand-in for the vendor IoT SDK's internal MqttMessageBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.mqtt;

import com.alibaba.fastjson.JSONObject;

public class MqttMessageBean {
    private int protocol;
    private JSONObject data;

    public int getProtocol() {
        return protocol;
    }

    public JSONObject getData() {
        return data;
    }
}
