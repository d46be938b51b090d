/*
 * Stand-in for the vendor IoT SDK's MQTT client (MqttAsyncClient). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.mqttclient.mqttv3;

import android.os.Handler;
import android.os.Looper;

/**
 * There is no broker here: the in-memory cloud is in the same process, so a connect always
 * succeeds, and the client remembers that it is connected.
 */
public class MqttAsyncClient {
    private final String serverUri;
    private final String clientId;
    private final MqttClientPersistence persistence;
    private final MqttPingSender pingSender;
    private MqttCallback callback;
    private Object connectFinishCallback;
    private boolean connected;

    public MqttAsyncClient(String serverUri, String clientId, MqttClientPersistence persistence, MqttPingSender pingSender) {
        this.serverUri = serverUri;
        this.clientId = clientId;
        this.persistence = persistence;
        this.pingSender = pingSender;
    }

    public String getClientId() {
        return clientId;
    }

    public void setCallback(MqttCallback callback) {
        this.callback = callback;
    }

    public void setConnectFinishCallback(Object callback) {
        this.connectFinishCallback = callback;
    }

    public void connect(MqttConnectOptions options, Object userContext, IMqttActionListener listener) {
        connected = true;
        IMqttToken token = () -> userContext;
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(token));
    }
}
