/*
 * Stand-in for the vendor IoT SDK's MQTT service result status (Status). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.mqtt;

public enum Status {
    OK, ERROR
}
