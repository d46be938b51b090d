/*
 * Stand-in for the vendor IoT SDK's internal ITuyaMqttChannel. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.mqtt;

import java.util.Map;
import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaMqttChannel {
    void registerMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener);

    void unRegisterMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener);

    void sendDeviceMqttMessage(String devId, Map<String, Object> data, int protocol, IResultCallback callback);
}
