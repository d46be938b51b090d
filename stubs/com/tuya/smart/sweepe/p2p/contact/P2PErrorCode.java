/*
 * Stand-in for the vendor IoT SDK's internal P2PErrorCode. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.sweepe.p2p.contact;

public enum P2PErrorCode {
    ErrorIsNoIPC(-1001), ErrorIsConnecting(-1002), ErrorIsNoDevice(-1003), ErrorIsOffline(-1004), ErrorIsNoFile(-1005);

    public final int code;

    P2PErrorCode(int code) {
        this.code = code;
    }
}
