/*
 * Starts a Wi-Fi firmware upgrade for one device and reports the result through otaCallback with
 * string error codes. handleUpgradeInfo stores the upgrade info, checks that the cached device is
 * cloud online, and then branches. OTA mode runs a signal check (an RSSI support query, then a
 * signal request guarded by a two-second timer) before startOta sends the upgrade command; PID
 * mode asks the server for the upgrade directly. The volatile otaPending flag is shared by the
 * signal listener, the timer and the check callback, so whichever clears it first decides when
 * startOta runs. otaListener relays events from the OtaUpgrader, and onRelease frees the helper
 * objects.
 */
package com.tuya.sdk.ota.service;

import android.annotation.SuppressLint;
import android.os.Looper;

import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.device.bean.RssiSupportBean;
import com.tuya.sdk.device.enums.DevFirmwareMethodEnum;
import com.tuya.sdk.device.enums.UpgradeModeEnum;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;

public class OtaWifiTask extends OtaTaskBase {

    public static final String LOG_TAG = "TuyaOTAWIFITask";

    /**
     * Value of the PID upgrade response that counts as success; any other integer is reported as
     * failure 5099.
     */
    public static final int RESULT_SUCCESS = 2;

    /**
     * Reported for every failure and timeout from the upgrader, in place of the code the upgrader
     * passed.
     */
    public static final String OTA_FAILURE_CODE = "10202";

    public OtaBusiness otaBusiness;

    public String deviceId;

    public OtaUpgrader firmwareUpgrader;

    /**
     * True while the signal check is unresolved; it is written from device callbacks and from the
     * main-thread timer, hence volatile. After construction the code here only ever sets it to
     * false.
     */
    public volatile boolean otaPending = true;

    /**
     * 2 * 1000 = 2000 ms before the fallback timer may start the OTA.
     */
    public static final int SIGNAL_WAIT_MILLIS = 2 * 1000;
    public UpgradeInfoBean upgradeInfo;
    /**
     * Main-looper handler used for the fallback timer and to post upgrader success to the main
     * thread.
     */
    public final SafeHandler mainHandler = new SafeHandler(Looper.getMainLooper());
    public OtaCallback otaCallback;

    public OtaWifiTask(String deviceId) {
        super(deviceId);
        setFirmwareMethod(DevFirmwareMethodEnum.OTA_METHOD_WIFI);
        this.deviceId = deviceId;
        otaBusiness = new OtaBusiness();
    }


    @Override
    public void setOtaCallback(OtaCallback otaCallback) {
        this.otaCallback = otaCallback;
    }

    @SuppressLint("HandlerCheck")
    @Override
    public void handleUpgradeInfo(final UpgradeInfoBean info) {
        // Kept in a field because startOta and the PID success path read it later, possibly via
        // confirmUpgrade.
        upgradeInfo = info;
        DeviceBean deviceBean = DeviceCache.getDeviceBean(deviceId);
        // A device missing from the cache ends the call with no callback at all.
        if (deviceBean == null) {
            return;
        }

        if (!deviceBean.isCloudOnline()) {
            L.d(LOG_TAG, "device is not cloud online");
            if (otaCallback == null) {
                return;
            }
            // Offline devices fail with code 5012 before any signal check or server request.
            otaCallback.onFailure(info.getType(), "5012", "device is not online");
            return;
        }


        // Modes other than OTA and PID do nothing.
        if (info.getUpgradeMode() == UpgradeModeEnum.OTA) {
            checkWifiSignal(deviceId, new ITuyaDataCallback<Boolean>() {

                @Override
                public void onSuccess(Boolean result) {
                    // A true result comes only after otaPending was cleared by an unsupported RSSI
                    // query or a received signal value, so startOta runs here. If the timer
                    // already started the OTA, the late value is dropped in requestWifiSignal and
                    // this branch is not reached.
                    if (result) {
                        // ota start
                        if (!otaPending) {

                            L.d(LOG_TAG, "device start ota");

                            startOta();
                        }
                    } else {
                        L.d(LOG_TAG, "The signal strength of the device is not satisfied");
                        if (otaCallback == null) {
                            return;
                        }
                        otaCallback.onFailure(info.getUpgradeType(), "5005", "The signal strength of the device is not satisfied");

                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (otaCallback == null) {
                        return;
                    }
                    otaCallback.onFailure(info.getUpgradeType(), errorCode, errorMessage);
                }
            });

        } else if (info.getUpgradeMode() == UpgradeModeEnum.PID) {
            // A result of 2 reports success and marks the upgrade started; any other value becomes
            // failure 5099 with the number as text, so 3 gives the message "3".
            otaBusiness.requestPidUpgrade(deviceId, info.getVersion(), new Business.ResultListener<Integer>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Integer result, String apiName) {
                    otaCallback.onFailure(info.getType(), bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Integer result, String apiName) {
                    L.d(LOG_TAG, "apiName: " + result + "result code= " + result);
                    if (result == RESULT_SUCCESS) {
                        otaCallback.onSuccess(info.getType());
                        onUpgradeStarted(upgradeInfo);
                    } else {
                        otaCallback.onFailure(info.getType(), "5099", result + "");
                    }
                }
            });
        }
    }

