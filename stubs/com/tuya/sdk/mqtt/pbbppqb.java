/*
 * Stand-in for the vendor IoT SDK's MQTT plugin (internal, named as the app names it). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.sdk.mqtt;

/** The MQTT plugin; holds the MQTT manager. */
public class pbbppqb {
    public qddqppb bdpdqbp;
}
