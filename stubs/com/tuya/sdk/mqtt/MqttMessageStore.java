/*
 * Stand-in for the vendor IoT SDK's store of arrived MQTT messages (MqttMessageStore). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.sdk.mqtt;

import com.tuya.smart.mqttclient.mqttv3.MqttMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Arrived messages per client handle, kept until cleared. */
public class MqttMessageStore {
    public interface StoredMessage {
        String getMessageId();

        String getTopic();

        MqttMessage getMessage();
    }

    private final Map<String, List<StoredMessage>> arrived = new HashMap<>();

    public synchronized Iterator<StoredMessage> getAllArrivedMessages(String clientHandle) {
        List<StoredMessage> list = arrived.get(clientHandle);
        return list == null ? new ArrayList<StoredMessage>().iterator() : new ArrayList<>(list).iterator();
    }

    public synchronized void clearArrivedMessages(String clientHandle) {
        arrived.remove(clientHandle);
    }
}
