/*
 * Wraps Tuya home SDK calls (timers, homes, device commands, rename and removal, activator tokens,
 * Wi-Fi pairing, sweeper file lists) behind LifeTask objects. Most package-private *Async methods
 * make no SDK call: they hand the task a lambda through setTask, and the private worker runs when
 * the task runs it. Each worker passes the SDK an anonymous callback. The callback converts SDK
 * beans with DeviceBeanConverter and answers through task.onResult: code 0 on success, -2 on most
 * failures (-1 in sendDpsCommand), with errors logged through reportError. Home-detail fetches
 * share pendingCallbacks, fetching and lastFetchTime so that overlapping requests get one answer,
 * delivered on the main handler.
 */
package com.brivinor.lib.ty.device.api.devices;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.device.builder.TuyaTimerBuilder;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk;
import com.tuya.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppContextUtil;
import app.core.AppHost;

import app.timing.MainHandler;

import app.api.ApiLogger;
import app.api.LifeTask;
import app.api.Logger2;
import app.api.RobotApiHelper;

import app.resource.ids.StringIds;

import activator.ActivatorResult;

import app.session3.DeviceManager;

import app.bean.HomeBean2;
import app.bean.SweeperFileListInfoBean2;
import app.bean.TimerTask2;

import app.device2.DeviceBean2;

public class DeviceController implements AppHost, Logger2 {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * controller.
     */
    private static volatile DeviceController instance;
    /**
     * Tasks waiting for the current home-detail fetch: fetchHomeList adds to it, and a posted
     * runnable in fetchHomeDetail answers each one and clears it.
     */
    private List<LifeTask<HomeBean2>> pendingCallbacks = new ArrayList<>();
    /**
     * Set by fetchHomeList when it starts a fetch; reset only inside the runnable that
     * fetchHomeDetail posts to the main handler.
     */
    private boolean fetching = false;
    /**
     * Start time in ms of the last fetch. Suppose a fetch starts at t=0. A call at t=4000 is only
     * queued. A call at t=12000 starts a new fetch even if fetching is still true.
     */
    private long lastFetchTime;

    private DeviceController() {}

    /**
     * Deletes all given timer ids in one updateTimerStatus call with DELETE, then reports TRUE or
     * -2 with the SDK message.
     */
    private void deleteTimers(List list, String devId, LifeTask task) {
        logDebug(list, devId);
        IResultCallback callback = new IResultCallback() {
            public void onSuccess() {
                task.onResult(0, null, Boolean.TRUE);
            }

            public void onError(String code, String error) {
                reportError(task, code, error);
                task.onResult(-2, error, Boolean.FALSE);
            }
        };
        TuyaHomeSdk.getTimerInstance().updateTimerStatus(devId, TimerDeviceTypeEnum.DEVICE, list, TimerUpdateEnum.DELETE, callback);
    }

    /**
     * Passes 0, 0 and an empty string for the other home fields and an empty room list; the
     * created HomeBean comes back converted to HomeBean2.
     */
    private void createHome2(String name, LifeTask task) {
        logDebug(name);
        ITuyaHomeResultCallback callback = new ITuyaHomeResultCallback() {
            public void onSuccess(HomeBean homeBean) {
                HomeBean2 homeInfo = DeviceBeanConverter.getInstance().toHomeInfo(homeBean);
                task.onResult(0, null, homeInfo);
            }

            public void onError(String code, String error) {
                reportError(task, code, error);
                task.onResult(-2, error, null);
            }
        };
        TuyaHomeSdk.getHomeManagerInstance().createHome(name, 0, 0, "", new ArrayList(), callback);
    }

