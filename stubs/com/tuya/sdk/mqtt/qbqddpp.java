/*
 * Stand-in for the vendor IoT SDK's MQTT connection (internal, named as the app names it; the app's MyMqttConnection extends it). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.sdk.mqtt;

import android.os.PowerManager;

import com.tuya.smart.mqtt.MqttService;
import com.tuya.smart.mqttclient.mqttv3.MqttAsyncClient;
import com.tuya.smart.mqttclient.mqttv3.MqttCallback;
import com.tuya.smart.mqttclient.mqttv3.MqttClientPersistence;
import com.tuya.smart.mqttclient.mqttv3.MqttConnectOptions;

/**
 * One connection of the MQTT service: where it connects, as whom, and its client.
 */
public class qbqddpp implements MqttCallback {
    protected MqttService service;
    protected String serverUri;
    protected String clientId;
    protected MqttClientPersistence persistence;
    protected String clientHandle;
    protected MqttConnectOptions connectOptions;
    protected String activityToken;
    protected boolean cleanSession = true;
    protected volatile boolean connecting;
    protected volatile boolean disconnected = true;
    protected MqttAsyncClient myClient;
    protected PingSenderBase pingSender;
    protected PowerManager.WakeLock wakeLock;
    protected String wakeLockTag;

    public qbqddpp(MqttService service, String serverUri, String clientId, MqttClientPersistence persistence, String clientHandle) {
        this.service = service;
        this.serverUri = serverUri;
        this.clientId = clientId;
        this.persistence = persistence;
        this.clientHandle = clientHandle;
        this.wakeLockTag = "MqttConnection:" + clientId;
    }

    public void connect(MqttConnectOptions options, String invocationContext, String activityToken) {
        this.connectOptions = options;
        this.activityToken = activityToken;
    }
}
