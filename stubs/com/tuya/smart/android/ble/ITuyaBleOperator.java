/*
 * Stand-in for the vendor IoT SDK's internal ITuyaBleOperator. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.ble;

public class ITuyaBleOperator {

    public ITuyaBleOperator() {
    }

    public boolean isBluetoothOpened() {
        return false;
    }

    public void startScan(java.util.List<android.bluetooth.le.ScanFilter> p0, android.bluetooth.le.ScanSettings p1, android.app.PendingIntent p2) {
    }

    public void stopScan(android.app.PendingIntent p0) {
    }
}
