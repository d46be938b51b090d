/*
 * Stand-in for the vendor IoT SDK's internal ITuyaWifiBase. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.sdk.api.wifibackup.api;

import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.wifibackup.api.bean.BackupWifiListInfo;
import com.tuya.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean;

public interface ITuyaWifiBase {
    void getBackupWifiList(ITuyaDataCallback<BackupWifiListInfo> callback);

    void getCurrentWifiInfo(ITuyaDataCallback<CurrentWifiInfoBean> callback);

    void onDestroy();
}
