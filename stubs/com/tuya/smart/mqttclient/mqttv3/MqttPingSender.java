/*
 * Stand-in for the vendor IoT SDK's MQTT keep-alive sender (MqttPingSender). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.mqttclient.mqttv3;

public interface MqttPingSender {
    void start();

    void schedule(long delayInMilliseconds);
}
