/*
 * Connects the device SDK to the app's DeviceManager and robot API. It holds the one controlled
 * device instance, its OTA instance, the map-data listeners and a repeating cloud-config refresh,
 * and it offers data-point control calls that run as LifeTasks. startControlDevice registers
 * iDevListener; its data-point updates are parsed by the robot API, merged into DeviceManager's
 * per-device map and synced on the main thread. OTA and map callbacks likewise end up as
 * DeviceManager events or receivedMapData calls, and many of them first compare against
 * DeviceManager's controlled device id so that results for another device are dropped. with(owner)
 * hands out one wrapper per LifeOwner, and the LifeManager destroy callback cancels that owner's
 * tasks and forgets its wrapper.
 */
package com.brivinor.lib.ty.device.api.devices;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.smart.android.sweeper.ITuyaSweeperByteDataListener;
import com.tuya.smart.android.sweeper.bean.SweeperByteData;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.TransferDataBean;
import com.tuya.smart.home.sdk.callback.ITuyaSingleTransfer;
import com.tuya.smart.home.sdk.callback.ITuyaTransferCallback;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;
import com.brivinor.lib.base.life.LifeManager;
import com.brivinor.lib.base.life.LifeOwner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import app.api.ApiLogger;
import app.api.DeviceApiHelper;
import app.api.DeviceControlApi;
import app.api.DeviceControlFacade;
import app.api.ExecutorHolder;
import app.api.LifeTask;
import app.api.LifeTaskHelper;
import app.api.RequestParams;
import app.api.RobotApiHelper;
import app.api.TaskHost;

import app.bean.KeyValueBean;
import app.bean.SweeperHistoryBean2;

import app.callback.ResultCallback;
import app.device2.DeviceBean2;
import app.lifecycle.ActivityTracker;
import app.lifecycle.ForegroundListener;
import app.log.Logger2;
import app.session3.DeviceManager;
import app.timing.MainHandler;
import app.toast.ToasterProvider;
import app.toast2.ToastUtils;
import app.toast2.Toaster;
import app.upgrade.NameValuePair;
import app.upgrade.UpgradeInfo;
import app.upgrade.UpgradeListener;

/**
 * Serves both as the root DeviceControlApiWrapper, because the constructor calls setImpl(this),
 * and as the TaskHost whose task list, executor, logging and toaster the LifeTaskHelper, ApiLogger
 * and ToastUtils helpers receive through "this".
 */
public class DeviceControlApiImpl extends DeviceControlApiWrapper implements TaskHost {
    /**
     * Returned by getTag(), so the helpers given this host can tag their output with it.
     */
    static final String TAG = "DevC==>------>";
    /**
     * Created lazily in with(). It keys each watched LifeOwner to its own wrapper so that repeated
     * with() calls for one owner reuse it, and onDestroy removes the entry.
     */
    private Map<LifeOwner, DeviceControlApiWrapper> builderMap;
    private LifeManager lifeManager;

    public DeviceControlApiImpl() {
        setImpl(this);
        // The lambda sends LifeManager's destroy notice to onDestroy; only owners passed to
        // lifeManager.watch in with() are reported here.
        lifeManager = new LifeManager((owner) -> onDestroy(owner));
    }

    /**
     * Cancels the owner's LifeTasks through destory before dropping its wrapper, so a later with()
     * for the same owner builds and watches a new wrapper.
     */
    private void onDestroy(Object owner) {
        destory((LifeOwner) owner);
        if (builderMap != null) {
            builderMap.remove(owner);
        }
    }

    /**
     * Shared list of LifeTasks handed out by getLifeRuns(); the LifeTaskHelper calls read and
     * change it through this host.
     */
    private List<LifeTask> lifeRuns = new LinkedList<>();

    //======================= Device | OTA

