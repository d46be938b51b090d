/*
 * Stand-in for the vendor IoT SDK's parcelable MQTT message (ParcelableMqttMessage). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.mqtt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tuya.smart.mqttclient.mqttv3.MqttMessage;

public class ParcelableMqttMessage implements Parcelable {
    private final byte[] payload;
    private final int qos;

    public ParcelableMqttMessage(MqttMessage message) {
        payload = message.getPayload();
        qos = message.getQos();
    }

    protected ParcelableMqttMessage(Parcel in) {
        payload = in.createByteArray();
        qos = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(payload);
        dest.writeInt(qos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParcelableMqttMessage> CREATOR = new Creator<ParcelableMqttMessage>() {
        @Override
        public ParcelableMqttMessage createFromParcel(Parcel in) {
            return new ParcelableMqttMessage(in);
        }

        @Override
        public ParcelableMqttMessage[] newArray(int size) {
            return new ParcelableMqttMessage[size];
        }
    };
}
