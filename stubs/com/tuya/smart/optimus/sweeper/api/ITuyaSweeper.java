/*
 * Stand-in for the vendor IoT SDK's robot-vacuum data instance (the sweeper kit's getSweeperInstance()). Not the
 * vendor's code: written for this build from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.optimus.sweeper.api;

import com.tuya.smart.android.sweeper.ITuyaByteDataListener;
import com.tuya.smart.android.sweeper.ITuyaCloudConfigCallback;
import com.tuya.smart.android.sweeper.ITuyaSweeperByteDataListener;
import com.tuya.smart.android.sweeper.bean.SweeperHistory;
import com.tuya.smart.android.sweeper.bean.SweeperPathBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

public interface ITuyaSweeper {
    void initCloudConfig(String devId, ITuyaCloudConfigCallback callback);

    void updateCloudConfig(String devId, ITuyaCloudConfigCallback callback);

    String getCloudFileUrl(String bucket, String path);

    void getSweeperCurrentPath(String devId, ITuyaResultCallback<SweeperPathBean> callback);

    void getSweeperByteData(String bucket, String path, ITuyaByteDataListener listener);

    /** A page of clean records: the page size comes first, then the offset. */
    void getSweeperHistoryData(String devId, int limit, int offset, ITuyaResultCallback<SweeperHistory> callback);

    void startConnectSweeperByteDataChannel(ITuyaSweeperByteDataListener listener);

    void stopConnectSweeperByteDataChannel();
}
