/*
 * Stand-in for the vendor IoT SDK's device core (internal, named as the app names it). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.sdk.device;

/** The device core; holds its MQTT plugin. */
public class bqbdpqd {
    public Object bdpdqbp;
}
