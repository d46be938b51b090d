/*
 * Stand-in for the vendor IoT SDK's OTA instance. Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.sdk.api;

public interface ITuyaOta {
    void getOtaInfo(IGetOtaInfoCallback callback);

    void setOtaListener(IOtaListener listener);

    void startOta();

    void changeAutoUpgradeSwitchState(int state, IResultCallback callback);

    void getAutoUpgradeSwitchState(ITuyaDataCallback<Integer> callback);

    void onDestroy();
}