    private ITuyaDevice tuyaDevice;
    /**
     * Main-thread side of OTA reporting. Each callback logs and calls DeviceManager.dispatchEvent
     * with its own first code: 1 success, 2 failure, 3 failure with text, 4 progress, 5 timeout,
     * while destoryOta sends 0.
     */
    private final UpgradeListener otaListener = new UpgradeListener() {
        @Override
        public void onUpdate(int otaType, String code, NameValuePair st) {
            Logger2.logObjects("onFailureWithText, otaType:", otaType, ", code:", code, ", messageBean:", st);
            DeviceManager.getInstance().dispatchEvent(3, otaType, code, st);
        }

        @Override
        public void onFailure(int otaType, String code, String s) {
            Logger2.logObjects("onFailure, otaType:", otaType, ", code:", code, ", error:", s);
            DeviceManager.getInstance().dispatchEvent(2, otaType, code, s);
        }

        @Override
        public void onProgress(int otaType, int i) {
            Logger2.logObjects("onProgress, otaType:", otaType, ", progress:", i);
            DeviceManager.getInstance().dispatchEvent(4, otaType, i);
        }

        // For each pending UpgradeInfo whose type matches, the target version (when set) becomes
        // the current one and the status is reset to 0 before event 1 is sent, so handlers see
        // updated info. Example: pending type 1 with version 2.0 gives currentVersion 2.0 and
        // status 0; other types stay as they were.
        @Override
        public void onSuccess(int otaType) {
            Logger2.logObjects("onSuccess, otaType:", otaType);
            List<UpgradeInfo> otaList = DeviceManager.getInstance().getPendingCommands();
            if (otaList != null) {
                for (UpgradeInfo upgradeInfo : otaList) {
                    if (upgradeInfo.getType() == otaType) {
                        if (upgradeInfo.getVersion() != null) {
                            upgradeInfo.setCurrentVersion(upgradeInfo.getVersion());
                        }
                        upgradeInfo.setUpgradeStatus(0);
                    }
                }
            }
            DeviceManager.getInstance().dispatchEvent(1, otaType);
        }

        @Override
        public void onTimeout(int otaType) {
            Logger2.logObjects("onTimeout, otaType:", otaType);
            DeviceManager.getInstance().dispatchEvent(5, otaType);
        }
    };
    /**
     * Null until initOta runs and again after destoryOta; startOta checks for null before using
     * it.
     */
    private ITuyaOta tuyaOta;
    /**
     * SDK-facing listener. Failure, text failure, progress, success and timeout reports are posted
     * through MainHandler before they reach otaListener; onStatusChanged only logs.
     */
    private IOtaListener iOtaListener = new IOtaListener() {

        private void reportProgress(int otaType, int i) {
            otaListener.onProgress(otaType, i);
        }

        private void reportFailureWithText(int otaType, String code, OTAErrorMessageBean errorMessageBean) {
            // DeviceBeanConverter turns the SDK error bean into the NameValuePair that
            // otaListener.onUpdate expects.
            otaListener.onUpdate(otaType, code, DeviceBeanConverter.getInstance().toOtaErrorInfo(errorMessageBean));
        }

        private void reportFailure(int otaType, String s1, String s2) {
            otaListener.onFailure(otaType, s1, s2);
        }

        private void reportSuccess(int otaType) {
            otaListener.onSuccess(otaType);
        }

        private void reportTimeout(int otaType) {
            otaListener.onTimeout(otaType);
        }

        @Override
        public void onFailure(int otaType, String s1, String s2) {
            MainHandler.getMainHandler().post(() -> reportFailure(otaType, s1, s2));
        }

        @Override
        public void onFailureWithText(int otaType, String code, OTAErrorMessageBean errorMessageBean) {
            MainHandler.getMainHandler().post(() -> reportFailureWithText(otaType, code, errorMessageBean));
        }

        @Override
        public void onProgress(int otaType, int i) {
            MainHandler.getMainHandler().post(() -> reportProgress(otaType, i));
        }

        @Override
        public void onStatusChanged(int i, int otaType) {
            Logger2.logObjects("onStatusChanged otaStatus:", i, ", otaType:", otaType);
        }

        // Rebuilds the OTA instance before reporting success: destoryOta detaches the listener and
        // synchronously sends event 0, then initOta attaches iOtaListener to a new instance for
        // the controlled device. With no controlled device, tuyaOta stays null and startOta does
        // nothing. Event 1 is posted afterwards.
        @Override
        public void onSuccess(int otaType) {
            destoryOta();
            String deviceId = DeviceManager.getInstance().getControlledDeviceId();
            if (deviceId != null) {
                initOta(deviceId);
            }
            MainHandler.getMainHandler().post(() -> reportSuccess(otaType));
        }

        @Override
        public void onTimeout(int otaType) {
            MainHandler.getMainHandler().post(() -> reportTimeout(otaType));
        }
    };

