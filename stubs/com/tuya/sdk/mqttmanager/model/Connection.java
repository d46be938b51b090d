/*
 * Stand-in for the vendor IoT SDK's MQTT connection model (Connection). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.sdk.mqttmanager.model;

import com.tuya.smart.mqtt.MqttAndroidClient;

/** One MQTT connection; holds its Android client. */
public class Connection {
    public MqttAndroidClient pbbppqb;
}
