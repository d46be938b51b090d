/*
 * Stand-in for the vendor IoT SDK's internal WeatherAbility. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.manager;

public class WeatherAbility {
    public static final com.tuya.sdk.ble.core.manager.WeatherAbility INSTANCE = new com.tuya.sdk.ble.core.manager.WeatherAbility();

    public WeatherAbility() {
    }

    public java.lang.Object getCurrentLocationWeathers(java.lang.String p0, java.lang.String p1, com.tuya.smart.home.sdk.callback.ITuyaResultCallback<com.tuya.smart.android.ble.api.WatchWeatherBean> p2) {
        return null;
    }

    public java.lang.Object getWeatherByHome(java.lang.String p0, java.lang.String p1, com.tuya.smart.home.sdk.callback.ITuyaResultCallback<com.tuya.smart.android.ble.api.WatchWeatherBean> p2) {
        return null;
    }
}