    /**
     * Skips the signal check and sends the upgrade command at once, using the info saved by
     * handleUpgradeInfo.
     */
    public void confirmUpgrade() {
        L.d(LOG_TAG, "device confirm upgrade... ");
        startOta();
    }

    /**
     * Passed to the OtaUpgrader when it is created. Success is posted to the main thread, failures
     * and timeouts call otaCallback directly with code 10202, and progress and status changes are
     * ignored.
     */
    public IOtaListener otaListener = new IOtaListener() {
        @Override
        public void onSuccess(final int otaType) {
            L.i(LOG_TAG, "mListener onSuccess otaType= " + otaType);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    otaCallback.onSuccess(otaType);
                }
            });
        }

        @Override
        public void onFailure(int otaType, String code, String error) {
            otaCallback.onFailure(otaType, OTA_FAILURE_CODE, error);
        }

        @Override
        public void onFailureWithText(int otaType, String code, OTAErrorMessageBean text) {
            // The text bean is dropped and the message is empty.
            otaCallback.onFailure(otaType, OTA_FAILURE_CODE, "");
        }

        @Override
        public void onTimeout(int otaType) {
            otaCallback.onFailure(otaType, OTA_FAILURE_CODE, "");
        }

        @Override
        public void onProgress(int progres, int otaType) {
        }

        @Override
        public void onStatusChanged(int otaStatus, int otaType) {
        }
    };


    /**
     * The upgrader is created and bound to otaListener on the first call only, and later calls
     * just resend the command. Success triggers onUpgradeStarted with the stored info, and failure
     * reports 5099.
     */
    private void startOta() {
        if (firmwareUpgrader == null) {
            firmwareUpgrader = new OtaUpgrader();
            firmwareUpgrader.init(deviceId, otaListener);
        }

        otaBusiness.sendUpgradeCommand(deviceId, upgradeInfo.getType(), new OtaBusiness.OtaStartCallback() {
            @Override
            public void onFailure(String code, String message) {
                L.d(LOG_TAG, "start Ota fail code= " + code + " error= " + message);

                if (otaCallback == null) {
                    return;
                }
                otaCallback.onFailure(upgradeInfo.getUpgradeType(), "5099", message);
            }

            @Override
            public void onSuccess() {
                L.i(LOG_TAG, "ota upgrade command success ");
                onUpgradeStarted(upgradeInfo);
            }
        });

    }

    /**
     * The RSSI support query decides whether a check is needed, and a supported device then has
     * its signal requested and compared with the threshold from the support result. Errors map to
     * 5004 for the support query and 5011 for the signal request.
     */
    private void checkWifiSignal(final String devId, final ITuyaDataCallback<Boolean> callback) {
        queryRssiSupport(devId, new ITuyaDataCallback<RssiSupportBean>() {
            @Override
            public void onSuccess(RssiSupportBean result) {
                L.d(LOG_TAG, "checkWifiSignal, support query: " + (result == null || !result.isSupported()));

                if (callback == null) {
                    return;
                }

                if (result == null || !result.isSupported()) {
                    // devices without signal query support skip the check
                    otaPending = false;
                    callback.onSuccess(true);
                } else {
                    final int value = result.getValue();
                    requestWifiSignal(new ITuyaDataCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // The signal value arrives as a string and is parsed as a decimal
                            // integer before the comparison.
                            int signalNum = Integer.parseInt(result);
                            L.d(LOG_TAG, "checkWifiSignal, signalNum: " + signalNum);

                            if (signalNum > 0 || signalNum > value) {
                                callback.onSuccess(true);
                            } else if (signalNum <= value) {
                                callback.onSuccess(false);
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            L.d(LOG_TAG, "queryWifiSignal onError errorCode: " + errorCode + " errorMessage: " + errorMessage);
                            callback.onError("5011", errorMessage);
                        }
                    });
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError("5004", errorMessage);
                }
            }
        });
    }

    @SuppressLint("HandlerCheck")
    private void requestWifiSignal(final ITuyaDataCallback<String> callback) {

        // Without a device instance the method returns before both the request and the timer, and
        // callback is not invoked.
        ITuyaDevice device = getDevice();
        if (device == null) {
            return;
        }
        device.requestWifiSignal(new WifiSignalListener() {
            @Override
            public void onSignalValueFind(String s) {
                // A received value clears otaPending, so the fallback timer does not start the
                // OTA. A value arriving after the check has resolved is ignored.
                if (!otaPending) {
                    return;
                }
                otaPending = false;
                if (callback != null) {
                    callback.onSuccess(s);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // An error also clears otaPending so the timer does not start the OTA; it is
                // passed on as 5099 and remapped to 5011 by checkWifiSignal.
                otaPending = false;
                if (callback != null) {
                    callback.onError("5099", errorMessage);
                }
            }
        });


        // starts the OTA anyway if no signal value has arrived in time
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                L.i(LOG_TAG, "No signal strength is found for more than 2 seconds");
                // If neither a value nor an error has come within 2000 ms, the OTA starts here,
                // and the flag is cleared so a late value is ignored.
                if (otaPending) {
                    L.d(LOG_TAG, "delay start ota");

                    startOta();
                    otaPending = false;
                }

            }
        }, SIGNAL_WAIT_MILLIS);

    }

    /**
     * Adapts the server listener to the data callback, passing the bean through unchanged and
     * turning failures into 5099 with the server's message.
     */
    private void queryRssiSupport(String devId, final ITuyaDataCallback<RssiSupportBean> callback) {
        otaBusiness.queryRssiSupport(devId, new Business.ResultListener<RssiSupportBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, RssiSupportBean rssiSupportBean, String apiName) {
                if (callback != null) {
                    callback.onError("5099", bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, RssiSupportBean rssiSupportBean, String apiName) {
                if (callback != null) {
                    callback.onSuccess(rssiSupportBean);
                }
            }
        });
    }

    /**
     * Builds a new device instance on every call through PluginManager; returns null when the
     * device plugin is not registered.
     */
    private ITuyaDevice getDevice() {
        ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (devicePlugin == null) {
            return null;
        }
        return devicePlugin.newDeviceInstance(deviceId);
    }

    @Override
    public void onRelease() {
        // Clears the listener field and releases the upgrader and the business helper when
        // present.
        otaListener = null;
        if (firmwareUpgrader != null) {
            firmwareUpgrader.release();
        }
        if (otaBusiness != null) {
            otaBusiness.release();
        }
    }

}
