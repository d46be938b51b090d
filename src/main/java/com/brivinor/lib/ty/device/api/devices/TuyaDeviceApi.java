/*
 * Wraps Tuya SDK calls for a sweeper device (dp publishing, cloud map config, transfer
 * subscription, cleaning history, media data, OTA switch and info, rename and removal) behind one
 * lazy singleton. Each package-private ...Async method only stores a lambda on its LifeTask via
 * setTask; that lambda calls a private method which starts the SDK request, and the SDK callback
 * answers through task.onResult(code, message, value). Code 0 carries the value; -2 marks SDK
 * failures and missing device or OTA handles, -1 is used by the current-path call, and -3 carries
 * an encrypted diagnostic on byte-data failures. SDK errors are logged through reportError before
 * the result is delivered.
 */
package com.brivinor.lib.ty.device.api.devices;

import android.content.Context;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.sweeper.ITuyaByteDataListener;
import com.tuya.smart.android.sweeper.ITuyaCloudConfigCallback;
import com.tuya.smart.android.sweeper.bean.SweeperHistory;
import com.tuya.smart.android.sweeper.bean.SweeperPathBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.brivinor.lib.livi.base.entity.keep.CleanRecordBean;
import com.brivinor.lib.livi.base.entity.keep.map.TransferDataBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiLogger;
import app.api.DeviceControlFacade;
import app.api.LifeTask;
import app.api.Logger2;
import app.bean.SweeperHistory2;
import app.bean.KeyValue;
import app.crypto.AesCipher;
import app.core.AppContextUtil;
import app.core.AppHost;
import app.resource.ids.StringIds;
import app.session3.DeviceManager;
import app.upgrade.UpgradeInfo;
import json.JsonHelper;

public class TuyaDeviceApi implements AppHost, Logger2 {

    /**
     * Double-checked lazy init; volatile lets threads that skip the lock see a fully built
     * instance.
     */
    private volatile static TuyaDeviceApi instance;

    private TuyaDeviceApi() {
    }

    public static TuyaDeviceApi getInstance() {
        if (instance == null) {
            synchronized (TuyaDeviceApi.class) {
                if (instance == null) {
                    instance = new TuyaDeviceApi();
                }
            }
        }
        return instance;
    }

