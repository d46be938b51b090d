/*
 * Stand-in for the vendor IoT SDK's MQTT service (MqttService). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.mqtt;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.tuya.sdk.mqtt.MqttMessageStore;
import com.tuya.sdk.mqtt.qbqddpp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The service that owns the MQTT connections (by client handle) and the store of arrived
 * messages, and reports connection results back to the client.
 */
public class MqttService extends Service {
    private static final String TAG = "MqttService";

    /** Connections by client handle. */
    public Map<String, qbqddpp> pbddddb = new ConcurrentHashMap<>();
    public MqttMessageStore messageStore = new MqttMessageStore();
    private final Map<String, Bundle> lastResults = new ConcurrentHashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void callbackToActivity(String clientHandle, Status status, Bundle data) {
        data.putSerializable("MqttService.callbackStatus", status);
        lastResults.put(clientHandle, data);
        traceDebug(TAG, clientHandle + " " + data.getString("MqttService.callbackAction") + " " + status);
    }

    public void traceDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public void traceError(String tag, String message) {
        Log.e(tag, message);
    }
}
