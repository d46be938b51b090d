/*
 * Stand-in for the vendor IoT SDK's internal PairChecker. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class PairChecker {

    public PairChecker() {
    }

    public void clearPending() {
    }

    public java.lang.Object getActivatorStatus() {
        return null;
    }

    public java.lang.Object getStatus() {
        return null;
    }

    public boolean isActivating() {
        return false;
    }

    public boolean isConnected() {
        return false;
    }

    public boolean isConnecting() {
        return false;
    }

    public boolean isDisconnected() {
        return false;
    }

    public boolean isPaired() {
        return false;
    }

    public void markActivating() {
    }

    public void markConnecting() {
    }

    public void markPaired() {
    }

    public void reset() {
    }
}
