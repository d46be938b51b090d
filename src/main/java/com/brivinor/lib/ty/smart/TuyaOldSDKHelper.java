package com.brivinor.lib.ty.smart;

import android.util.Log;

import app.log.Logger2;

import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.device.bdqbdpp;
import com.tuya.sdk.device.bqbdpqd;
import com.tuya.sdk.mqtt.MyMqttConnection;
import com.tuya.sdk.mqtt.dpdqppp;
import com.tuya.sdk.mqtt.pbbppqb;
import com.tuya.sdk.mqtt.qbqddpp;
import com.tuya.sdk.mqtt.qddqppb;
import com.tuya.sdk.mqttmanager.model.Connection;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.log.ILogInterception;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.mqtt.MqttAndroidClient;
import com.tuya.smart.mqtt.MqttService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class TuyaOldSDKHelper {

    /**
     * Follows a fixed chain of SDK fields to reach the MQTT Connection. It returns null only when
     * no device plugin is registered. A null or failed cast further along throws, and
     * wrapMqttServiceMap catches it.
     */
    private static Connection getConnection() {
        ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (iTuyaDevicePlugin != null) {
            bdqbdpp smartDeviceInstance = (bdqbdpp) iTuyaDevicePlugin.getTuyaSmartDeviceInstance();
            Logger2.logObjects("smartDeviceInstance:", smartDeviceInstance);
            bqbdpqd deviceCore = smartDeviceInstance.bppdpdq;
            Logger2.logObjects("bppdpdq:", deviceCore);
            pbbppqb mqttPlugin = (pbbppqb) deviceCore.bdpdqbp;
            Logger2.logObjects("bdpdqbp:", mqttPlugin);
            qddqppb mqttManager = mqttPlugin.bdpdqbp;
            Logger2.logObjects("bdpdqbp2:", mqttManager);
            dpdqppp connectionManager = ((dpdqppp) mqttManager.pdqppqb);
            Logger2.logObjects("pdqppqb2:", connectionManager);
            Connection connection = connectionManager.qddqppb;
            Logger2.logObjects("qddqppb:", connection);
            return connection;
        }
        return null;
    }

    // 拦截MQTT连接日志，在连接时替换MqttService中的连接表
    static void init() {
        // Only this exact INFO tag and message pair triggers the map replacement, once for each
        // connect the client logs.
        L.setLogInterception(Log.INFO, new ILogInterception() {
            @Override
            public void log(int logLevel, String tag, String s) {
                if (logLevel == Log.INFO && "mqtt: 100005".equals(tag) && "MqttAndroidClient doConnect".equals(s)) {
                    wrapMqttServiceMap();
                }
            }
        });
    }

    private static void wrapMqttServiceMap() {
        try {
            Connection connection = getConnection();
            if (connection == null) return;
            MqttAndroidClient mqttAndroidClient = connection.pbbppqb;
            if (mqttAndroidClient == null) return;
            Logger2.logObjects("mqttAndroidClient:", mqttAndroidClient);
            MqttService mqttService = mqttAndroidClient.pbbppqb;
            if (mqttService == null) return;
            Logger2.logObjects("mqttService:", mqttService);
            Map<String, qbqddpp> serviceMap = mqttService.pbddddb;
            // The instanceof check makes repeated connects harmless: once the map is replaced,
            // later calls leave it alone.
            if (!(serviceMap instanceof MyConcurrentHashMap)) {
                MyConcurrentHashMap<String> connectionHashMap = new MyConcurrentHashMap();
                mqttService.pbddddb = connectionHashMap;
                if (serviceMap.size() > 0) {
                    connectionHashMap.putAll(serviceMap);
                }
            }
            Logger2.logMessage("TuyaOldSDKHelper r2 success");
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logErrorMessage("TuyaOldSDKHelper r2 fail");
        }
    }

    /**
     * Only put is overridden, so only entries added through put are wrapped in MyMqttConnection.
     */
    private static class MyConcurrentHashMap<K> extends ConcurrentHashMap<K, qbqddpp> {

        // 写入时把连接包装为Myqbqddpp
        @Override
        public qbqddpp put(K key, qbqddpp value) {
            Logger2.logObjects("MyConcurrentHashMap put ", key, " : ", value);
            return super.put(key, new MyMqttConnection(value));
        }
    }
}
