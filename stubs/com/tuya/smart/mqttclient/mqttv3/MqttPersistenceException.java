/*
 * Stand-in for the vendor IoT SDK's MQTT persistence error (MqttPersistenceException). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.mqttclient.mqttv3;

public class MqttPersistenceException extends Exception {
    public MqttPersistenceException() {
        super("MQTT persistence is not available");
    }
}
