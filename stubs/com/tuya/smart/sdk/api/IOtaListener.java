/*
 * Stand-in for the vendor IoT SDK's OTA listener. Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.OTAErrorMessageBean;

public interface IOtaListener {
    void onSuccess(int otaType);

    void onFailure(int otaType, String code, String error);

    void onFailureWithText(int otaType, String code, OTAErrorMessageBean messageBean);

    void onProgress(int otaType, int progress);

    void onTimeout(int otaType);

    void onStatusChanged(int otaStatus, int otaType);
}
