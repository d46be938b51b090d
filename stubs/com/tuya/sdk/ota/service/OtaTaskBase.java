/*
 * Stand-in for the vendor IoT SDK's internal OtaTaskBase. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ota.service;

import com.tuya.sdk.device.enums.DevFirmwareMethodEnum;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;

public abstract class OtaTaskBase {
    protected final String devId;
    protected DevFirmwareMethodEnum firmwareMethod;

    public OtaTaskBase(String devId) {
        this.devId = devId;
    }

    public void setFirmwareMethod(DevFirmwareMethodEnum method) {
        this.firmwareMethod = method;
    }

    public abstract void setOtaCallback(OtaCallback otaCallback);

    public abstract void handleUpgradeInfo(UpgradeInfoBean info);

    public void onUpgradeStarted(UpgradeInfoBean info) {
    }

    public abstract void onRelease();
}
