/*
 * Stand-in for the vendor IoT SDK's MQTT message persistence (MqttClientPersistence). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.mqttclient.mqttv3;

public interface MqttClientPersistence {
}
