/*
 * Stand-in for the vendor IoT SDK's internal IBeaconFilterManager. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.bluet.api;

public interface IBeaconFilterManager {

    public default void addBeaconScanFilterMonitor(java.util.List<com.tuya.smart.bluet.api.BeaconFilterSetting> p0) {
    }

    public default void registerBeaconReceiveOnApplicationCreate(com.tuya.smart.bluet.api.BeaconScanFilterReceiveListener p0) {
    }

    public default void removeAllFilterMonitor() {
    }

    public default void removeBeaconScanFilterMonitor(java.util.List<com.tuya.smart.bluet.api.BeaconFilterSetting> p0) {
    }

    public default void restartBeaconMonitor() {
    }
}
