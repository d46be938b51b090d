/*
 * Stand-in for the vendor IoT SDK's device instance (ITuyaDevice). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.sdk.api;

public interface ITuyaDevice {
    void removeDevice(IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);

    void publishDps(String dps, IResultCallback callback);

    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    void onDestroy();

    /** Signal strength query; the stand-in robots report none. */
    default void requestWifiSignal(WifiSignalListener listener) {
        listener.onError("-1", "signal query not supported");
    }
}
