/*
 * Stand-in for the vendor IoT SDK's home instance (ITuyaHome). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaHome {
    void getHomeDetail(ITuyaHomeResultCallback callback);

    void getHomeLocalCache(ITuyaHomeResultCallback callback);

    void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback);

    void registerHomeStatusListener(ITuyaHomeStatusListener listener);

    void unRegisterHomeStatusListener(ITuyaHomeStatusListener listener);

    void registerHomeDeviceStatusListener(ITuyaHomeDeviceStatusListener listener);

    void unRegisterHomeDeviceStatusListener(ITuyaHomeDeviceStatusListener listener);

    void registerProductWarnListener(IWarningMsgListener listener);

    void unRegisterProductWarnListener(IWarningMsgListener listener);

    void onDestroy();
}
