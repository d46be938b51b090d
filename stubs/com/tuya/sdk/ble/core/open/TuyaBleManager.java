/*
 * Stand-in for the vendor IoT SDK's internal TuyaBleManager. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.open;

public class TuyaBleManager {
    public static final com.tuya.sdk.ble.core.open.TuyaBleManager INSTANCE = new com.tuya.sdk.ble.core.open.TuyaBleManager();

    public TuyaBleManager() {
    }

    public long getHomeId() {
        return 0L;
    }
}
