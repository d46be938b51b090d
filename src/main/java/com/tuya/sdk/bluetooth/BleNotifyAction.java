/*
 * Opens BLE notifications on one service/characteristic of a device and reports the outcome once
 * through a Boolean callback, with a ten-second limit. startAction queues timeout message 101 and
 * then asks NotifyManager to open notify. A result code of 0 cancels the timeout and queues
 * success message 102 after 300 ms. Any other code cancels it and reports the error at once.
 * handleMessage turns 102 into success and 101 into error, and nulls the callback after each, so
 * later messages and results report nothing; release has the same effect.
 */
package com.tuya.sdk.bluetooth;

import android.os.Message;

import com.tuya.smart.android.ble.connect.ConnectOptions;
import com.tuya.smart.android.ble.connect.api.INotifyDelegate;

public class BleNotifyAction extends BleAction {
    public static final String TAG = "tyble_BleNotifyAction";
    public INotifyDelegate notifyDelegate;
    public String deviceId;
    public ConnectOptions.TuyaUUID uuid;
    public ResultCallback<Boolean> callback;

    public BleNotifyAction(String deviceId, INotifyDelegate notifyDelegate, ConnectOptions.TuyaUUID uuid, ResultCallback<Boolean> callback) {
        this.deviceId = deviceId;
        this.uuid = uuid;
        this.notifyDelegate = notifyDelegate;
        this.callback = callback;
    }

    @Override
    public void release() {
        // Nulling the callback is what keeps a pending 101 or 102 from reporting after release.
        callback = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // notify enabled successfully
            case 102:
                if (callback != null) {
                    callback.onSuccess(true);
                    callback = null;
                }
                break;
            // notify failed or timed out
            case 101:
                if (callback != null) {
                    callback.onError(205104, "MSG_NOTIFY_ERROR_NOTIFY");
                    callback = null;
                }
                break;
        }
        // The base class handler still runs for every message, including 101 and 102.
        return super.handleMessage(msg);
    }

    @Override
    public void startAction() {
        // 10 * 1000 = 10000 ms; if openNotify never calls back, message 101 fires and reports
        // error 205104.
        handler.sendEmptyMessageDelayed(101, 10 * 1000);
        BleLog.log(TAG, "startAction: ");
        NotifyManager.getInstance().openNotify(notifyDelegate, deviceId, uuid.service, uuid.character, new NotifyCallback() {

            @Override
            public void onNotifyResult(int code) {
                BleLog.log(TAG, "onBleNotifyCallback: code = " + code + ", actionResponse= " + callback);
                // Passing null clears every pending message and runnable on this handler, not only
                // the 101 timeout, so the timeout cannot also report after a result.
                handler.removeCallbacksAndMessages(null);
                if (code == 0) {
                    // Success is reported through message 102 after a 300 ms delay rather than
                    // directly from this callback.
                    handler.sendEmptyMessageDelayed(102, 300);
                } else {
                    if (callback != null) {
                        callback.onError(205104, "MSG_NOTIFY_ERROR_NOTIFY");
                        callback = null;
                    }

                }
            }
        });
    }
}
