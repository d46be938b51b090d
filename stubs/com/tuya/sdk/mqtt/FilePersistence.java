/*
 * Stand-in for the vendor IoT SDK's file persistence of MQTT messages (FilePersistence). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.sdk.mqtt;

import com.tuya.smart.mqttclient.mqttv3.MqttClientPersistence;

/** Persistence rooted in a directory. */
public class FilePersistence implements MqttClientPersistence {
    private final String directory;

    public FilePersistence(String directory) {
        this.directory = directory;
    }
}
