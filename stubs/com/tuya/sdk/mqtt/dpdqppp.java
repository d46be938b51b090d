/*
 * Stand-in for the vendor IoT SDK's MQTT connection manager (internal, named as the app names it). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.sdk.mqtt;

import com.tuya.sdk.mqttmanager.model.Connection;

/** The connection manager; holds the current Connection. */
public class dpdqppp {
    public Connection qddqppb;
}