    /**
     * Overwrites tuyaOta with a new instance for deviceId; a previous instance is released only
     * through destoryOta, which onSuccess runs first.
     */
    @Override
    public void initOta(String deviceId) {
        tuyaOta = TuyaHomeSdk.newOTAInstance(deviceId);
        tuyaOta.setOtaListener(iOtaListener);
    }

    @Override
    public void startOta() {
        if (tuyaOta == null) {
            return;
        }
        tuyaOta.startOta();
    }

    /**
     * Sends event 0 even when there is no instance. The listener is cleared before onDestroy, and
     * the field is nulled so that startOta does nothing until initOta runs again.
     */
    @Override
    public void destoryOta() {
        DeviceManager.getInstance().dispatchEvent(0);
        if (tuyaOta == null) {
            return;
        }
        tuyaOta.setOtaListener(null);
        tuyaOta.onDestroy();
        tuyaOta = null;
    }

    /**
     * Passed as the last argument of updateDps; it is true only for the first handled update after
     * startControlDevice and is cleared at the end of onDpUpdate.
     */
    private boolean devListenerFirst = true;
    private IDevListener iDevListener = new IDevListener() {
        private final String prefix = "DevListener ";

        @Override
        public void onDevInfoUpdate(String devId) {
            logI(prefix, "onDevInfoUpdate, devId:", devId);
            DeviceApiHelper.getDeviceApi().updateDeviceById(devId);
        }

        // Hands the parsed map to DeviceManager.updateParams with true; it runs through the main
        // handler from onDpUpdate.
        private static void syncParams(RequestParams params) {
            DeviceManager.getInstance().updateParams(params.getParams(), true);
        }

        @Override
        public void onDpUpdate(String devId, String dpStr) {
            logI(prefix, "onDpUpdate, devId:", devId, ", dpStr:", dpStr);
            // Updates for any device other than the controlled one are ignored. The robot API
            // parses dpStr into RequestParams, and a null result or a null map ends the update
            // with nothing stored, synced or recorded.
            if (devId.equals(DeviceManager.getInstance().getControlledDeviceId())) {
                DeviceBean2 deviceBean2 = DeviceManager.getInstance().findDevice(devId);
                RequestParams params = RobotApiHelper.getRobotApi().updateDps(deviceBean2, dpStr);
                if (params == null || params.getParams() == null) {
                    return;
                }

                // With auto-connect on and at least one parsed value, the values are merged into
                // DeviceManager's map for this device, and the map is created on first use. Later
                // values overwrite earlier ones per key, e.g. stored {1:true} plus update
                // {1:false, 2:5} gives {1:false, 2:5}.
                if (DeviceManager.getInstance().isAutoConnect() && params.getParams().size() > 0) {
                    Map<String, Object> paramsMap = DeviceManager.getInstance().getParamsMap().get(devId);
                    if (paramsMap == null) {
                        paramsMap = new HashMap<>();
                        DeviceManager.getInstance().getParamsMap().put(devId, paramsMap);
                    }
                    paramsMap.putAll(params.getParams());

                }
                // Storing the values on the bean and reapplying them need a bean that findDevice
                // knows about; an unknown id skips both.
                if (deviceBean2 != null) {
                    RobotApiHelper.getRobotApi().setDpData(deviceBean2, params.getParams());
                    RobotApiHelper.getRobotApi().updateDps(deviceBean2, params.getParams(), false, devListenerFirst);
                }
                // isEnabled() on the parsed params decides whether the robot API is told about a
                // change; either way the params are still synced and recorded below.
                if (params.isEnabled()) {
                    Logger2.logMessage("haveChange");
                    RobotApiHelper.getRobotApi().notifyDeviceData(deviceBean2);
                } else {
                    Logger2.logMessage("!haveChange");
                }
                // The DeviceManager sync is posted to the main thread, while the flag reset and
                // DpsTracker.recordDps run at once, so the sync can run after the recording.
                MainHandler.getMainHandler().post(() -> syncParams(params));
                devListenerFirst = false;
                DpsTracker.getInstance().recordDps(devId, params.getParams());
            }
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {
            logI(prefix, "onNetworkStatusChanged, devId:", devId, ", status:", status);
        }

        @Override
        public void onRemoved(String devId) {
            logI(prefix, "onRemoved, devId:", devId);
            // Clears the selection only when the removed device is the controlled one;
            // TextUtils.equals also accepts a null controlled id.
            if (TextUtils.equals(DeviceManager.getInstance().getControlledDeviceId(), devId)) {
                DeviceManager.getInstance().postSelectedDevice(null);
            }
        }

        @Override
        public void onStatusChanged(String devId, boolean status) {
            logI(prefix, "onStatusChanged, devId:", devId, ", online:", status);
        }
    };

    @Override
    public void startControlDevice(String deviceId) {
        logI("startControlDevice devId:", deviceId);
        if (tuyaDevice != null) {
            stopControlDevice();
        }
        DeviceManager.getInstance().setControlledDeviceId(deviceId);
        tuyaDevice = TuyaHomeSdk.newDeviceInstance(deviceId);
        devListenerFirst = true;
        tuyaDevice.registerDevListener(iDevListener);
    }

    @Override
    public void stopControlDevice() {
        logI("stopControlDevice");
        DeviceManager.getInstance().setPendingCommands(null);
        DeviceManager.getInstance().setControlledDeviceId(null);
        DeviceManager.getInstance().setDeviceName(null);
        if (tuyaDevice != null) {
            tuyaDevice.unRegisterDevListener();
            tuyaDevice.onDestroy();
            tuyaDevice = null;
        }
        endTiming();
    }

    /**
     * Package-level accessor for the current OTA instance, which may be null.
     */
    ITuyaOta getTuyaOta() {
        return tuyaOta;
    }

    //======================= MAP

    private final ITuyaSweeperByteDataListener sweeperByteDataListener = new ITuyaSweeperByteDataListener() {
        @Override
        public void onSweeperByteData(SweeperByteData sweeperByteData) {
            logI("ITuyaSweeperByteDataListener onSweeperByteData type:", sweeperByteData.getType(), ", data:",
                    (sweeperByteData.getData() != null ? sweeperByteData.getData().length : "null"));
            DeviceManager.getInstance().setRawData(sweeperByteData.getData());
            String deviceId = DeviceManager.getInstance().getControlledDeviceId();
            if (TextUtils.equals(deviceId, sweeperByteData.getDevId())) {
                DeviceBean2 deviceBean2 = DeviceManager.getInstance().findDevice(deviceId);
                if (deviceBean2 != null) {
                    RobotApiHelper.getRobotApi().receivedMapData(deviceBean2, sweeperByteData.getData());
                }
            }
        }

        @Override
        public void onFailure(int i, String s) {
            // The int error code is turned into a string to fit errLog's signature.
            errLog("ITuyaSweeperByteDataListener onFailure", "" + i, s);
        }
    };

    ITuyaDevice getTuyaDevice() {
        return tuyaDevice;
    }

    /**
     * Starts the shared SweeperChannel with this listener; removeSweeperByteDataListener stops the
     * channel without passing the listener back.
     */
    @Override
    public void addSweeperByteDataListener() {
        SweeperChannel.getInstance().startByteDataChannel(sweeperByteDataListener);
    }

    @Override
    public void removeSweeperByteDataListener() {
        SweeperChannel.getInstance().stopByteDataChannel();
    }

    //======================= MAP 2

    private ITuyaDataCallback<TransferDataBean> tuyaDataCallback = new ITuyaDataCallback<TransferDataBean>() {
        @Override
        public void onSuccess(TransferDataBean result) {
            logI("tuyaDataCallback onSuccess devId:", result.getDevId(), ", data:", (result.getData() != null ? result.getData().length : "null"));
            String deviceId = DeviceManager.getInstance().getControlledDeviceId();
            if (TextUtils.equals(deviceId, result.getDevId())) {
                DeviceBean2 deviceBean2 = DeviceManager.getInstance().findDevice(deviceId);
                if (deviceBean2 != null) {
                    com.brivinor.lib.livi.base.entity.keep.map.TransferDataBean transferDataBean = new com.brivinor.lib.livi.base.entity.keep.map.TransferDataBean();
                    transferDataBean.setDevId(result.getDevId());
                    transferDataBean.setData(result.getData());
                    RobotApiHelper.getRobotApi().receivedMapData(deviceBean2, transferDataBean);
                }
            }
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            errLog("tuyaDataCallback onError", errorCode, errorMessage);
        }
    };
    /**
     * Callback from the latest addTransferDataListener call. It receives code 0 with TRUE on
     * connect success and -2 with the message and FALSE on connect error, and
     * removeTransferDataListener sets it to null so that later connect events go unreported.
     */
    private ResultCallback<Boolean> registerTransferCallback;
    private ITuyaTransferCallback transferCallback = new ITuyaTransferCallback() {
        @Override
        public void onConnectError(String errorCode, String errorMessage) {
            errLog("ITuyaTransferCallback onConnectError", errorCode, errorMessage);
            if (registerTransferCallback != null) {
                registerTransferCallback.onResult(-2, errorMessage, Boolean.FALSE);
            }
        }

        @Override
        public void onConnectSuccess() {
            logI("ITuyaTransferCallback onConnectSuccess");
            if (registerTransferCallback != null) {
                registerTransferCallback.onResult(0, null, Boolean.TRUE);
            }
        }
    };

    /**
     * Each call replaces the stored callback. It then registers the data listener, starts the
     * connection and registers the connection callback, all on the SDK's shared transfer instance.
     */
    public void addTransferDataListener(ResultCallback<Boolean> callback) {
        this.registerTransferCallback = callback;
        ITuyaSingleTransfer transferInstance = TuyaHomeSdk.getTransferInstance();
        transferInstance.registerTransferDataListener(tuyaDataCallback);
        transferInstance.startConnect();
        transferInstance.registerTransferCallback(transferCallback);
    }

    /**
     * Clears the caller's callback first, unsubscribes the controlled device if there is one, then
     * unregisters the connection callback, stops the connection and drops the data listener.
     */
    public void removeTransferDataListener() {
        registerTransferCallback = null;
        ITuyaSingleTransfer transferInstance = TuyaHomeSdk.getTransferInstance();

        String deviceId = DeviceManager.getInstance().getControlledDeviceId();
        if (deviceId != null) {
            transferInstance.unSubscribeDevice(deviceId);
        }
        transferInstance.unRegisterTransferCallback(transferCallback);
        transferInstance.stopConnect();
        transferInstance.unRegisterTransferDataListener(tuyaDataCallback);
    }

    //======================= MAP 3

    @Override
    public String getCloudFileUrl(String folderType, String merge) {
        // Asks the sweeper kit, obtained from the optimus manager, for the URL; folderType and
        // merge are passed unchanged.
        return TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperInstance().getCloudFileUrl(folderType, merge);
    }

    //======================= TIMING
    private Handler timingHandler = new Handler(Looper.getMainLooper());

    /**
     * Registered by startTiming and removed by endTiming. When the app returns to the foreground
     * and at least 1739900 ms have passed since DeviceManager's refresh timestamp,
     * refreshCloudConfig is posted with a 1 s delay.
     */
    private ForegroundListener processesListener = new ForegroundListener() {
        @Override
        public void onForegroundChanged(boolean foreground) {
            if (foreground && System.currentTimeMillis() - DeviceManager.getInstance().getRefreshTimestamp2()
                    >= 1739900L) {
                MainHandler.getMainHandler().postDelayed(this::refreshCloudConfig, 1000);
            }
        }

        private void refreshCloudConfig() {
            // The foreground state and the elapsed time are checked again because either can
            // change during the 1 s delay. A device name must also be set.
            if (!ActivityTracker.getInstance().isForeground()) {
                return;
            }
            String deviceId = DeviceManager.getInstance().getControlledDeviceId();
            if (DeviceManager.getInstance().getDeviceName() != null &&
                    System.currentTimeMillis() - DeviceManager.getInstance().getRefreshTimestamp2()
                            >= 1739900L) {
                // Cancels the pending timer refresh so that only this request runs;
                // onCloudConfigResult restarts the timer on success.
                timingHandler.removeCallbacksAndMessages(null);

                logI("回到前台更新云服务");
                updateCloudConfig(deviceId, (code, tips, obj) -> onCloudConfigResult(deviceId, code, tips, obj));
            }

        }

        // Results for a device that is no longer controlled are dropped. A null obj counts as
        // failure and posts tips; otherwise startTiming schedules the next refresh.
        private void onCloudConfigResult(String deviceId, int code, String tips, String obj) {
            Logger2.logObjects("code:", code, ", tips:", tips, ", obj:", obj);
            if (!TextUtils.equals(deviceId, DeviceManager.getInstance().getControlledDeviceId())) {
                return;
            }
            if (obj == null) {
                updateCloudFail(tips);
                return;
            }
            startTiming(deviceId);
        }
    };

    public void startTiming(String deviceId) {
        // Requires a controlled device. Each call adds the foreground listener and clears
        // timingHandler, so at most one timer runnable is pending on it. After 1000*60*29 ms (29
        // minutes) the runnable refreshes only if deviceId is still controlled, a device name is
        // set and the app is in the foreground. A successful result calls startTiming again, so
        // the refresh repeats after each success; when the app is in the background at that
        // moment, nothing is rescheduled and the foreground listener takes over.
        if (DeviceManager.getInstance().getControlledDeviceId() == null) {
            return;
        }
        ActivityTracker.getInstance().addListener(processesListener);
        timingHandler.removeCallbacksAndMessages(null);
        timingHandler.postDelayed(() -> {
            if (!TextUtils.equals(deviceId, DeviceManager.getInstance().getControlledDeviceId())) {
                return;
            }
            if (DeviceManager.getInstance().getDeviceName() != null) {
                if (ActivityTracker.getInstance().isForeground()) {
                    updateCloudConfig(deviceId, (code, tips, obj) -> {
                        Logger2.logObjects("code:", code, ", tips:", tips, ", obj:", obj);
                        if (!TextUtils.equals(deviceId, DeviceManager.getInstance().getControlledDeviceId())) {
                            return;
                        }
                        if (obj == null) {
                            updateCloudFail(tips);
                            return;
                        }
                        startTiming(deviceId);
                    });
                }

            }
        }, 1000 * 60 * 29);
    }

    public void endTiming() {
        // Removes every pending runnable on timingHandler and stops foreground tracking;
        // stopControlDevice calls it.
        timingHandler.removeCallbacksAndMessages(null);
        ActivityTracker.getInstance().removeListener(processesListener);
    }

    private void updateCloudFail(String tips) {
        // Passes tips to DeviceManager.postMessage; the timer is not restarted, so the next
        // refresh comes only from a foreground return or a new startTiming call.
        DeviceManager.getInstance().postMessage(tips);
    }

    //======================= 业务 Code Start

    @Override
    public LifeTask getSweeperHistoryData(String deviceId, int limit, int offset, ResultCallback callback) {
        // Passes this host to the facade, which builds and returns the LifeTask for the request.
        return DeviceControlFacade.getSweeperHistory(this, deviceId, limit, offset, callback);
    }

    @Override
    public void getLaterSweeperData(DeviceBean2 deviceBean2, ResultCallback<SweeperHistoryBean2> callback) {
        // Requests one record at offset 0 through the overload with a boolean set to false. The
        // device impl analyses the result first, and then only the first record goes back, or null
        // when the result or its list is null or empty; code and msg pass through unchanged.
        getSweeperHistoryData(deviceBean2.getDevId(), 1, 0, false, (code, msg, obj) -> {
            SweeperHistoryBean2 sweeperHistory = null;
            if (obj != null && obj.getDatas() != null && obj.getDatas().size() > 0) {
                RobotApiHelper.getDeviceImpl(deviceBean2).analysisSweeperHistory(obj);
                for (SweeperHistoryBean2 _history : obj.getDatas()) {
                    sweeperHistory = _history;
                    break;
                }
            }
            callback.onResult(code, msg, sweeperHistory);
        });

    }

    public LifeTask getCleanRecordDetails(String recordId, int limit, ResultCallback callback) {
        // Delegates with this host; recordId and limit pass unchanged.
        return DeviceControlFacade.getCleanRecords(this, recordId, limit, callback);
    }

    @Override
    public void deviceControlWithoutUi(String deviceId, String dp, Object value) {
        // Creates a separate device instance for any deviceId, not only the controlled one. The
        // LifeTask logs the result and destroys that instance in onResult, and the task goes both
        // to publishDpValueAsync and to execute.
        Logger2.logObjects("deviceControlWithoutUi devId:", deviceId, ", dpId:", dp, ", value:", value);
        ITuyaDevice device = TuyaHomeSdk.newDeviceInstance(deviceId);
        LifeTask<Boolean> run = new LifeTask<Boolean>() {
            @Override
            public void onResult(int i, String s, Boolean aBoolean) {
                Logger2.logObjects("callback i:", i, ", s:", s, ", b:", aBoolean);
                device.onDestroy();
            }
        };
        run.setTag("控制设备-WithoutUi");
        TuyaDeviceApi.getInstance().publishDpValueAsync(device, dp, value, run);
        execute(run);
    }

    @Override
    public void deviceControl(KeyValueBean keyValueBean) {
        // Works like deviceControlWithoutUi but targets the controlled device id read at call
        // time, with the key and value taken from keyValueBean.
        ITuyaDevice device = TuyaHomeSdk.newDeviceInstance(DeviceManager.getInstance().getControlledDeviceId());
        LifeTask<Boolean> run = new LifeTask<Boolean>() {
            @Override
            public void onResult(int i, String s, Boolean aBoolean) {
                Logger2.logObjects("callback i:", i, ", s:", s, ", b:", aBoolean);
                device.onDestroy();
            }
        };
        run.setTag("控制设备-new LifeRun");
        TuyaDeviceApi.getInstance().publishDpValueAsync(device, keyValueBean.getKey(), keyValueBean.getValue(), run);
        execute(run);
    }

    public LifeTask deviceControl(String key, Object value, ResultCallback callback) {
        // This overload and the next two differ only in argument shape (one key and value, a
        // KeyValueBean, or a whole map); each returns the LifeTask built by DeviceControlFacade
        // with this host.
        return DeviceControlFacade.sendDeviceProperty(this, key, value, callback);
    }

    @Override
    public LifeTask deviceControl(KeyValueBean keyValueBean, ResultCallback callback) {
        return DeviceControlFacade.controlDevice(this, keyValueBean, callback);
    }

    @Override
    public LifeTask deviceControl(Map paramsMap, ResultCallback callback) {
        return DeviceControlFacade.sendDeviceMap(this, paramsMap, callback);
    }

    public LifeTask getLatestTransferData() {
        // Delegates with this host and returns the facade's LifeTask.
        return DeviceControlFacade.getLatestTransferData(this);
    }

    public LifeTask createLifeRun(LifeOwner owner, ResultCallback callback) {
        // LifeTaskHelper builds the task for this host, with the owner and callback passed
        // through.
        return LifeTaskHelper.runLifeTask(this, owner, callback);
    }

    public void execute(Runnable life) {
        // Handled by LifeTaskHelper.execute2 with this host, whose executor and task list it can
        // reach.
        LifeTaskHelper.execute2(this, life);
    }

    public void destory(LifeOwner owner) {
        // Called from onDestroy; LifeTaskHelper.destroyRuns gets the owner whose tasks belong to
        // this host.
        LifeTaskHelper.destroyRuns(this, owner);
    }

    @Override
    public void unBindRunLife(Runnable life, LifeOwner owner) {
        // LifeTaskHelper.detachRun gets this host, the run and the owner to unbind it from.
        LifeTaskHelper.detachRun(this, life, owner);
    }

    //======================= 业务 Code End

    //======================= TaskHost

    public ThreadPoolExecutor getExcutor() {
        // Uses peekExecutor, while createExcutor below uses getExecutor on the same holder.
        return ExecutorHolder.getInstance().peekExecutor();
    }

    @Override
    public ThreadPoolExecutor createExcutor() {
        return ExecutorHolder.getInstance().getExecutor();
    }

    @Override
    public List<LifeTask> getLifeRuns() {
        // Returns the field itself, not a copy, so changes made by the helpers apply to this
        // host's list.
        return this.lifeRuns;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public Toaster getToaster() {
        // ToasterProvider builds the toaster with this host.
        return ToasterProvider.getToaster(this);
    }

    //======================= Log

    @Override
    public void errLog(String logTag, String code, String e) {
        // The logTag, code and message go with this host to ApiLogger.logError.
        ApiLogger.logError(this, logTag, code, e);
    }

    public void errLog(LifeTask run, String message, String e) {
        // Logs the failed run together with the message and error through
        // ApiLogger.logErrorResponse.
        ApiLogger.logErrorResponse(this, run, message, e);
    }

    public void parmsLog(Object... msgs) {
        ApiLogger.logInfo(this, msgs);
    }

    @Override
    public void logI(Object... msg) {
        // The overload picked changes the logger method: logI with one String goes to logWarning
        // and with varargs to logDebug, while logE with one String goes to logMessage and with
        // varargs to logVerbose.
        ApiLogger.logDebug(this, msg);
    }

    @Override
    public void logI(String msg) {
        ApiLogger.logWarning(this, msg);
    }

    public void logE(String log) {
        ApiLogger.logMessage(this, log);
    }

    @Override
    public void logE(Object... msgs) {
        ApiLogger.logVerbose(this, msgs);
    }

    //======================= Toast
    @Override
    public void toasts(int msgId) {
        // Short and long variants map to the ToastUtils resource or text helpers; toast passes its
        // own duration to showOnToaster.
        ToastUtils.toastResourceShort(this, msgId);
    }

    public void toasts(CharSequence msg) {
        ToastUtils.toastTextShort(this, msg);
    }

    public void toastl(int msgId) {
        ToastUtils.toastResourceLong(this, msgId);
    }

    @Override
    public void toastl(CharSequence msg) {
        ToastUtils.toastTextLong(this, msg);
    }


    @Override
    public void toast(CharSequence msg, int duration) {
        ToastUtils.showOnToaster(this, msg, duration);
    }


    //======================= Builder

    @Override
    public DeviceControlApi with(LifeOwner api) {
        // A finishing owner gets this root instance back, logged with the current stack trace, and
        // is neither watched nor stored.
        if (api.isFinishing()) {
            logE("页面已关闭 ", Arrays.toString(Thread.currentThread().getStackTrace()));
            return this;
        }
        // The first with() for an owner creates its wrapper, points it at this instance and
        // watches the owner so onDestroy can release it; later calls reuse the stored wrapper,
        // looked up by the owner's equals and hashCode.
        if (builderMap == null) {
            builderMap = new HashMap<>();
        }
        DeviceControlApiWrapper wrapper = builderMap.get(api);
        if (wrapper == null) {
            wrapper = new DeviceControlApiWrapper();
            wrapper.setImpl(this);
            lifeManager.watch(api);
            builderMap.put(api, wrapper);
        }
        // Returns the result of the wrapper's own with(api), so the owner is applied on the
        // wrapper rather than on this root.
        return wrapper.with(api);
    }

}
