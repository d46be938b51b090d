/*
 * Stand-in for the vendor IoT SDK's home manager (ITuyaHomeManager). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.List;

public interface ITuyaHomeManager {
    void queryHomeList(ITuyaGetHomeListCallback callback);

    void createHome(String name, double lon, double lat, String geoName, List<String> rooms, ITuyaHomeResultCallback callback);

    void registerTuyaHomeChangeListener(ITuyaHomeChangeListener listener);

    void unRegisterTuyaHomeChangeListener(ITuyaHomeChangeListener listener);
}
