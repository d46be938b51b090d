/*
 * Stand-in for the vendor IoT SDK's MQTT message (MqttMessage). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.mqttclient.mqttv3;

public class MqttMessage {
    private byte[] payload;
    private int qos = 1;

    public MqttMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getQos() {
        return qos;
    }
}
