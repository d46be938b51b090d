/*
 * Stand-in for the vendor IoT SDK's MQTT connect options (MqttConnectOptions). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.mqttclient.mqttv3;

public class MqttConnectOptions {
    private boolean cleanSession = true;

    public boolean isCleanSession() {
        return cleanSession;
    }
}
