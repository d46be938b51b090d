/*
 * Stand-in for the vendor IoT SDK's MQTT action listener (IMqttActionListener). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.mqttclient.mqttv3;

public interface IMqttActionListener {
    void onSuccess(IMqttToken asyncActionToken);

    void onFailure(IMqttToken asyncActionToken, Throwable exception);
}