    /**
     * Makes a device instance for this one command and destroys it in each callback or branch that
     * ends the call. On failure the result text is the SDK error code, not the message.
     */
    private void sendDpsCommand(DeviceBean2 device, LifeTask task) {
        logDebug(device);

        ITuyaDevice mDevice = TuyaHomeSdk.newDeviceInstance(device.getDevId());
        IResultCallback callback = new IResultCallback() {
            public void onSuccess() {
                mDevice.onDestroy();
                task.onResult(0, null, Boolean.TRUE);
            }

            public void onError(String code, String error) {
                reportError(task, code, error);
                mDevice.onDestroy();
                task.onResult(-1, code, Boolean.FALSE);
            }
        };
        // The command sent depends on the robot type; any other type is treated as offline
        int type = RobotApiHelper.getRobotApi().getType(device);
        // Robot type 2 publishes {"16":"get_both"} and type 1 publishes {"1":true}; no other type
        // publishes anything.
        if (type == 2) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("16", "get_both");
            } catch (JSONException e) {
                e.printStackTrace();
                task.onResult(-1, "json error", Boolean.FALSE);
                return;
            }
            String params = jsonObject.toString();
            logI("dps:", params);
            mDevice.publishDps(params, callback);
        } else if (type == 1) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("1", true);
            } catch (JSONException e) {
                e.printStackTrace();
                task.onResult(-1, "json error", Boolean.FALSE);
                return;
            }
            String params = jsonObject.toString();
            logI("dps:", params);
            mDevice.publishDps(params, callback);
        } else {
            // No callback will follow in this branch, so the instance is released here before the
            // offline result.
            mDevice.onDestroy();
            task.onResult(-1, "offline", Boolean.FALSE);
        }
    }

    /**
     * Builds an enabled timer (status 1) with no task or alias name, for the DEVICE timer type.
     */
    private void addTimer2(String devId, String actions, String loops, LifeTask task, boolean enableAppPush) {
        logDebug(devId, actions, loops);
        IResultCallback callback = new IResultCallback() {
            public void onSuccess() {
                task.onResult(0, null, Boolean.TRUE);
            }

            public void onError(String code, String error) {
                reportError(task, code, error);
                task.onResult(-2, error, Boolean.FALSE);
            }
        };
        TuyaTimerBuilder timer = new TuyaTimerBuilder.Builder()
                .taskName(null)
                .devId(devId)
                .deviceType(TimerDeviceTypeEnum.DEVICE)
                .actions(actions)
                .loops(loops)
                .aliasName(null)
                .status(1)
                .appPush(enableAppPush)
                .build();
        TuyaHomeSdk.getTimerInstance().addTimer(timer, callback);
    }

    /**
     * Progress listener set by startActivation. It does nothing unless the task data holds the
     * ITuyaActivator stored by startActivator; once destroyActivator clears the data, it returns
     * at once. Progress 1 stops the activator and then falls into the progress 2 steps, which
     * report code 2 and unbind the task. Other values are ignored.
     */
    private static void stopActivator(LifeTask task, int progress) {
        Object data = task.getData();
        if (data == null || !(data instanceof ITuyaActivator)) {
            return;
        }
        ITuyaActivator activator = (ITuyaActivator) data;
        switch (progress) {
            case 1:
                try {
                    activator.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 2:
                task.onResult(2, null, null);
                task.bind(null, null);
                break;
            default:
                break;
        }
    }

    /**
     * Cancel action. It releases the activator, then clears the task data and progress listener,
     * so later progress calls return early.
     */
    private static void destroyActivator(ITuyaActivator iTuyaActivator, LifeTask task) {
        try {
            iTuyaActivator.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        task.setData(null);
        task.setProgressListener(null);
    }

    /**
     * The activator is stored before start so the progress listener can find it. Code 1
     * "device_bind_start" is reported before the SDK begins.
     */
    private static void startActivator(LifeTask task, ITuyaActivator iTuyaActivator) {
        task.setData(iTuyaActivator);
        task.onResult(1, "device_bind_start", null);
        iTuyaActivator.start();
    }

    public static DeviceController getInstance() {
        if (instance == null) {
            synchronized (DeviceController.class) {
                if (instance == null) {
                    instance = new DeviceController();
                }
            }
        }
        return instance;
    }

    /**
     * Answers with the converted home list, or -2 with the message and a null result.
     */
    private void queryHomes(LifeTask task) {
        ITuyaGetHomeListCallback callback = new ITuyaGetHomeListCallback() {
            public void onSuccess(List<HomeBean> list) {
                List<HomeBean2> homeInfoList = DeviceBeanConverter.getInstance().toHomeInfoList(list);
                task.onResult(0, null, homeInfoList);
            }

            public void onError(String code, String error) {
                reportError(task, code, error);
                task.onResult(-2, error, null);
            }
        };
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(callback);
    }

    /**
     * Uses a per-call device instance; both callbacks destroy it before answering.
     */
    private void removeDevice(DeviceBean2 device, LifeTask task) {
        logDebug(device);

        ITuyaDevice mDevice = TuyaHomeSdk.newDeviceInstance(device.getDevId());
        mDevice.removeDevice(new IResultCallback() {
            public void onError(String code, String error) {
                reportError(task, code, error);
                mDevice.onDestroy();
                task.onResult(-2, error, Boolean.FALSE);
            }

            public void onSuccess() {
                mDevice.onDestroy();
                task.onResult(0, null, Boolean.TRUE);
            }
        });
    }

    /**
     * Parameters come in the order (devId, task, name), unlike renameDeviceAsync (devId, name,
     * task).
     */
    private void renameDevice(String devId, LifeTask task, String name) {
        logDebug(devId);
        ITuyaDevice mDevice = TuyaHomeSdk.newDeviceInstance(devId);
        mDevice.renameDevice(name, new IResultCallback() {
            public void onError(String code, String error) {
                reportError(task, code, error);
                mDevice.onDestroy();
                task.onResult(-2, error, Boolean.FALSE);
            }

            public void onSuccess() {
                mDevice.onDestroy();
                task.onResult(0, null, Boolean.TRUE);
            }
        });
    }

    /**
     * On success the token string itself is the task result.
     */
    private void getActivatorToken2(long homeId, LifeTask task) {
        logDebug(homeId);
        ITuyaActivatorGetToken callback = new ITuyaActivatorGetToken() {
            public void onFailure(String code, String error) {
                reportError(task, code, error);
                task.onResult(-2, error, null);
            }

            public void onSuccess(String token) {
                task.onResult(0, null, token);
            }
        };
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, callback);
    }

    /**
     * Sends 0, 0 and an empty string for the other home fields, as createHome2 does.
     */
    private void updateHome(String name, LifeTask task, ITuyaHome iTuyaHome) {
        logDebug(name);
        iTuyaHome.updateHome(name, 0, 0, "", new IResultCallback() {
            public void onError(String code, String error) {
                reportError(task, code, error);
                task.onResult(-2, error, Boolean.FALSE);
            }

            public void onSuccess() {
                task.onResult(0, null, Boolean.TRUE);
            }
        });
    }

    /**
     * timerId must be a decimal long: "1234" becomes 1234L. A non-numeric id throws
     * NumberFormatException from the task lambda before any SDK call. enable maps to status 1 or
     * 0.
     */
    private void updateTimer2(String devId, String actions, String loops, LifeTask task, String timerId, boolean enable, boolean enableAppPush) {
        logDebug(devId, actions, loops);
        IResultCallback callback = new IResultCallback() {
            public void onSuccess() {
                task.onResult(0, null, Boolean.TRUE);
            }

            public void onError(String code, String error) {
                reportError(task, code, error);
                task.onResult(-2, error, Boolean.FALSE);
            }
        };
        TuyaTimerBuilder timer = new TuyaTimerBuilder.Builder()
                .timerId(Long.parseLong(timerId))
                .devId(devId)
                .deviceType(TimerDeviceTypeEnum.DEVICE)
                .actions(actions)
                .loops(loops)
                .aliasName(null)
                .status(enable ? 1 : 0)
                .appPush(enableAppPush)
                .build();
        TuyaHomeSdk.getTimerInstance().updateTimer(timer, callback);
    }

    /**
     * Merges the home's own and shared devices, overlays parameter values held in DeviceManager,
     * replaces DeviceManager's device list and marks it connected. Then it answers every queued
     * task with the same home. The task argument is used only for error logging.
     */
    private void fetchHomeDetail(boolean local, LifeTask task, ITuyaHome iTuyaHome) {
        logDebug(local);

        ITuyaHomeResultCallback callback = new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                HomeBean2 home = DeviceBeanConverter.getInstance().toHomeInfo(homeBean);
                app.log.Logger2.logObjects(home);
                List list = new ArrayList();
                List deviceList = home.getDeviceList();
                if (deviceList != null && deviceList.size() > 0) {
                    list.addAll(deviceList);
                }
                List sharedDeviceList = home.getSharedDeviceList();
                if (sharedDeviceList != null && sharedDeviceList.size() > 0) {
                    list.addAll(sharedDeviceList);
                }
                // The params map is keyed by devId and holds dp maps. fetchHomeList clears it when
                // a fetch starts, so these entries arrived during the fetch. Devices with null dps
                // are skipped. Example: entry "abc" -> {"1":true} and dps {"1":false,"2":5} give
                // {"1":true,"2":5}. The map is cleared after the merge.
                if (DeviceManager.getInstance().getParamsMap().size() > 0) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        DeviceBean2 deviceBean2 = (DeviceBean2) it.next();
                        if (deviceBean2.getDps() != null) {
                            Map<String, Object> map = (Map) DeviceManager.getInstance().getParamsMap().get(deviceBean2.getDevId());
                            if (map != null) {
                                deviceBean2.getDps().putAll(map);
                            }
                        }
                    }
                    DeviceManager.getInstance().getParamsMap().clear();
                }
                RobotApiHelper.getRobotApi().clearRobotCache();
                DeviceManager.getInstance().replaceDeviceList(list);
                DeviceManager.getInstance().setConnected(true);
                // The queue is answered, cleared and fetching reset in one main-thread runnable.
                // Tasks queued while the request was in flight receive this same home.
                MainHandler.getMainHandler().post(() -> {
                    for (int i = 0; i < pendingCallbacks.size(); i++) {
                        pendingCallbacks.get(i).onResult(0, null, home);
                    }
                    pendingCallbacks.clear();
                    fetching = false;
                });
            }

            @Override
            public void onError(String code, String error) {
                // Only the task that started the fetch is logged against, but every queued task
                // receives -2 with the message.
                reportError(task, code, error);
                MainHandler.getMainHandler().post(() -> {
                    for (int i = 0; i < pendingCallbacks.size(); i++) {
                        pendingCallbacks.get(i).onResult(-2, error, null);
                    }
                    pendingCallbacks.clear();
                    fetching = false;
                });
            }
        };

        // local reads the SDK's local home cache; otherwise getHomeDetail is used. fetchHomeList
        // passes its useCache flag here.
        if (local) {
            iTuyaHome.getHomeLocalCache(callback);
        } else {
            iTuyaHome.getHomeDetail(callback);
        }
    }

    /**
     * Wraps the single timer id in a list. DeviceBeanConverter maps the int state to the update
     * enum.
     */
    private void updateTimerStatus2(String timerId, String devId, int state, LifeTask task) {
        logDebug(timerId, devId, state);
        IResultCallback callback = new IResultCallback() {
            public void onError(String code, String error) {
                reportError(task, code, error);
                task.onResult(-2, error, Boolean.FALSE);
            }

            public void onSuccess() {
                task.onResult(0, null, Boolean.TRUE);
            }
        };
        List<String> timerIds = new ArrayList<>();
        timerIds.add(timerId);
        TuyaHomeSdk.getTimerInstance().updateTimerStatus(devId, TimerDeviceTypeEnum.DEVICE, timerIds, DeviceBeanConverter.getInstance().toTimerUpdateEnum(state), callback);
    }

    /**
     * Opens a new file-download instance for the device on each call and answers with the
     * converted file list.
     */
    private void listSweeperFiles(String devId, LifeTask task) {
        logDebug(devId);

        TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class)
                .newFileDownloadInstance(devId)
                .getFileList(new ITuyaResultCallback<ArrayList<SweeperFileListInfoBean>>() {

                    public void onSuccess(ArrayList<SweeperFileListInfoBean> result) {
                        List<SweeperFileListInfoBean2> sweeperFileInfoList = DeviceBeanConverter.getInstance().toSweeperFileInfoList(result);
                        task.onResult(0, null, sweeperFileInfoList);
                    }

                    public void onError(String errorCode, String errorMessage) {
                        reportError(task, errorCode, errorMessage);
                        task.onResult(-2, errorMessage, null);
                    }
                });
    }

    /**
     * Lists the device's timers with a null task name and answers with one converted TimerTask2.
     */
    private void queryTimer(String devId, LifeTask task) {
        logDebug(devId);
        ITuyaDataCallback callback = new ITuyaDataCallback<TimerTask>() {
            public void onSuccess(TimerTask timerTask) {
                TimerTask2 timerTaskInfo = DeviceBeanConverter.getInstance().toTimerTaskInfo(timerTask);
                task.onResult(0, null, timerTaskInfo);
            }

            public void onError(String code, String error) {
                reportError(task, code, error);
                task.onResult(-2, error, null);
            }
        };
        TuyaHomeSdk.getTimerInstance().getTimerList(null, devId, TimerDeviceTypeEnum.DEVICE, callback);
    }

    /**
     * Resolves a string resource id to text through AppContextUtil.
     */
    public String getErrorText(int errorCode) {
        return AppContextUtil.getString(this, errorCode);
    }

    @Override
    public void errLog(String errorCode, String errorMessage, String extraTag) {
        ApiLogger.logError(this, errorCode, errorMessage, extraTag);
    }

    /**
     * Logs each argument at info level under getTag.
     */
    public void logDebug(Object... messages) {
        ApiLogger.logInfo(this, messages);
    }

    @Override
    public Context getAppContext() {
        return AppContextUtil.getAppContext(this);
    }

    @Override
    public String getTag() {
        return "Dev==>------>";
    }


    /**
     * Builds the activator now, but startActivator starts it only when the task runs. Results:
     * code 1 for steps, 0 with the device on success, -2 on error. The task is unbound after each
     * final result. Steps other than the two named ones are ignored.
     */
    void startActivation(Context context, String ssid, String password, int model, long timeoutMs, String token, LifeTask<ActivatorResult> task) {
        logDebug(context, ssid, model, timeoutMs);
        ITuyaSmartActivatorListener listener = new ITuyaSmartActivatorListener() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                reportError(task, errorCode, errorMsg);
                // Error code "1006" is shown as the StringIds.activatorError1006 text; any other
                // code keeps the SDK message.
                String errorText = TextUtils.equals("1006", errorCode) ?
                        getErrorText(StringIds.activatorError1006) : errorMsg;
                task.onResult(-2, errorText, null);
                task.bind(null, null);
            }

            @Override
            public void onActiveSuccess(DeviceBean bean) {
                logI("onActiveSuccess");
                DeviceBean2 deviceInfo = DeviceBeanConverter.getInstance().toDeviceInfo(bean);
                ActivatorResult result = new ActivatorResult(deviceInfo);
                task.onResult(0, null, result);
                task.bind(null, null);
            }

            @Override
            public void onStep(String step, Object data) {
                logI("onStep, step:", step, ", data:", data);
                switch (step) {
                    case "device_find":
                        // The find data is turned into a string with "" + data, so a null becomes
                        // "null".
                        task.onResult(1, "device_find", new ActivatorResult("" + data));
                        break;
                    case "device_bind_success":
                        DeviceBean2 bean2 = null;
                        // If the data is not a DeviceBean, the result still carries a null device.
                        if (data != null && data instanceof DeviceBean) {
                            bean2 = DeviceBeanConverter.getInstance().toDeviceInfo((DeviceBean) data);
                        }
                        task.onResult(1, "device_bind_success", new ActivatorResult(bean2));
                        break;
                }
            }
        };
        ActivatorBuilder builder = new ActivatorBuilder()
                .setContext(context)
                .setSsid(ssid)
                .setPassword(password)
                .setActivatorModel(DeviceBeanConverter.getInstance().toActivatorModel(model))
                .setTimeOut(timeoutMs)
                .setToken(token)
                .setListener(listener);
        ITuyaActivator iTuyaActivator = TuyaHomeSdk.getActivatorInstance().newActivator(builder);

        // Run starts the activator, cancel destroys it, and progress values go to stopActivator.
        task.setTask(() -> startActivator(task, iTuyaActivator));
        task.setCancelAction(() -> destroyActivator(iTuyaActivator, task));
        task.setProgressListener(progress -> stopActivator(task, progress));
    }

    void addTimerAsync(String devId, String actions, String loops, boolean enableAppPush, LifeTask<Boolean> task) {
        task.setTask(() -> addTimer2(devId, actions, loops, task, enableAppPush));
    }

    void sendDpsAsync(DeviceBean2 device, LifeTask<Boolean> task) {
        task.setTask(() -> sendDpsCommand(device, task));
    }

    void createHomeAsync(String name, LifeTask<HomeBean2> task) {
        task.setTask(() -> createHome2(name, task));
    }

    void deleteTimersAsync(List<String> list, String devId, LifeTask<Boolean> task) {
        task.setTask(() -> deleteTimers(list, devId, task));
    }

    /**
     * Despite its name, logE writes at verbose level; errLog is the error-level path.
     */
    @Override
    public void logE(Object... objArr) {
        ApiLogger.logVerbose(this, objArr);
    }

    @Override
    public void logI(String message) {
        ApiLogger.logMessage(this, message);
    }

    @Override
    public void logI(Object... objArr) {
        ApiLogger.logDebug(this, objArr);
    }

    void getActivatorTokenAsync(long homeId, LifeTask<String> task) {
        task.setTask(() -> getActivatorToken2(homeId, task));
    }

    /**
     * The task is queued before the check, so a duplicate request within 10 s gets the running
     * fetch's answer. Only the task that starts a fetch gets setTask. That task is also in the
     * queue, so it too is answered from the drain loop.
     */
    void fetchHomeList(ITuyaHome iTuyaHome, boolean useCache, LifeTask<HomeBean2> task) {
        pendingCallbacks.add(task);
        long now = System.currentTimeMillis();
        // A fetch started less than 10 s ago is still running; the queued task gets its result
        if (fetching && now - lastFetchTime < 10_000) return;
        fetching = true;
        lastFetchTime = now;
        // Cleared at start so that any entries fetchHomeDetail merges on success were added after
        // this point.
        DeviceManager.getInstance().getParamsMap().clear();
        task.setTask(() -> fetchHomeDetail(useCache, task, iTuyaHome));
    }

    void listSweeperFilesAsync(String devId, LifeTask<List<SweeperFileListInfoBean2>> task) {
        task.setTask(() -> listSweeperFiles(devId, task));
    }

    void queryTimerAsync(String devId, LifeTask<TimerTask2> task) {
        task.setTask(() -> queryTimer(devId, task));
    }

    void queryHomesAsync(LifeTask<List<HomeBean2>> task) {
        task.setTask(() -> queryHomes(task));
    }

    void removeDeviceAsync(DeviceBean2 device, LifeTask<Boolean> task) {
        task.setTask(() -> removeDevice(device, task));
    }

    void renameDeviceAsync(String devId, String name, LifeTask<Boolean> task) {
        task.setTask(() -> renameDevice(devId, task, name));
    }

    void updateHomeAsync(ITuyaHome iTuyaHome, String name, LifeTask<Boolean> task) {
        task.setTask(() -> updateHome(name, task, iTuyaHome));
    }

    void updateTimerAsync(String timerId, String devId, String actions, String loops, boolean enable, boolean enableAppPush, LifeTask<Boolean> task) {
        task.setTask(() -> updateTimer2(devId, actions, loops, task, timerId, enable, enableAppPush));
    }

    void updateTimerStatusAsync(String timerId, String devId, int state, LifeTask<Boolean> task) {
        task.setTask(() -> updateTimerStatus2(timerId, devId, state, task));
    }

    /**
     * Logs the SDK error code and message against the task.
     */
    public void reportError(LifeTask task, String errorCode, String errorMessage) {
        ApiLogger.logErrorResponse(this, task, errorCode, errorMessage);
    }
}
