/*
 * Stand-in for the vendor IoT SDK's MQTT Android client (MqttAndroidClient). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.mqtt;

/** The Android MQTT client; holds the service it is bound to. */
public class MqttAndroidClient {
    public MqttService pbbppqb;
}
