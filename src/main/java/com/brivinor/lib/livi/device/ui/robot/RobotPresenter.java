package com.brivinor.lib.livi.device.ui.robot;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.brivinor.lib.livi.device.api.CleanConfig;
import com.brivinor.lib.livi.device.api.CleanConfigProvider;
import com.brivinor.lib.livi.base.entity.keep.UserBean;
import com.brivinor.lib.livi.map.MapView;

import app.resources.AppIntIds;
import app.resources.AppIntegerIds;
import app.resources.BoolResources;
import app.resources.LegacyResourceIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;
import app.resource.ids2.ThemeIds;
import app.res3.ViewIds;

import app.device.DeviceUtils;
import app.device.DpAccessor;
import app.device.DeviceApi;
import app.device.ExtendInfo;
import app.device.OssPatchManager;
import app.api.RobotApi;
import app.device.RobotMode;
import app.device.VoiceInfo;

import app.log.Logger2;
import app.log.RandomStringGenerator;

import app.api.DeviceApiHelper;
import app.api.DeviceControlFacade;
import app.api.LiviroboApiHelper;
import app.api.RobotApiHelper;
import app.api.RobotApi;

import app.bean.CleanMethod;
import app.bean.KeyValueBean;
import app.bean.LocationZone;
import app.bean.MapBean;
import app.bean.RobotInfo;
import app.bean.SweeperFileListInfoBean2;
import app.bean.KeyValue;

import app.device2.DeviceBean2;
import pin.PinInfo;

import app.session3.DeviceManager;
import app.session3.UserSession;

import app.upgrade.UpgradeInfo;

import app.parcel.VersionCompare;
import app.prefs.DevicePrefs;
import app.image.DevicePushManager;
import app.lifecycle.ActivityTracker;
import app.lifecycle.ForegroundListener;
import app.lifecycle.SdkCompat;
import app.callback.ResultCallback;
import observer.DataObserver;
import app.ui2.PermissionResultCallback;
import app.ui.ThrottledClickListener;
import app.dialog.MessageDialog2;
import app.dialogs.DeviceSettingDialog;
import app.dialogs.StepSelectView;
import app.dialogs.SwitchTestDialog;
import app.dialogs.VoiceDownloadDialog;
import app.core2.AppContext;
import ui.dialog.BottomSheetDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * 扫地机操作界面presenter
 */

class RobotPresenter {
    private DeviceRobotActivity activity;
    private RobotCallback view;
    private DeviceBean2 device;

    private RobotInfo robotInfo;

    private Handler heartHandler = new Handler(Looper.getMainLooper());
    private Handler mapHandler = new Handler(Looper.getMainLooper());
    private Handler robotHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily on the first mapSaving update and cleared in onDestroy.
     */
    private Handler savingHandler;//地图保存中的handler

    private Dialog dialog;
    private int heartbeatCount;
    private boolean running;
    private boolean inBackground;
    private long lastBackgroundTime;
    private int workingColor;
    private int idleColor;
    /**
     * Static, so it is shared by every presenter in the process and never reset here.
     */
    private static boolean notifyDialogShown;
    private RobotState state;

    public RobotPresenter(DeviceRobotActivity activity, RobotCallback view) {
        this.activity = activity;
        this.view = view;
        state = view.getRobotState();
        workingColor = activity.getResources().getColor(ResourceIds.COLOR_WORKING);
        idleColor = activity.getResources().getColor(ResourceIds.COLOR_IDLE);
        activity.addPermissionsResultCallback(permissionCallback);
    }

