/*
 * Stand-in for the vendor IoT SDK's internal ITuyaMqttRetainChannelListener. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.mqtt;

public interface ITuyaMqttRetainChannelListener {
    void onMessageReceived(MqttMessageBean messageBean);
}
