/*
 * Stand-in for the vendor IoT SDK's MQTT client callback (MqttCallback). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.mqttclient.mqttv3;

/** What a client reports to its owner; the stand-in client has nothing to report yet. */
public interface MqttCallback {
}
