/*
 * Stand-in for the vendor IoT SDK's device instance (internal, named as the app names it). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.sdk.device;

/** The smart-device instance; holds the device core. */
public class bdqbdpp {
    public bqbdpqd bppdpdq;
}
