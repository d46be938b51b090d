/*
 * Stand-in for the vendor IoT SDK's transfer channel. Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.TransferDataBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

public interface ITuyaSingleTransfer {
    void subscribeDevice(String devId, IResultCallback callback);

    void unSubscribeDevice(String devId);

    void registerTransferDataListener(ITuyaDataCallback<TransferDataBean> listener);

    void unRegisterTransferDataListener(ITuyaDataCallback<TransferDataBean> listener);

    void registerTransferCallback(ITuyaTransferCallback callback);

    void unRegisterTransferCallback(ITuyaTransferCallback callback);

    void startConnect();

    void stopConnect();
}
