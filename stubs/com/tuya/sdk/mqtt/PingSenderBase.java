/*
 * Stand-in for the vendor IoT SDK's MQTT keep-alive sender base (named PingSenderBase by the app's AlarmPingSender). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.sdk.mqtt;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.mqtt.MqttService;
import com.tuya.smart.mqttclient.mqttv3.MqttAsyncClient;
import com.tuya.smart.mqttclient.mqttv3.MqttPingSender;

/**
 * Keeps a connection alive: each alarm the receiver gets schedules the next one.
 */
public abstract class PingSenderBase implements MqttPingSender {
    /** The client side of the connection being kept alive. */
    public static class ClientComms {
        private final MqttAsyncClient client;
        private final long keepAlive;

        public ClientComms(MqttAsyncClient client, long keepAlive) {
            this.client = client;
            this.keepAlive = keepAlive;
        }

        public MqttAsyncClient getClient() {
            return client;
        }

        public long getKeepAlive() {
            return keepAlive;
        }
    }

    protected final Context context;
    protected ClientComms connection;
    protected PendingIntent pendingIntent;
    protected volatile boolean started;
    protected final BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (connection != null) schedule(connection.getKeepAlive());
        }
    };

    protected PingSenderBase(MqttService service) {
        this.context = service;
    }

    @Override
    public void schedule(long delayInMilliseconds) {
    }
}
