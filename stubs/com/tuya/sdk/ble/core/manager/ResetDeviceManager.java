/*
 * Stand-in for the vendor IoT SDK's internal ResetDeviceManager. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.manager;

public class ResetDeviceManager {
    public static final com.tuya.sdk.ble.core.manager.ResetDeviceManager INSTANCE = new com.tuya.sdk.ble.core.manager.ResetDeviceManager();

    public ResetDeviceManager() {
    }

    public java.lang.Object checkBeaconBindStatus(com.tuya.sdk.ble.core.bean.BLEScanDevBean p0, com.tuya.sdk.ble.core.manager.ResetDeviceManager.ResetCheckCallback p1) {
        return null;
    }

    public void checkDeviceForReset(com.tuya.sdk.ble.core.bean.BLEScanDevBean p0) {
    }

    public java.lang.Object checkDeviceForReset(com.tuya.sdk.ble.core.bean.BLEScanDevBean p0, com.tuya.sdk.ble.core.manager.ResetDeviceManager.ResetCheckCallback p1) {
        return null;
    }

    public static interface ResetCheckCallback {

        public default void onChecked(boolean p0) {
        }
    }
}