    /**
     * Sends an already serialized dp JSON string to the device; the task gets (0, null, true) on
     * success and (-2, message, false) on failure. publishDpMap and publishDpValue both end here.
     */
    private void publishDps(ITuyaDevice tuyaDevice, String dps, LifeTask<Boolean> task) {
        logDebug("dps:" + dps);
        tuyaDevice.publishDps(dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // Logs the raw SDK error before it may be replaced below, so the log keeps the
                // original text.
                reportError(task, code, error);
                // Errors starting with "(32" are replaced by a string resource and flag the session
                if (error != null && error.indexOf("(32") == 0) {
                    error = getStringRes(StringIds.dps_publish_error);
                    // indexOf(...) == 0 is a prefix test, so an error like "(32...)" is swapped
                    // for the resource text while one containing "(32" later is passed on
                    // unchanged; the match also sets DeviceManager's syncing flag.
                    DeviceManager.getInstance().setSyncing(true);
                }
                task.onResult(-2, error, false);
            }

            @Override
            public void onSuccess() {
                task.onResult(0, null, true);
            }
        });
    }

    /**
     * Loads the device's cloud map configuration; on success the returned string is stored as
     * DeviceManager's device name, the current time is recorded as the refresh timestamp, and the
     * string is passed to the task.
     */
    private void initCloudConfig2(String devId, LifeTask<String> task) {
        logDebug(devId);
        ITuyaCloudConfigCallback callback = new ITuyaCloudConfigCallback() {
            @Override
            public void onConfigError(String errorCode, String errorMsg) {
                reportError(task, errorCode, errorMsg);
                task.onResult(-2, errorMsg, null);
            }

            @Override
            public void onConfigSuccess(String success) {
                DeviceManager.getInstance().setDeviceName(success);
                DeviceManager.getInstance().setRefreshTimestamp(System.currentTimeMillis());
                task.onResult(0, null, success);
            }
        };
        TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperInstance().initCloudConfig(devId, callback);
    }

    private void updateCloudConfig2(String devId, LifeTask<String> task) {
        logDebug(devId);
        ITuyaCloudConfigCallback callback = new ITuyaCloudConfigCallback() {
            @Override
            public void onConfigError(String errorCode, String errorMsg) {
                reportError(task, errorCode, errorMsg);
                task.onResult(-2, errorMsg, null);
            }

            @Override
            public void onConfigSuccess(String success) {
                // Unlike initCloudConfig2, the name is overwritten only when DeviceManager already
                // holds one and no timestamp is touched, so an update before any init leaves the
                // name null.
                if (DeviceManager.getInstance().getDeviceName() != null) {
                    DeviceManager.getInstance().setDeviceName(success);
                }
                task.onResult(0, null, success);
            }
        };
        TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperInstance().updateCloudConfig(devId, callback);
    }

    /**
     * Subscribes to the device through the SDK transfer instance; the task gets true on success,
     * false with the message on error.
     */
    private void subscribeDevice2(String devId, LifeTask<Boolean> task) {
        logDebug(devId);
        TuyaHomeSdk.getTransferInstance().subscribeDevice(devId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                reportError(task, errorCode, errorMsg);
                task.onResult(-2, errorMsg, false);
            }

            @Override
            public void onSuccess() {
                task.onResult(0, null, true);
            }
        });
    }

    /**
     * Pages cleaning history through the named cloud API, version 1.0; offset, limit and the start
     * and end times go out unchanged as request parameters, and the response is parsed straight
     * into CleanRecordBean.
     */
    private void queryCleanRecords(String devId, int offset, int limit, long startTime, long endTime, LifeTask<CleanRecordBean> task) {
        logDebug(devId, offset, limit, startTime, endTime);
        Map<String, Object> params = new HashMap<>();
        params.put("devId", devId);
        params.put("offset", offset);
        params.put("limit", limit);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        TuyaHomeSdk.getRequestInstance().requestWithApiName("tuya.m.sweeper.cleaning.history.get", "1.0", params,
                CleanRecordBean.class, new ITuyaDataCallback<CleanRecordBean>() {
                    @Override
                    public void onSuccess(CleanRecordBean result) {
                        task.onResult(0, null, result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        reportError(task, errorCode, errorMsg);
                        task.onResult(-2, errorMsg, null);
                    }
                });
    }

    /**
     * Requests the latest media records starting at day with a fixed page size of 500; the parsed
     * bean is also logged through logI.
     */
    private void fetchLatestTransfer(String devId, String day, LifeTask<TransferDataBean> task) {
        logDebug(devId);
        Map<String, Object> params = new HashMap<>();
        params.put("devId", devId);
        params.put("start", day);
        params.put("size", 500);
        TuyaHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.media.latest", "2.0", params,
                TransferDataBean.class, new ITuyaDataCallback<TransferDataBean>() {
                    @Override
                    public void onSuccess(TransferDataBean result) {
                        logI("LatestTransferData:", result);
                        task.onResult(0, null, result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        reportError(task, errorCode, errorMsg);
                        task.onResult(-2, errorMsg, null);
                    }
                });
    }

    /**
     * Same request shape as fetchLatestTransfer but on the detail API, with subRecordId selecting
     * one record.
     */
    private void queryTransferData(String devId, int subId, String day, LifeTask<TransferDataBean> task) {
        logDebug(devId);
        Map<String, Object> params = new HashMap<>();
        params.put("devId", devId);
        params.put("subRecordId", subId);
        params.put("start", day);
        params.put("size", 500);
        TuyaHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.media.detail", "2.0", params,
                TransferDataBean.class, new ITuyaDataCallback<TransferDataBean>() {
                    @Override
                    public void onSuccess(TransferDataBean result) {
                        task.onResult(0, null, result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        reportError(task, errorCode, errorMsg);
                        task.onResult(-2, errorMsg, null);
                    }
                });
    }

    /**
     * Deletes history entries by joining ids into one comma-separated uuid parameter.
     */
    private void deleteCleanRecords(String devId, List<String> uuids, LifeTask<Boolean> task) {
        logDebug(devId, uuids);
        Map<String, Object> params = new HashMap<>();
        params.put("devId", devId);
        int size = uuids.size();
        // An empty list is rejected before any request, with null rather than false as the value.
        if (size == 0) {
            task.onResult(-2, "size == 0", null);
            return;
        }
        // Ids past the hundredth are not sent: for 150 ids only indexes 0 to 99 are joined and the
        // other 50 are left out of this request.
        if (size > 100) size = 100;
        StringBuilder uuid = new StringBuilder();
        // The first id goes in without a comma so the loop can prefix each later one: [a, b, c]
        // becomes "a,b,c".
        uuid.append(uuids.get(0));
        for (int i = 1; i < size; i++) {
            uuid.append(",").append(uuids.get(i));
        }
        params.put("uuid", uuid.toString());
        TuyaHomeSdk.getRequestInstance().requestWithApiName("tuya.m.sweeper.cleaning.history.delete", "1.0", params,
                Boolean.class, new ITuyaDataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        task.onResult(0, null, aBoolean);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        reportError(task, errorCode, errorMsg);
                        task.onResult(-2, errorMsg, null);
                    }
                });
    }

    /**
     * Remove and rename need the ITuyaDevice held by the DeviceControlApiImpl; when it is null the
     * task fails at once with -2 and no SDK call is made.
     */
    private void removeDevice(DeviceControlApiImpl deviceControlApi, LifeTask<Boolean> task) {
        ITuyaDevice tuyaDevice = deviceControlApi.getTuyaDevice();
        if (tuyaDevice == null) {
            task.onResult(-2, "tuyaDevice == null", false);
            return;
        }
        tuyaDevice.removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                reportError(task, code, error);
                task.onResult(-2, error, false);
            }

            @Override
            public void onSuccess() {
                task.onResult(0, null, true);
            }
        });
    }

    private void renameDevice(DeviceControlApiImpl deviceControlApi, LifeTask<Boolean> task, String newName) {
        ITuyaDevice tuyaDevice = deviceControlApi.getTuyaDevice();
        if (tuyaDevice == null) {
            task.onResult(-2, "tuyaDevice == null", false);
            return;
        }
        logDebug(newName);
        tuyaDevice.renameDevice(newName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                reportError(task, code, error);
                task.onResult(-2, error, false);
            }

            @Override
            public void onSuccess() {
                task.onResult(0, null, true);
            }
        });
    }

    /**
     * OTA calls need the ITuyaOta handle; a null handle yields -2 with a null value, and state is
     * handed to the SDK's auto-upgrade switch unchanged.
     */
    private void changeAutoUpgradeState(DeviceControlApiImpl deviceControlApi, LifeTask<Boolean> task, int state) {
        ITuyaOta tuyaOTA = deviceControlApi.getTuyaOta();
        if (tuyaOTA == null) {
            task.onResult(-2, "tuyaOta == null", null);
            return;
        }
        tuyaOTA.changeAutoUpgradeSwitchState(state, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // String concatenation turns a null code into the text "null" instead of passing
                // null on.
                reportError(task, "" + code, error);
                task.onResult(-2, error, false);
            }

            @Override
            public void onSuccess() {
                task.onResult(0, null, true);
            }
        });
    }

    private void fetchAutoUpgradeState(DeviceControlApiImpl deviceControlApi, LifeTask<Integer> task) {
        ITuyaOta tuyaOTA = deviceControlApi.getTuyaOta();
        if (tuyaOTA == null) {
            task.onResult(-2, "tuyaOta == null", null);
            return;
        }
        // The SDK's Integer switch state is forwarded as is.
        tuyaOTA.getAutoUpgradeSwitchState(new ITuyaDataCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                task.onResult(0, null, integer);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                reportError(task, errCode + "", errMsg);
                task.onResult(-2, errMsg, null);
            }
        });
    }

    private void fetchOtaInfo(DeviceControlApiImpl deviceControlApi, LifeTask<List<UpgradeInfo>> task) {
        ITuyaOta tuyaOta = deviceControlApi.getTuyaOta();
        if (tuyaOta == null) {
            task.onResult(-2, "tuyaOta == null", null);
            return;
        }
        tuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onFailure(String code, String error) {
                reportError(task, "" + code, error);
                task.onResult(-2, error, null);
            }

            @Override
            public void onSuccess(List<UpgradeInfoBean> infos) {
                // The SDK's UpgradeInfoBean list is mapped to the app's UpgradeInfo type by
                // DeviceBeanConverter before delivery.
                List<UpgradeInfo> devInfoList = DeviceBeanConverter.getInstance().toUpgradeInfoList(infos);
                task.onResult(0, null, devInfoList);
            }
        });
    }

    /**
     * Downloads a sweeper file as raw bytes; success passes the array through and logs only its
     * length.
     */
    private void fetchSweeperByteData(String devId, String filePath, LifeTask<byte[]> task) {
        logDebug(devId, filePath);
        ITuyaByteDataListener callback = new ITuyaByteDataListener() {
            @Override
            public void onFailure(int code, String message) {
                reportError(task, "" + code, message);
                // On failure, a map of code, message and the cloud file URL (keys carry a trailing
                // colon) is serialized to JSON and encrypted, then delivered as code -3 in the
                // message slot; the plain message follows as -2, so the task receives two results
                // for one failure.
                Map<String, Object> params = new HashMap<>();
                params.put("code:", code);
                params.put("error:", message);
                params.put("url:", DeviceControlFacade.getDeviceControlApi().getCloudFileUrl(devId, filePath));
                AesCipher aes = new AesCipher("CIPHER_KEY_PLACEHOLDER");
                String str = aes.encryptText(JsonHelper.INSTANCE.toJson(params));
                task.onResult(-3, str, null);
                task.onResult(-2, message, null);
            }

            @Override
            public void onSweeperByteData(byte[] data) {
                logI(task.getTag(), " data:", data.length);
                task.onResult(0, null, data);
            }
        };
        TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperInstance().getSweeperByteData(devId, filePath, callback);
    }

    private void fetchSweeperHistory(String devId, int offset, int limit, LifeTask<SweeperHistory2> task) {
        logDebug(devId, offset, limit);
        ITuyaResultCallback<SweeperHistory> callback = new ITuyaResultCallback<SweeperHistory>() {
            @Override
            public void onSuccess(SweeperHistory result) {
                // The SDK history bean is converted to SweeperHistory2 by DeviceBeanConverter
                // before delivery.
                SweeperHistory2 sweeperHistory2 = DeviceBeanConverter.getInstance().toSweeperHistoryInfo(result);
                task.onResult(0, null, sweeperHistory2);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                reportError(task, errorCode, errorMsg);
                task.onResult(-2, errorMsg, null);
            }
        };
        TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperInstance().getSweeperHistoryData(devId, offset, limit, callback);
    }

    /**
     * The SDK path bean is converted to KeyValue before it reaches the task.
     */
    private void fetchCurrentPath(String devId, LifeTask<KeyValue> task) {
        logDebug(devId);
        ITuyaResultCallback<SweeperPathBean> callback = new ITuyaResultCallback<SweeperPathBean>() {
            @Override
            public void onSuccess(SweeperPathBean result) {
                KeyValue pathInfo = DeviceBeanConverter.getInstance().toSweeperPathInfo(result);
                task.onResult(0, null, pathInfo);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                reportError(task, errorCode + "", errorMsg);
                // Unlike the other failures this one reports -1 and joins code and message as
                // "code - message"; errorCode + "" turns a null code into "null".
                task.onResult(-1, errorCode + " - " + errorMsg, null);
            }
        };
        TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperInstance().getSweeperCurrentPath(devId, callback);
    }

    private void publishDpMap(DeviceControlApiImpl dca, LifeTask<Boolean> task, Map<String, Object> dpMap) {
        ITuyaDevice tuyaDevice = dca.getTuyaDevice();
        if (tuyaDevice == null) {
            task.onResult(-2, "tuyaDevice == null", false);
            return;
        }
        logDebug(dpMap);
        // JSONObject(Map) serializes every entry of dpMap into one payload, so several dps go out
        // in a single publish.
        JSONObject data = new JSONObject(dpMap);
        publishDps(tuyaDevice, data.toString(), task);
    }

    /**
     * publishDpWithDevice and publishDpWithImpl differ only in where the ITuyaDevice comes from;
     * the null check for both lives in publishDpValue.
     */
    private void publishDpWithDevice(ITuyaDevice tuyaDevice, String dpId, Object value, LifeTask<Boolean> task) {
        publishDpValue(tuyaDevice, dpId, value, task);
    }

    private void publishDpWithImpl(DeviceControlApiImpl dca, String dpId, Object value, LifeTask<Boolean> task) {
        ITuyaDevice tuyaDevice = dca.getTuyaDevice();
        publishDpValue(tuyaDevice, dpId, value, task);
    }

    /**
     * These wrappers do not start the request themselves; they capture their arguments in a lambda
     * stored on the task through setTask, and the private method runs whenever that lambda is run.
     */
    void renameDeviceAsync(DeviceControlApiImpl deviceControlApi, String newName, LifeTask<Boolean> task) {
        task.setTask(() -> renameDevice(deviceControlApi, task, newName));
    }

    void removeDeviceAsync(DeviceControlApiImpl deviceControlApi, LifeTask<Boolean> task) {
        task.setTask(() -> removeDevice(deviceControlApi, task));
    }

    void initCloudConfigAsync(String devId, LifeTask<String> task) {
        task.setTask(() -> initCloudConfig2(devId, task));
    }

    void updateCloudConfigAsync(String devId, LifeTask<String> task) {
        task.setTask(() -> updateCloudConfig2(devId, task));
    }

    void subscribeDeviceAsync(String devId, LifeTask<Boolean> task) {
        task.setTask(() -> subscribeDevice2(devId, task));
    }

    void queryCleanRecordsAsync(String devId, int offset, int limit, long startTime, long endTime, LifeTask<CleanRecordBean> task) {
        task.setTask(() -> queryCleanRecords(devId, offset, limit, startTime, endTime, task));
    }

    void deleteCleanRecordsAsync(String devId, List<String> uuids, LifeTask<Boolean> task) {
        task.setTask(() -> deleteCleanRecords(devId, uuids, task));
    }

    void fetchLatestTransferAsync(String devId, String day, LifeTask<TransferDataBean> task) {
        task.setTask(() -> fetchLatestTransfer(devId, day, task));
    }

    /**
     * The LifeTask parameter is named callback here but plays the same role as task in the other
     * wrappers.
     */
    void queryTransferDataAsync(String devId, int subId, String day, LifeTask<TransferDataBean> callback) {
        callback.setTask(() -> queryTransferData(devId, subId, day, callback));
    }

    void changeAutoUpgradeStateAsync(DeviceControlApiImpl deviceControlApi, int state, LifeTask<Boolean> task) {
        task.setTask(() -> changeAutoUpgradeState(deviceControlApi, task, state));
    }

    void fetchAutoUpgradeStateAsync(DeviceControlApiImpl deviceControlApi, LifeTask<Integer> task) {
        task.setTask(() -> fetchAutoUpgradeState(deviceControlApi, task));
    }

    void fetchOtaInfoAsync(DeviceControlApiImpl deviceControlApi, LifeTask<List<UpgradeInfo>> task) {
        task.setTask(() -> fetchOtaInfo(deviceControlApi, task));
    }

    void fetchSweeperByteDataAsync(String devId, String filePath, LifeTask<byte[]> task) {
        task.setTask(() -> fetchSweeperByteData(devId, filePath, task));
    }

    void fetchSweeperHistoryAsync(String devId, int offset, int limit, LifeTask<SweeperHistory2> task) {
        task.setTask(() -> fetchSweeperHistory(devId, offset, limit, task));
    }

    void fetchCurrentPathAsync(String devId, LifeTask<KeyValue> task) {
        task.setTask(() -> fetchCurrentPath(devId, task));
    }

    void publishDpMapAsync(DeviceControlApiImpl dca, Map<String, Object> dpMap, LifeTask<Boolean> task) {
        task.setTask(() -> publishDpMap(dca, task, dpMap));
    }

    void publishDpValueAsync(ITuyaDevice tuyaDevice, String dpId, Object value, LifeTask<Boolean> task) {
        task.setTask(() -> publishDpWithDevice(tuyaDevice, dpId, value, task));
    }

    void publishDpWithImplAsync(DeviceControlApiImpl dca, String dpId, Object value, LifeTask<Boolean> task) {
        task.setTask(() -> publishDpWithImpl(dca, dpId, value, task));
    }

    @Override
    public Context getAppContext() {
        // Context and string lookups go through AppContextUtil with this instance as the host.
        return AppContextUtil.getAppContext(this);
    }

    public String getStringRes(int resourceId) {
        return AppContextUtil.getString(this, resourceId);
    }

    public void reportError(LifeTask lifeTask, String error, String msg) {
        // Every SDK error callback in this class passes through here before calling task.onResult;
        // the null-handle checks do not.
        ApiLogger.logErrorResponse(this, lifeTask, error, msg);
    }

    /**
     * These methods map onto ApiLogger levels that differ from their own names: logDebug goes to
     * logInfo, logE to logVerbose, logI(Object...) to logDebug and logI(String) to logWarning.
     */
    public void logDebug(Object... args) {
        ApiLogger.logInfo(this, args);
    }

    @Override
    public void logE(Object... args) {
        ApiLogger.logVerbose(this, args);
    }

    @Override
    public void logI(Object... args) {
        ApiLogger.logDebug(this, args);
    }

    @Override
    public void errLog(String func, String reqId, String error) {
        ApiLogger.logError(this, func, reqId, error);
    }

    @Override
    public String getTag() {
        // Fixed tag this instance reports to ApiLogger.
        return "DevC==>------>";
    }

    @Override
    public void logI(String s) {
        ApiLogger.logWarning(this, s);
    }

    /**
     * Builds a one-entry JSON object {dpId: dpValue}, for example dpId "1" with true gives
     * {"1":true}, and publishes it; a null device or a JSONException from put, such as one for a
     * non-finite double, fails the task with -2 before anything is sent.
     */
    void publishDpValue(ITuyaDevice tuyaDevice, String dpId, Object dpValue, LifeTask<Boolean> task) {
        if (tuyaDevice == null) {
            task.onResult(-2, "tuyaDevice == null", false);
            return;
        }
        logDebug(dpId, dpValue);
        JSONObject data = new JSONObject();
        try {
            data.put(dpId, dpValue);
        } catch (JSONException e) {
            e.printStackTrace();
            task.onResult(-2, e.toString(), false);
            return;
        }
        publishDps(tuyaDevice, data.toString(), task);
    }
}
