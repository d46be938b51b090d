/*
 * Stand-in for the vendor IoT SDK's voice file download (ITuyaSweeperFileDownload). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.optimus.sweeper.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;

import java.util.ArrayList;

public interface ITuyaSweeperFileDownload {
    void getFileList(ITuyaResultCallback<ArrayList<SweeperFileListInfoBean>> callback);
}
