/*
 * Stand-in for the vendor IoT SDK's internal OtaBusiness. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ota.service;

import com.tuya.sdk.device.bean.RssiSupportBean;
import com.tuya.smart.android.network.Business;

public class OtaBusiness extends Business {
    public interface OtaStartCallback {
        void onFailure(String code, String message);

        void onSuccess();
    }

    public void requestPidUpgrade(String devId, String version, ResultListener<Integer> listener) {
    }

    public void sendUpgradeCommand(String devId, int type, OtaStartCallback callback) {
    }

    public void queryRssiSupport(String devId, ResultListener<RssiSupportBean> listener) {
    }

    public void release() {
    }
}