    private PermissionResultCallback permissionCallback = new PermissionResultCallback() {
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Code 1 matches the notification request made in checkNotifyDialog.
            if(requestCode == 1) {
                checkNotifyDialog(false);
            }
        }
    };


    private DataObserver<String> errorListener = new DataObserver<String>() {
        @Override
        public void onChanged(Observable observable, String s) {
            // Any posted error message is shown and then closes the screen.
            activity.toasts(s);
            activity.finish();
        }
    };

    private ForegroundListener foregroundListener = new ForegroundListener() {
        @Override
        public void onForegroundChanged(boolean foreground) {
            if(foreground) {
                Logger2.logMessage("程序回到前台");
                // Before start() and after stopRobot(), app state changes are ignored, so
                // inBackground and lastBackgroundTime only track time spent while controlling.
                if(!running) {
                    return;
                }
                // Re-sends the robot and map init on every return while running, even after a
                // short absence.
                scheduleStatusRefresh();
                inBackground = false;
                // After more than 30 s away, the map loop restarts with a fresh tick count. It is
                // left alone while the dialog held in dialog is showing, so the user's choice
                // there decides.
                if(System.currentTimeMillis() - lastBackgroundTime > 30 * 1000) {
                    if(dialog == null || !dialog.isShowing()) {
                        restartMapRefresh();
                    }
                }
            } else {
                Logger2.logMessage("程序退到后台");
                if(!running) {
                    return;
                }
                inBackground = true;
                lastBackgroundTime = System.currentTimeMillis();
            }
        }
    };

    private DataObserver<DeviceBean2> mapChangeListener = new DataObserver<DeviceBean2>() {
        @Override
        public void onChanged(Observable observable, DeviceBean2 devices) {
            if(devices == null) {
                return;
            }
            // Only replaces a device that is already set, so updates arriving before setDevice()
            // are ignored.
            if(device != null) {
                device = devices;
                updateView();
            }
        }
    };

    private DataObserver<DeviceBean2> deviceRemovedListener = new DataObserver<DeviceBean2>() {
        @Override
        public void onChanged(Observable observable, DeviceBean2 device) {
            // Only a null selected device closes the screen; a switch to another device is ignored
            // here.
            if(device == null) {
                if(!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    };

    private DataObserver<Map<String, Object>> dataListener = new DataObserver<Map<String, Object>>() {

        @Override
        public void onChanged(Observable observable, Map<String, Object> data) {
            Logger2.logObjects("dataUpdate:", data);
            DpAccessor api = DeviceUtils.getRobotApi();
            // While "151" reports mapSaving, state.mopping stays set. Each such update replaces any
            // pending reset with one 3 s later, and any other status clears pending resets at once.
            if(data.get("151") != null) {
                Map<String, Object> map = api.getDpAnalysisMap(data, "151");//返回地图保存状态
                String status = api.getMapStringValue(map, "status");//mapSaving表示保存中
                if("mapSaving".equals(status)) {
                    Logger2.logMessage("地图保存中");
                    state.mopping = true;
                    if(savingHandler == null) {
                        savingHandler = new Handler(Looper.getMainLooper());
                    }
                    savingHandler.removeCallbacksAndMessages(null);
                    savingHandler.postDelayed(this::resetMapSaving, 3000);
                } else if(state.mopping) {
                    if(savingHandler != null) {
                        savingHandler.removeCallbacksAndMessages(null);
                    }
                    state.mopping = false;
                }
            } else if(DeviceUtils.getRobotApi().isRemoting(data)) {
                // Remote-control updates fall back to mode index 1 when the device is not running.
                if(state.modeIndex != 1 && !DeviceUtils.getRobotApi().deviceIsRuning(device, true, true)) {
                    state.modeIndex = 1;
                }
            }
        }

        private void resetMapSaving() {
            state.mopping = false;
            view.resetProgress();
        }
    };

    private ResultCallback<Boolean> controlCallback = new ResultCallback<Boolean>() {
        @Override
        public void onResult(int i, String s, Boolean o) {
            Logger2.logObjects("controlCallback code:", i, ", tips:", s, ", b:" , o);
        }
    };


    public void onDestroy() {
        OssPatchManager.getInstance().release();
        if(savingHandler != null) {
            savingHandler.removeCallbacksAndMessages(null);
        }
        DeviceManager.getInstance().removeParamsObserver(dataListener);
        DeviceManager.getInstance().removeSelectedDeviceObserver(deviceRemovedListener);
        DeviceManager.getInstance().removeMessageObserver(errorListener);
        DeviceControlFacade.getDeviceControlApi().destoryOta();
        // stopRobot runs before stopControlDevice so that its heartbeat-off command is issued
        // while device control is still active. It also clears all three polling handlers.
        stopRobot();
        // This runs after deviceRemovedListener was removed above, so posting null here does not
        // reach that listener. Keep the removal ahead of this line.
        DeviceManager.getInstance().postSelectedDevice(null);
        DeviceControlFacade.getDeviceControlApi().removeSweeperByteDataListener();
        DeviceControlFacade.getDeviceControlApi().stopControlDevice();
        DeviceUtils.getRobotApi().onDestroy();
        ActivityTracker.getInstance().removeListener(foregroundListener);
    }

    /**
     * The selected-device observer for map updates is active only between onStart and onStop.
     */
    public void onStart() {
        DeviceManager.getInstance().observeSelectedDevice(mapChangeListener);
    }

    public void onStop() {
        DeviceManager.getInstance().removeSelectedDeviceObserver(mapChangeListener);
    }


    /**
     * 刷新地图预览
     */
    public void refreshMapPreview() {
        //刷新地图
        sendCommand(DeviceUtils.getRobotApi().getMap("onePic"));
    }

    void sendCleanMode(String mode) {
        sendCommand(DeviceUtils.getRobotApi().sendCleanMode(mode));
    }

    /**
     * Posting the device also notifies the selected-device observers registered at that time.
     */
    public void setDevice(DeviceBean2 device) {
        this.device = device;
        DeviceManager.getInstance().postSelectedDevice(device);
    }

    /**
     * 显示清扫档位选择框
     */
    public void showStepSelectDialog() {
        RobotInfo info = DeviceUtils.getRobotApi().getRobotInfo(device);
        // info is captured when the dialog opens. A selection is sent only if its suction or spray
        // differs from it.
        StepSelectView stepSelectView = new StepSelectView(activity).setSelection(info.getCleanInfo())
                .setSelectListener(new StepSelectView.OnSelectListener() {
                    @Override
                    public void onSelected(CleanMethod selection) {
                        int suction = selection.getSuction();
                        int spray = selection.getSpray();
                        CleanMethod c = info.getCleanInfo();
                        if(suction != c.getSuction() || spray != c.getSpray()) {
                            applyGlobalClean(suction, spray);
                        }
                    }
                });
        // Layout type 2 uses the fixed steps 3 to 6. Other layouts take both step lists from
        // CleanConfigProvider.
        if(activity.getResources().getInteger(AppIntegerIds.LAYOUT_TYPE) == 2) {
            stepSelectView.setSecondSteps(3,4,5,6);
        } else {
            CleanConfig.ModeInfo modeInfo = CleanConfigProvider.getInstance().getModeInfo();
            stepSelectView.setSecondSteps(modeInfo.getFullSteps()).setFirstSteps(modeInfo.getShortSteps());
        }
        stepSelectView.show();
    }

    private void applyGlobalClean(int suction, int spray) {
        sendCommand(DeviceUtils.getRobotApi().globalCleanInfo(suction, spray, null));
    }

    public void start(ResultCallback<Boolean> callback) {
        running = true;
        // start() expects setDevice() to have been called first; device is dereferenced below
        // without a null check.
        DeviceManager.getInstance().observeParams(dataListener);
        DeviceManager.getInstance().observeSelectedDevice(deviceRemovedListener);
        DeviceManager.getInstance().observeMessage(errorListener);
        updateView();
        // The session address is the generate(4) result followed by the current millis, so each
        // start gets a new one. heartbeatRunnable and stopRobot read it back and send nothing
        // while it is null.
        String address = RandomStringGenerator.generate(4);
        DeviceManager.getInstance().setDeviceAddress(address + System.currentTimeMillis());
        DeviceControlFacade.getDeviceControlApi().startControlDevice(device.getDevId());
        DeviceControlFacade.getDeviceControlApi().addSweeperByteDataListener();
        DeviceUtils.getRobotApi().init();
        RobotApi api = RobotApiHelper.getRobotApi();
        api.setDpData(device, device.getDps());
        // Any key event on the progress dialog, including back, finishes the activity. Returning
        // true consumes the event.
        activity.showProgressDialogDo(DeviceControlFacade.getDeviceControlApiFor(activity).initCloudConfig(device.getDevId(), (code, tips, obj) -> {
            Logger2.logObjects("initCloudConfig code:", code, ", tips:", tips, ", obj:", obj);
            activity.hideProgressDialog();
            // The caller sees success only when a cloud config came back. Without one, neither the
            // map fetch nor the OTA flow starts.
            callback.onResult(code, tips, obj != null);
            if(obj == null) {
                return;
            }
            fetchCurrentMap(obj, device.getDevId(), (code2, tips2, result) -> {
                OssPatchManager.getInstance().enableForDevice(device.getDevId());
                DeviceControlFacade.getDeviceControlApiFor(activity).deviceControl(DeviceUtils.getRobotApi().initRobotAndMap(), controlCallback);
            });
            initOtaFlow();
        }), (dialog, keyCode, event) -> {
            activity.finish();
            return true;
        });
        // First heartbeat 10 s after start, then every 10 s until stopRobot.
        heartHandler.postDelayed(heartbeatRunnable, 1000 * 10);
        restartMapRefresh();
        ActivityTracker.getInstance().addListener(foregroundListener);
    }

    private void fetchCurrentMap(String config, String devId, ResultCallback<Boolean> callback) {
        Logger2.logMessage("获取当前地图");
        DeviceControlFacade.getDeviceControlApiFor(activity).getSweeperCurrentPath(devId,
                (code, tips, path) -> onCurrentMapPath(config, devId, callback, code, tips, path));
    }

    private void onCurrentMapPath(String config, String devId, ResultCallback<Boolean> callback, int code, String tips,
                                  KeyValue path) {
        // Results arriving after the activity began finishing are dropped without calling the
        // callback.
        if(activity.isFinishing()) {
            return;
        }
        if(path != null) {
            DeviceControlFacade.getDeviceControlApiFor(activity).getSweeperByteData(config, path.getKey(), false,
                    (byteCode, byteTips, bytes) -> onSweeperByteData(devId, callback, code, tips, byteCode, byteTips, bytes));
        } else {
            // With no current path the callback still runs with false, so the patch enable and the
            // init command still follow.
            callback.onResult(code, tips, Boolean.FALSE);
            if(OssPatchManager.getInstance().isLogUploadEnabled()) {
                UserBean user = UserSession.getInstance().getUser();
                LiviroboApiHelper.getLiviroboApi().addSpecialLog("getCurrentMap onError " + tips + ", user:"
                        + (user != null ? user.getUsername() : "null") + ", device:" + devId,
                        RobotPresenter::onCurrentMapLogResult);
            }
        }
    }

    private void onSweeperByteData(String devId, ResultCallback<Boolean> callback, int code, String tips,
                                   int byteCode, String byteTips, byte[] bytes) {
        if(activity.isFinishing()) {
            return;
        }
        // A byteCode of -3 is logged and dropped. The callback is not invoked, so the patch enable
        // and the robot and map init in start() are not sent from this path.
        if(byteCode == -3) {
            if(OssPatchManager.getInstance().isLogUploadEnabled()) {
                UserBean user = UserSession.getInstance().getUser();
                LiviroboApiHelper.getLiviroboApi().addSpecialLog("getSweeperByteData onError " + byteTips + ", user:"
                        + (user != null ? user.getUsername() : "null") + ", device:" + devId,
                        RobotPresenter::onSpecialLogResult);
            }
            return;
        }
        //只处理当前选中设备的地图数据
        if(TextUtils.equals(DeviceManager.getInstance().getControlledDeviceId(), devId)) {
            DeviceBean2 current = DeviceManager.getInstance().getDeviceById(devId);
            if(current != null) {
                DeviceUtils.getRobotApi().receivedMapData(current, bytes, false);
            }
        }
        // Reports true whenever bytes arrived, even when they were not applied because another
        // device is selected. It always carries the path request's code and tips, not the byte
        // request's.
        callback.onResult(code, tips, bytes != null);
    }

    public void stopRobot() {
        running = false;
        // With running false, runnables that are already executing return at once. The removes
        // below drop queued ones. The heartbeat-off needs both the address and the controlled
        // device id; if either is null, nothing is sent.
        heartHandler.removeCallbacksAndMessages(null);
        mapHandler.removeCallbacksAndMessages(null);
        robotHandler.removeCallbacksAndMessages(null);
        String address = DeviceManager.getInstance().getDeviceAddress();
        if(address == null) {
            return;
        }
        KeyValueBean keyValue = DeviceUtils.getRobotApi().heartCtl(false, address);
        String version = DeviceManager.getInstance().getControlledDeviceId();
        if(version == null) {
            return;
        }
        DeviceControlFacade.getDeviceControlApi().deviceControlWithoutUi(version, keyValue.getKey(), keyValue.getValue());
    }

    public void onCleanModeClick() {
        if(CleanConfigProvider.getInstance().supportsYClean()) {
            showCleanModeDialog();
        } else {
            // Without the mode sheet, a tap toggles Y-clean against the device's current value.
            boolean yCleanMode = !DeviceUtils.getRobotApi().getRobotInfo(device).isYCleanMode();
            sendCommand(DeviceUtils.getRobotApi().yCleanMode(yCleanMode));
        }
    }

    /**
     * 显示清洗模式
     */
    private void showCleanModeDialog() {
        BottomSheetDialog sheetDialog = new BottomSheetDialog(activity, ThemeIds.THEME_ID, LegacyResourceIds.BOTTOM_SHEET_STYLE);
        sheetDialog.findViewById(ViewIds.MODE_ON).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                sheetDialog.dismiss();
                sendCommand(DeviceUtils.getRobotApi().yCleanMode(true));
            }
        });
        sheetDialog.findViewById(ViewIds.MODE_OFF).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                sheetDialog.dismiss();
                sendCommand(DeviceUtils.getRobotApi().yCleanMode(false));
            }
        });
        sheetDialog.show();
    }

    /**
     * While state.docked is set, taps within 5 s of state.lastCleanTime are ignored.
     */
    public void onCleanClick() {
        if(state.docked
                && System.currentTimeMillis() - state.lastCleanTime < 5 * 1000) {
            return;
        }
        RobotMode status = DeviceUtils.getRobotApi().getWorkMode(device);
        // In pin-to mode (modeIndex 3), timerCount 1 sends the first two pin coordinates and
        // timerCount 2 pauses and stops the pin. Other values do nothing. The work mode path below
        // is never reached in this mode.
        if(CleanConfigProvider.getInstance().supportsPinTo() && state.modeIndex == 3) {
            if(state.timerCount == 1) {
                int[] pinData = state.mapView.getMapParms().getPinCoords();
                if(pinData == null) {
                    activity.toasts(ResourceIds2.TXT_PIN_MISSING);
                } else {
                    sendCommand(DeviceUtils.getRobotApi().pinTo(pinData[0], pinData[1]));
                }
            } else if(state.timerCount == 2) {
                sendPauseAndStopPin();
            }
            return;
        }
        if(status == null) {
            Logger2.logErrorMessage("workMode == null");
            return;
        }
        resumeWorkMode(status);
    }

    /**
     * User commands use route true; the heartbeat and map polling send with route false.
     */
    void sendCommand(KeyValueBean keyValue) {
        sendControl(keyValue,true);
    }

    void sendControl(KeyValueBean keyValue, boolean route) {
        DeviceControlFacade.getDeviceControlApiFor(activity).deviceControl(keyValue, route, controlCallback);
    }

    @Deprecated
    public void onLegacyEvent() {
    }

    private Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            if(!running) {
                return;
            }
            String address = DeviceManager.getInstance().getDeviceAddress();
            if(address == null) {
                return;
            }
            if(!inBackground) {
                DeviceApi api = DeviceUtils.getRobotApi();
                sendControl(api.heartCtl(true, address), false);
            }
            // heartbeatCount cycles from 0 to 6 and resets on every seventh tick, so at 10 s per
            // tick the alive log appears about every 70 s. The loop keeps running in the
            // background but sends no heartbeat there.
            if(heartbeatCount < 6) {
                heartbeatCount++;
            } else {
                heartbeatCount = 0;
                Logger2.logMessage("程序还没死");
            }
            heartHandler.postDelayed(this, 1000 * 10);
        }
    };

    public DeviceBean2 getDevice() {
        return device;
    }

    void initOta() {
        DeviceControlFacade.getDeviceControlApiFor(activity).getOtaInfo((code, tips, list) -> {
            // The screen is enabled whatever the result, even when the list is null.
            state.enabled = true;
            Logger2.logObjects("getOtaInfo:", list);
            updateView();
            if(list == null) {
                return;
            }
            for(UpgradeInfo info : list) {
                // Only the first upgrade of type 9 is shown.
                if(info.getType() == 9) {
                    view.showMapInfo(info);
                    return;
                }
            }
        });
    }

    void updateView() {
        Logger2.logMessage("updateView");
        if(device == null) {
            return;
        }
        view.showMessage(device.getName());
        boolean cancel;
        DeviceApi robotApi = DeviceUtils.getRobotApi();
        robotInfo = robotApi.getRobotInfo(device);
        String workModeText;
        if(device.isOnline()) {
            workModeText = robotApi.getWorkModeName(robotInfo);
        } else {
            workModeText = activity.getString(ResourceIds2.TXT_WORK_MODE_DEFAULT);
        }
        view.showWarning(workModeText);
        RobotMode apiWorkMode = robotApi.getWorkMode(robotInfo.getWorkMode());
        state.robotDevice = apiWorkMode;
        if(CleanConfigProvider.getInstance().supportsPinTo() && apiWorkMode != null) {
            switch(apiWorkMode) {
                case stop:
                case suspend:
                case part:
                    // While state.cleaning is set and lastUpdateTime is under 5 s old, the pin
                    // check is skipped and the general update below runs.
                    if(state.cleaning
                            && System.currentTimeMillis() - state.lastUpdateTime < 1000 * 5) {
                        cancel = false;
                    } else {
                        PinInfo pinInfo = DeviceUtils.getRobotApi().getPinToInfo(device.getDps());
                        if(pinInfo == null) {
                            cancel = false;
                        } else {
                            if("start".equals(pinInfo.getStatus())) {
                                state.docked = false;
                                state.lastCleanTime = 0;
                                float[] data = pinInfo.getPosition();
                                state.mapView.getMapParms().setPinPoint(data);
                                // The last two floats are the target: {10, 20, 30, 40} gives (30,
                                // 40). A shorter array still sets the pin point but leaves the pin
                                // state unchanged.
                                if(data != null && data.length > 1) {
                                    float[] position = new float[2];
                                    int length = data.length;
                                    position[0] = data[length - 2];
                                    position[1] = data[length - 1];
                                    state.mapView.getMapParms().setPinTarget(position);
                                    state.modeIndex = 3;
                                    state.timerCount = 2;
                                    if(!"relocate".equals(robotInfo.getSubMode())) {
                                        view.showWarning(activity.getString(ResourceIds2.TXT_RELOCATE_HINT));
                                    }
                                    view.showCleanStatus(activity.getString(ResourceIds2.TXT_STATUS_WORKING), AppIntIds.TYPE_PENDING, idleColor);
                                    view.showDeviceStatus(activity.getString(ResourceIds2.TXT_STATUS_SUB), AppIntIds.TYPE_ACTIVE, workingColor);
                                    cancel = true;
                                } else {
                                    cancel = false;
                                }
                            } else {
                                cancel = false;
                            }
                            // Leaving pin-to outside part mode clears the point and resets
                            // timerCount to 1, so the next clean tap sends a new pin point.
                            if(!cancel && state.modeIndex == 3 && apiWorkMode != RobotMode.part) {
                                state.docked = false;
                                state.lastCleanTime = 0;
                                state.mapView.getMapParms().setPinPoint(null);
                                state.timerCount = 1;
                                view.showCleanStatus(activity.getString(ResourceIds2.TXT_STATUS_MAIN), AppIntIds.TYPE_NORMAL, workingColor);
                                view.showDeviceStatus(activity.getString(ResourceIds2.TXT_STATUS_SUB), AppIntIds.TYPE_ACTIVE, workingColor);
                                cancel = true;
                            }
                        }
                    }
                    break;
                default:
                    cancel = false;
                    break;
            }
        } else {
            cancel = false;
        }
        // A set cancel means the pin-to branch already wrote the status text, so the mode state
        // and generic status are left untouched.
        if(!cancel) {
            if(apiWorkMode != RobotMode.part) {
                state.mapView.getMapParms().setEditable(true);
            } else {
                state.mapView.getMapParms().setEditable(false);
            }
            updateModeState(apiWorkMode);
            updateStatusText(apiWorkMode);
        }

        // Read-only when the device is not running, or whenever isHaveRag is true.
        state.mapView.getMapParms().setReadOnly(!robotApi.deviceIsRuning(device, true)
                || robotInfo.isHaveRag());

        view.showProgress();
        view.setModeIndex(robotInfo.getBatteryInfo());
        view.setProgress(robotInfo.getWorkTime(), robotInfo.getWorkArea());
        // Only layout type 1 shows the rag and Y-clean flags; other layouts pass false for both.
        if(AppContext.getApplication().getResources().getInteger(AppIntegerIds.LAYOUT_TYPE) == 1) {
            view.setSwitches(robotInfo.isHaveRag(), robotInfo.isYCleanMode());
        } else {
            view.setSwitches(false, false);
        }
        view.setPaused(robotInfo.isNewMapReady());
        view.showRoomInfo(robotInfo.getCleanInfo(), robotInfo.isHaveRag());
        view.showTimerList(robotInfo.getWarnings());
        view.resetProgress();
    }

    /**
     * 设置悬浮状态
     */
    private void updateStatusText(RobotMode status) {
        if(status == null) {
            view.showCleanStatus("workMode = " + robotInfo.getWorkMode(), AppIntIds.TYPE_NORMAL, workingColor);
            view.showDeviceStatus("workMode = " + robotInfo.getWorkMode(), AppIntIds.TYPE_ACTIVE, workingColor);
            return;
        }
        switch(status) {
            case part:
            case auto:
            case relocate:
            case paint:
            case select:
                view.showCleanStatus(activity.getString(ResourceIds2.TXT_STATUS_WORKING), AppIntIds.TYPE_PENDING, idleColor);
                view.showDeviceStatus(activity.getString(ResourceIds2.TXT_STATUS_SUB),
                        AppIntIds.TYPE_ACTIVE, workingColor);
                break;
            case auto_pause:
            case paint_pause:
            case select_pause:
                view.showCleanStatus(activity.getString(ResourceIds2.TXT_STATUS_PAUSED), AppIntIds.TYPE_NORMAL, idleColor);
                view.showDeviceStatus(activity.getString(ResourceIds2.TXT_STATUS_SUB), AppIntIds.TYPE_ACTIVE, workingColor);
                break;
            case return_dock:
                view.showCleanStatus(activity.getString(ResourceIds2.TXT_STATUS_MAIN), AppIntIds.TYPE_NORMAL, workingColor);
                view.showDeviceStatus(activity.getString(ResourceIds2.TXT_STATUS_RETURNING),
                        AppIntIds.TYPE_RETURN, idleColor);
                break;
            case return_relocate:
                view.showCleanStatus(activity.getString(ResourceIds2.TXT_STATUS_MAIN), AppIntIds.TYPE_NORMAL, workingColor);
                view.showDeviceStatus(activity.getString(ResourceIds2.TXT_STATUS_RETURNING),
                        AppIntIds.TYPE_RETURN, idleColor);
                break;
            case return_navi:
                view.showCleanStatus(activity.getString(ResourceIds2.TXT_STATUS_MAIN), AppIntIds.TYPE_NORMAL, workingColor);
                view.showDeviceStatus(activity.getString(ResourceIds2.TXT_STATUS_RETURNING),
                        AppIntIds.TYPE_RETURN, idleColor);
                break;
            case return_dock_pause:
                view.showCleanStatus(activity.getString(ResourceIds2.TXT_STATUS_MAIN), AppIntIds.TYPE_NORMAL, workingColor);
                view.showDeviceStatus(activity.getString(ResourceIds2.TXT_STATUS_RETURN_PAUSED),
                        AppIntIds.TYPE_ACTIVE, idleColor);
                break;
            case stop:
            case suspend:
                view.showCleanStatus(activity.getString(ResourceIds2.TXT_STATUS_MAIN), AppIntIds.TYPE_NORMAL, workingColor);
                view.showDeviceStatus(getStatusText(robotInfo),
                        AppIntIds.TYPE_ACTIVE, workingColor);
                break;
            default:
                view.showCleanStatus("workMode = " + robotInfo.getWorkMode(), AppIntIds.TYPE_NORMAL, workingColor);
                view.showDeviceStatus("workMode = " + robotInfo.getWorkMode(), AppIntIds.TYPE_ACTIVE, workingColor);
                break;
        }
    }

    private Runnable mapRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if(!running) {
                return;
            }
            // While state.charging is set, the loop exits without rescheduling. Only
            // restartMapRefresh clears it and starts a new loop.
            if(state.charging) {
                return;
            }
            state.batteryLevel += 1;
            // state.batteryLevel counts refresh ticks since restartMapRefresh. At a 5 s interval,
            // ticks 1 to 7 request a map (from 5 s to 35 s). Tick 8, 40 s after the restart, shows
            // the timeout dialog and does not reschedule.
            if(state.batteryLevel >= 8) {
                showTimeoutDialog();
            } else {
                if(!inBackground) {
                    DeviceApi robotApi = DeviceUtils.getRobotApi();
                    sendControl(robotApi.getMap("onePic"),false);
                }
                mapHandler.postDelayed(this, 1000 * 5);
            }
        }
    };

    private void onLoadTimeout(View view) {
        this.view.showError("加载超时退出");
    }

    private void onRetryMap(View view) {
        sendControl(DeviceUtils.getRobotApi().getMap("onePic"),false);
        restartMapRefresh();
    }

    private void showTimeoutDialog() {
        // Built once and reused, and not cancelable, so one of its buttons must close it. Retry
        // sends a map request and restarts the loop.
        if(dialog == null) {
            dialog = new MessageDialog2(activity).setTitleRes(ResourceIds2.TXT_ALERT_TITLE)
                    .setPositiveButton(null, this::onLoadTimeout)
                    .setNegativeButtonRes(ResourceIds2.TXT_ALERT_BUTTON, this::onRetryMap)
                    .setCancelableFlag(false);
        }
        dialog.show();
    }

    //用于重新刷新地图
    private void restartMapRefresh() {
        // Clearing first keeps a single refresh loop. Without it, a restart with a tick pending
        // would run two loops and double the map requests.
        mapHandler.removeCallbacksAndMessages(null);
        state.batteryLevel = 0;
        state.paused = false;
        state.charging = false;
        mapHandler.postDelayed(mapRefreshRunnable, 1000 * 5);
    }

    private Runnable robotInitRunnable = new Runnable() {
        @Override
        public void run() {
            if(!running) {
                return;
            }
            DeviceControlFacade.getDeviceControlApiFor(activity).deviceControl(DeviceUtils.getRobotApi().initRobotAndMap(),
                    false, (code, tips, obj) -> {
                        // A true result ends the loop. False, null or a failure retries
                        // initRobotAndMap every 5 s until running goes false.
                        if(obj != null && obj) {
                            return;
                        }
                        robotHandler.postDelayed(robotInitRunnable, 1000 * 5);
                    });
        }
    };

    private void scheduleStatusRefresh() {
        long delayTime = 1000;
        if(DeviceManager.getInstance().getDeviceName() != null
                && System.currentTimeMillis() - DeviceManager.getInstance().getRefreshTimestamp2() >= 1739900L) {
            delayTime = 1000 * 2;
        }
        robotHandler.removeCallbacksAndMessages(null);//保证该方法同时只有一次
        robotHandler.postDelayed(robotInitRunnable, delayTime);
    }


    /**
     * Maps the current mode to the mode-button command. Running or paused tasks return to dock,
     * returning pauses, and a paused return continues. When stopped or suspended it returns to
     * dock, unless the charge status is null, "complete" or "charging", in which case nothing is
     * sent.
     */
    void handleWorkMode(RobotMode status) {
        String mode;
        switch(status) {
            case part:
            case auto:
            case relocate:
            case paint:
            case select:
            case auto_pause:
            case paint_pause:
            case select_pause:
                mode = "return_dock";
                break;
            case return_navi:
            case return_relocate:
            case return_dock:
                mode = "pause";
                break;
            case return_dock_pause:
                mode = "continue";
                break;
            case stop:
            case suspend:
                String state = robotInfo.getChargeStatus();
                if(state == null) {
                    return;
                } else if(state.equals("complete")
                        || state.equals("charging")) {//回机完成, 充电中
                    return;
                }
                mode = "return_dock";
                break;
            default:
                return;
        }
        sendCleanMode(mode);
    }

    private void onWorkModeClick(RobotMode status) {
        switch(status) {
            case part:
            case auto:
            case relocate:
            case paint:
            case select:
            case auto_pause:
            case paint_pause:
            case select_pause:
                // Active or paused tasks ask for confirmation first. Only the negative button
                // carries the mode change; the positive one has no listener.
                new MessageDialog2(activity).setTitleRes(ResourceIds2.TXT_CONFIRM_TITLE)
                        .setPositiveButton(null, null)
                        .setNegativeButton(null, new ThrottledClickListener() {
                            @Override
                            public void onThrottledClick(View v) {
                                handleWorkMode(status);
                            }
                        }).show();
                break;
            default:
                handleWorkMode(status);
                break;
        }
    }

    private void checkNotifyDialog(boolean check) {
        if(activity.isFinishing()) {
            return;
        }
        if(!CleanConfigProvider.getInstance().isReady()) {
            showAlertIfNeeded();
            return;
        }
        DevicePushManager.getInstance().ensureDeviceChannel();
        // The guide shows at most once per process, because notifyDialogShown is static, and only
        // while the stored guide count is below 1.
        if(!notifyDialogShown
                && DevicePrefs.getInstance().getNotificationGuide() < 1) {
            // On API 33 and up with check set, a missing notification permission is requested with
            // code 1 and the flow stops. permissionCallback re-enters with check false, so the
            // request is not repeated.
            if(check && SdkCompat.isSdk33Supported()
                    && !activity.checkPermissions(1, new String[]{"android.permission.POST_NOTIFICATIONS"})) {
                return;
            }
            if(DevicePushManager.getInstance().getDeviceChannelImportance() != NotificationManager.IMPORTANCE_NONE) {
                int importance = DevicePushManager.getInstance().getDeviceChannelImportance();
                // An importance of -1000 (unknown before Android N), or of high and above, skips
                // the notification guide and goes straight to the device setting dialog check.
                if(importance == -1000 || importance >= NotificationManager.IMPORTANCE_HIGH) {
                    showAlertIfNeeded();
                    return;
                }
            }
            notifyDialogShown = true;
            SwitchTestDialog dialog = new SwitchTestDialog(activity);
            dialog.setOnDismissListener((dialog2) -> {
                showAlertIfNeeded();
            });
            dialog.show();//通知弹窗
        } else {
            showAlertIfNeeded();
        }
    }

    void dismissDialog() {
        if(dialog != null) {
            dialog.dismiss();
        }
    }

    void resetView() {
        state.advanceStep();
        view.resetProgress();
    }

    //----------------------ota升级获取map------------------------------------------
    private void initOtaFlow() {
        // Shared devices skip OTA init and go straight to the file list. Only this path starts the
        // file fetch from here.
        if(device.isShare()) {
            state.enabled = true;
            updateView();
            startMapFetch();
            return;
        }
        DeviceControlFacade.getDeviceControlApi().initOta(device.getDevId());
        initOta();
    }

    void startMapFetch() {
        if(!activity.isFinishing()) {
            activity.createHandler().postDelayed(this::loadSweeperFiles, 1000);
        }
    }

    private void loadSweeperFiles() {
        if(activity.isFinishing()) {
            return;
        }
        DeviceApiHelper.withLifecycle(activity).getSweeperFileList(device.getDevId(),
                (code, tips, data) -> onSweeperFileList(code, tips, data));
    }

    private void notifyDialogDismissed() {
        checkNotifyDialog(true);
    }

    private void onSweeperFileList(int code, String tips, List<SweeperFileListInfoBean2> list) {
        if(activity.isFinishing()) {
            return;
        }
        Logger2.logObjects("list:", list);
        // Returning here, or on a missing voice name, ends the dialog chain. Neither the
        // notification guide nor the device setting dialog is offered on this path.
        if(list == null) {
            return;
        }
        VoiceInfo voiceInfo = DeviceUtils.getRobotApi().getVoiceInfo(device);
        if(voiceInfo.getVoiceName() == null) {
            return;
        }
        // Only the first entry whose extend id equals the voice type is checked. A newer version
        // opens the download dialog and continues the chain on dismiss; otherwise the loop breaks
        // and the chain continues below.
        for(ExtendInfo info : ExtendInfo.fromList(list)) {
            if(info.getExtendId() != voiceInfo.getVoiceType()) {
                continue;
            }
            // A result below 0 is treated as the listed version being newer than the installed
            // voice name.
            if(VersionCompare.compareVersions(voiceInfo.getVoiceName(), info.getVersion()) < 0) {
                VoiceDownloadDialog voiceDialog = new VoiceDownloadDialog(activity, info);
                voiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        notifyDialogDismissed();
                    }
                });
                voiceDialog.show();
                return;
            }
            break;
        }
        notifyDialogDismissed();
    }

    private void showAlertIfNeeded() {
        // Off when the ENABLE_DIALOG resource is false, and shown only for an online selected
        // device.
        if(!AppContext.getApplication().getResources().getBoolean(BoolResources.ENABLE_DIALOG)) {
            return;
        }
        if(activity.isFinishing()) {
            return;
        }
        DeviceBean2 device = DeviceManager.getInstance().getSelectedDevice();
        if(device != null && device.isOnline()) {
            if(CleanConfigProvider.getInstance().isSimpleMode()
                    && !CleanConfigProvider.getInstance().isPaintSupported()) {
                return;
            }
            if(DevicePrefs.getInstance().getA8ShowedGuide(device.getDevId()) >= 1) {
                return;
            }
            Dialog dialog = new DeviceSettingDialog(activity);
            // The per-device flag is written only on dismiss; the check above then skips this
            // dialog for that device.
            dialog.setOnDismissListener((dialog2) -> {
                DevicePrefs.getInstance().setA8ShowedGuide(device.getDevId(), 1);
            });
            dialog.show();
        }
    }

    private static void onSpecialLogResult(int code, String tips, Boolean object) {
    }

    private static void onCurrentMapLogResult(int code, String tips, Boolean object) {
    }

    private void resumeWorkMode(RobotMode status) {
        String method;
        // Clean button: running tasks pause and paused tasks continue. From stop, suspend or any
        // return mode, a new task starts based on modeIndex.
        switch(status) {
            case part:
            case auto:
            case relocate:
            case paint:
            case select:
                method = "pause";
                break;
            case auto_pause:
            case paint_pause:
            case select_pause:
                method = "continue";
                break;
            case stop:
            case suspend:
            case return_navi:
            case return_relocate:
            case return_dock:
            case return_dock_pause:
                if(state.modeIndex == 2) {// is location
                    startLocationClean();
                } else if(state.modeIndex == 0) {// is select
                    startSelectClean();
                } else {
                    method = "auto";
                    break;
                }
                return;//这里在下发任务，return
            default:
                return;
        }
        sendCleanMode(method);
    }

    private void startLocationClean() {
        // timerCount 3 marks a location task as already sent. Repeat taps send nothing until
        // timerCount changes.
        if(state.timerCount == 3) {
            return;
        }
        MapView mapView = state.mapView;
        MapBean mapBean = mapView.getMapParms().getCurrentMap();

        List<LocationZone> zones = mapView.getMapParms().getZones();
        // zones must not be null. With no zones or no usable map, the clean falls back to "auto"
        // and modeIndex switches to 1.
        if(zones.size() == 0 || mapBean == null || mapBean.isInvalid()) {
            sendCleanMode("auto");
            state.modeIndex = 1;
        } else {
            Map<String, Object> map = DeviceUtils.getRobotApi().locationClean("app", mapBean.getId(), state.step, zones,
                    mapView.getMapParms().getRobotId());
            // The sent zones and step replace the map's stored paint locations and clean times.
            mapBean.getPaintLocations().clear();
            mapBean.getPaintLocations().addAll(zones);
            mapBean.setPaintCleanTimes(state.step);
            DeviceControlFacade.getDeviceControlApiFor(activity).deviceControl(map, controlCallback);
            state.mapView.getMapParms().clearSelection(null);
            state.timerCount = 3;
        }
        view.showProgress();
    }

    private void startSelectClean() {
        // timerCount 2 marks a select task as already sent. Repeat taps send nothing until it
        // changes.
        if(state.timerCount == 2) {
            return;
        }
        MapBean mapBean = state.mapView.getMapParms().getCurrentMap();
        List<Integer> sids = state.mapView.getMapParms().getSelectedIds();

        if(sids.size() == 0 || mapBean == null || mapBean.isInvalid()) {
            sendCleanMode("auto");
            state.modeIndex = 1;
        } else {
            Map<String, Object> params = DeviceUtils.getRobotApi().selectClean("app", mapBean.getId(), state.step, sids);
            DeviceControlFacade.getDeviceControlApiFor(activity).deviceControl(params, controlCallback);
            state.timerCount = 2;
        }
        view.showProgress();
    }

    private void updateModeState(RobotMode newMode) {
        Logger2.logObjects("setModeState, workMode:", newMode, ", data.waitStop:", state.docked,
                ", data.waitMode:", state.fanSpeed, ", data.oldWorkMode:", state.status);
        if(newMode == null) {
            return;
        }
        // A real mode change, other than to stop or suspend, clears selectedMode to -1.
        if(newMode != state.status
                && newMode != RobotMode.stop && newMode != RobotMode.suspend) {
            state.selectedMode = -1;
        }
        // Any mode but part clears the cleaning window that updateView checks.
        if(newMode != RobotMode.part) {
            state.cleaning = false;
            state.lastUpdateTime = 0;
        }
        switch(newMode) {
            case stop:
            case suspend: {
                boolean waitStop = state.docked;
                long waitMode = state.lastCleanTime;
                state.docked = false;
                state.lastCleanTime = 0;
                RobotMode oldMode = state.status;
                // When an area, selection or relocate task stops with selectedMode at -1, the mode
                // index returns to 1. It is kept only if a stop was awaited and less than 5 s have
                // passed since state.lastCleanTime.
                if((oldMode == RobotMode.paint || oldMode == RobotMode.paint_pause
                        || oldMode == RobotMode.select || oldMode == RobotMode.select_pause
                        || oldMode == RobotMode.relocate) && state.selectedMode == -1) {
                    if(!waitStop || System.currentTimeMillis() - waitMode >= 1000 * 5) {
                        state.modeIndex = 1;
                    }
                }
                break;
            }
            case part:
                // part keeps its mode index only while state.cleaning is set and lastUpdateTime is
                // under 5 s old; otherwise the index becomes 1.
                if(!state.cleaning ||
                        System.currentTimeMillis() - state.lastUpdateTime >= 1000 * 5) {
                    state.modeIndex = 1;
                }
                break;
            case auto:
                if(state.docked) {
                    return;
                }
                state.modeIndex = 1;
                break;
            case paint:
            case paint_pause: {
                // While docked with fanSpeed 2 (fanSpeed 0 for select below), the whole update is
                // skipped, including the state.status write.
                if(state.docked && state.fanSpeed == 2) {
                    return;
                }
                state.modeIndex = 2;
                state.timerCount = 4;
                MapBean mapBean = state.mapView.getMapParms().getCurrentMap();
                state.mapView.getMapParms().clearSelection(null);
                if(mapBean == null) {
                    state.step = 1;
                    break;
                }
                boolean crossPos = false;
                if(!CleanConfigProvider.getInstance().isSimpleMode()) {
                    String label = mapBean.getLabel();
                    String address = DeviceUtils.getRobotApi().getRobotInfo(device).getSn();
                    // When the map label differs from getSn(), the current step is kept instead of
                    // the map's zone clean times. In simple mode this check is off.
                    if(label != null && address != null && !label.equals(address)) {
                        crossPos = true;
                    } else {
                        crossPos = false;
                    }
                }
                if(crossPos) {
                    break;
                }
                state.step = mapBean.getPaintCleanTimes();
                break;
            }
            case select:
            case select_pause: {
                if(state.docked && state.fanSpeed == 0) {
                    return;
                }
                state.modeIndex = 0;
                state.timerCount = 3;
                MapBean mapBean = state.mapView.getMapParms().getCurrentMap();
                if(mapBean == null) {
                    state.step = 1;
                    break;
                }
                state.step = mapBean.getSelectCleanTimes();
                break;
            }
            case return_navi:
            case return_dock:
            case return_relocate:
            case return_dock_pause:
                if(state.docked) {
                    return;
                }
                state.modeIndex = 1;
                break;
            default:
                break;
        }
        // Only reached when no case returned early. The early returns taken while state.docked is
        // set leave state.status at its old value, so the next call still compares against the
        // mode seen before.
        state.status = newMode;
    }

    private String getStatusText(RobotInfo data) {
        // A null or unknown charge status falls back to the plain sub status text.
        String state = data.getChargeStatus();
        if(state != null) {
            if(state.equals("complete")) {
                return activity.getString(ResourceIds2.TXT_STATUS_COMPLETE);
            } else if(state.equals("charging")) {
                return activity.getString(ResourceIds2.TXT_STATUS_CHARGING);
            }
        }
        return activity.getString(ResourceIds2.TXT_STATUS_SUB);
    }

    /**
     * The first map has arrived: the onePic polling loop ends.
     */
    void onMapReady() {
        state.charging = true;
        mapHandler.removeCallbacks(mapRefreshRunnable);
    }

    /**
     * The repeat-count button steps 1, 2, 3, 1... and the count is shown again.
     */
    void onCleanCountClick() {
        state.advanceStep();
        view.resetProgress();
    }

    /**
     * The firmware dialog was closed with the upgrade accepted.
     */
    void startUpgrade() {
        DeviceControlFacade.getDeviceControlApi().startOta();
    }

    /**
     * No upgrade now: the start goes on as for a shared robot, with the voice-pack check.
     */
    void skipUpgrade() {
        startMapFetch();
    }

    void sendPauseAndStopPin() {
        KeyValueBean pauseParams = DeviceUtils.getRobotApi().sendCleanMode("pause");
        KeyValueBean stopParams = DeviceUtils.getRobotApi().stopPinTo();
        // Pause and stop-pin go out in one control call. A shared key would keep only the later
        // entry.
        Map<String, Object> combinedParams = new HashMap<>();
        combinedParams.put(pauseParams.getKey(), pauseParams.getValue());
        combinedParams.put(stopParams.getKey(), stopParams.getValue());
        DeviceControlFacade.getDeviceControlApiFor(activity).deviceControl(combinedParams, controlCallback);
    }

    void onModeButtonClick() {
        if(CleanConfigProvider.getInstance().supportsPinTo()) {
            PinInfo pinToInfo = DeviceUtils.getRobotApi().getPinToInfo(device.getDps());
            // While pin-to is running, the mode button asks first, then stops the pin and returns
            // to dock.
            if(pinToInfo != null && "start".equals(pinToInfo.getStatus())) {
                new MessageDialog2(activity).setTitleRes(ResourceIds2.TXT_CONFIRM_TITLE)
                        .setPositiveButton(null, null)
                        .setNegativeButton(null, (v) -> {
                            onPinToClick(v);
                        }).show();
                return;
            }
        }
        RobotMode status = DeviceUtils.getRobotApi().getWorkMode(device);
        if(status == null) {
            Logger2.logErrorMessage("workMode == null");
            return;
        }
        onWorkModeClick(status);
    }

    private void onPinToClick(View view) {
        DeviceControlFacade.getDeviceControlApiFor(activity).deviceControl(DeviceUtils.getRobotApi().stopPinTo(), (code, tips, object) -> {
            // return_dock is sent from the stopPinTo callback whatever its result, so it always
            // follows the stop request.
            sendCleanMode("return_dock");
        });
    }
}
