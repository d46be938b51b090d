/*
 * Routes device, home, timer and activation requests from the UI to a shared device controller and
 * runs each one as a lifecycle-bound task. Most operations follow one sequence: build a task from
 * the current page and the caller's callback, tag it, let DeviceController.getInstance() attach
 * the work, then hand it to the implementation to execute. Home setup chains callbacks: list the
 * homes, create one if none exist, remember the chosen home id for the current user, then load its
 * details. setImpl and then with must run before any task-based call, because both the executor
 * and the owning page come from those fields.
 */
package com.brivinor.lib.ty.device.api.devices;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.brivinor.lib.base.life.LifeOwner;
import com.brivinor.lib.livi.base.entity.keep.UserBean;

import java.util.ArrayList;
import java.util.List;

import activator.ActivatorResult;
import app.api.AccountApiFacade;
import app.api.ApiLogger;
import app.api.DeviceApiHelper;
import app.api.HomeApi;
import app.api.LifeTask;
import app.api.Logger2;
import app.api.TuyaUiApi;
import app.bean.HomeBean2;
import app.bean.ScanDeviceBean2;
import app.bean.SweeperFileListInfoBean2;
import app.bean.Timer2;
import app.bean.TimerTask2;
import app.callback.ResultCallback;
import app.core2.AppContext;
import app.device2.DeviceBean2;
import app.resource.ids.StringIds;
import app.session3.DeviceManager;
import app.session3.UserSession;

public class DeviceApiFacade implements HomeApi, Logger2 {

    /**
     * Page set by with(); each new task is bound to it, and the chained home callbacks stop
     * silently once it is finishing. While it is null, those callbacks always run.
     */
    private LifeOwner lifePage;
    /**
     * Builds and executes tasks and handles the Bluetooth calls. The constructor leaves it null,
     * so setImpl must be called first.
     */
    private DeviceApiImpl impl;

    /**
     * Package-private, so instances are only created from within this package.
     */
    DeviceApiFacade() {
    }

    public void setImpl(DeviceApiImpl impl) {
        this.impl = impl;
    }

    @Override
    public String getTag() {
        return "Dev==>------>";
    }

    //<editor-fold desc="device factory">
    private DeviceController getFactory() {
        return DeviceController.getInstance();
    }
    //</editor-fold>

    @Override
    public void logI(String msg) {
        ApiLogger.logWarning(this, msg);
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
    public void errLog(String funcName, String errCode, String errMsg) {
        ApiLogger.logError(this, funcName, errCode, errMsg);
    }


    /**
     * Rebinds the facade to a new page and returns this so calls can chain. The page is shared
     * state, so later tasks belong to the most recently bound page.
     */
    @Override
    public HomeApi with(LifeOwner lifesPage) {
        this.lifePage = lifesPage;
        lifesPage.createHandler();
        return this;
    }

    @Override
    public LifeTask activatorDevice(Context context, String ssid, String password, int timeout, long homeId, String type, ResultCallback<ActivatorResult> resultCallback) {
        // Ownership of the result goes to the task, which reports to resultCallback. The returned
        // task lets the caller keep or track the running activation.
        LifeTask task = impl.createLifeRun(lifePage, resultCallback);

        task.setTag("设备配网");
        getFactory().startActivation(context, ssid, password, timeout, homeId, type, task);

        impl.execute(task);
        return task;
    }

    @Override
    public LifeTask apActivatorDevice(Context context, String ssid, String password, String token, ResultCallback resultCallback) {
        return DeviceApiHelper.activateDevice(this, context, ssid, password, token, resultCallback);
    }

    @Override
    public LifeTask getActivatorToken(ResultCallback<String> resultCallback) {
        // getHomeId returns -1 only when no user is logged in. In that case the callback gets code
        // -2 right away and no task is created or returned.
        long homeId = getHomeId();
        if (homeId == -1) {
            resultCallback.onResult(-2, "homeId == 0", null);
            return null;
        }

        LifeTask task = impl.createLifeRun(lifePage, resultCallback);
        task.setTag("获取配网 token");
        getFactory().getActivatorTokenAsync(homeId, task);

        impl.execute(task);
        return task;
    }

    /**
     * The scan and Bluetooth activation calls go straight to the implementation without building a
     * task here, so they are not bound to lifePage.
     */
    @Override
    public void startLeScan(ResultCallback<ScanDeviceBean2> callback) {
        impl.startLeScan(callback);
    }

    @Override
    public void stopLeScan() {
        impl.stopLeScan();
    }

    @Override
    public void bluetoothActivatorDevice(ScanDeviceBean2 deviceBean, String ssid, String password, String token, long timeout, ResultCallback<DeviceBean2> resultCallback) {
        impl.bluetoothActivatorDevice(deviceBean, ssid, password, token, timeout, resultCallback);
    }

    @Override
    public void bluetoothStopActivator(String token) {
        impl.bluetoothStopActivator(token);
    }

    @Override
    public void updateDeviceById(String devId) {
        DeviceApiHelper.clearDeviceCache(this, devId);
    }

    /**
     * Registers the home-change listener on every call, then runs initHome and, if a home comes
     * back, loads its details. The caller only gets true when the detail step yields a home, or
     * false with the error from the step that failed.
     */
    @Override
    public LifeTask initDevices(boolean isForce, ResultCallback<Boolean> resultCallback) {
        impl.addHomeChangeListener();
        logI("初始化设备");

        // The local holder class lets the two anonymous callbacks refer to each other through
        // fields of a captured local. Both fields are set before initHome runs, so detailCallback
        // is ready by the time homesCallback fires.
        class K {
            LifeTask task;
            ResultCallback<HomeBean2> homesCallback;
            ResultCallback<HomeBean2> detailCallback;
        }
        K k = new K();

        k.homesCallback = new ResultCallback<HomeBean2>() {
            @Override
            public void onResult(int errCode, String errMsg, HomeBean2 home) {
                // When the page is finishing the chain stops here, and resultCallback is never
                // called.
                if (lifePage != null && lifePage.isFinishing()) return;
                
                if (home == null) {
                    resultCallback.onResult(errCode, errMsg, false);
                    return;
                }

                // isForce is passed on to getHomeDetail, which passes it to fetchHomeList.
                getHomeDetail(home.getHomeId(), isForce, k.detailCallback);
            }
        };

        k.detailCallback = new ResultCallback<HomeBean2>() {
            @Override
            public void onResult(int errCode, String errMsg, HomeBean2 home) {
                if (lifePage != null && lifePage.isFinishing()) return;

                resultCallback.onResult(errCode, errMsg, home != null);
            }
        };

        // Only the first task, the home list query, is returned; later steps run on tasks of their
        // own.
        k.task = initHome(k.homesCallback);
        return k.task;
    }

    //<editor-fold desc="2. 设备操作">
    @Override
    public LifeTask updateHomeName(long homeId, String name, ResultCallback<Boolean> resultCallback) {
        // If no home object exists for homeId, the callback gets -2 and null, and no task is
        // started.
        ITuyaHome tuyaHome = impl.getTuyaHome(homeId);
        if (tuyaHome == null) {
            resultCallback.onResult(-2, "tuyaHome == null", null);
            return null;
        }

        LifeTask task = impl.createLifeRun(lifePage, resultCallback);
        task.setTag("修改家庭名称");
        getFactory().updateHomeAsync(tuyaHome, name, task);

        impl.execute(task);
        return task;
    }

    @Override
    public LifeTask removeDevice(DeviceBean2 devId, ResultCallback<Boolean> resultCallback) {
        LifeTask task = impl.createLifeRun(lifePage, resultCallback);
        task.setTag("移除设备");
        getFactory().removeDeviceAsync(devId, task);

        impl.execute(task);
        return task;
    }

    @Override
    public LifeTask renameDevice(String devId, String newName, ResultCallback<Boolean> resultCallback) {
        LifeTask task = impl.createLifeRun(lifePage, resultCallback);
        task.setTag("修改设备名称");
        getFactory().renameDeviceAsync(devId, newName, task);

        impl.execute(task);
        return task;
    }

    @Override
    public LifeTask updateTimer(String devId, String timerId, String dataTime, String data, boolean isAppPush, boolean isDevicePush, ResultCallback<Boolean> resultCallback) {
        LifeTask task = impl.createLifeRun(lifePage, resultCallback);
        task.setTag("更新定时");
        getFactory().updateTimerAsync(devId, timerId, dataTime, data, isAppPush, isDevicePush, task);

        impl.execute(task);
        return task;
    }

    @Override
    public LifeTask updateTimerStatus(String devId, String timerId, int status, ResultCallback<Boolean> resultCallback) {
        LifeTask task = impl.createLifeRun(lifePage, resultCallback);
        task.setTag("修改普通定时状态或删除定时器");
        getFactory().updateTimerStatusAsync(devId, timerId, status, task);

        impl.execute(task);
        return task;
    }

    @Override
    public LifeTask getTimerList(String devId, ResultCallback<TimerTask2> resultCallback) {
        LifeTask task = impl.createLifeRun(lifePage, resultCallback);
        task.setTag("获取定时任务下所有定时");
        getFactory().queryTimerAsync(devId, task);

        impl.execute(task);
        return task;
    }

    @Override
    public LifeTask deleteTimers(List<String> timerIds, String data, ResultCallback<Boolean> resultCallback) {

        LifeTask task = impl.createLifeRun(lifePage, resultCallback);
        task.setTag("删除定时任务");
        getFactory().deleteTimersAsync(timerIds, data, task);

        impl.execute(task);
        return task;
    }

    @Override
    public LifeTask getSweeperFileList(String devId, ResultCallback<List<SweeperFileListInfoBean2>> resultCallback) {
        LifeTask task = impl.createLifeRun(lifePage, resultCallback);
        task.setTag("获取语音文件列表");
        getFactory().listSweeperFilesAsync(devId, task);

        impl.execute(task);
        return task;
    }

    @Override
    public LifeTask addTimer(String devId, String dpId, String dpValue, boolean notify, ResultCallback<Boolean> resultCallback) {
        LifeTask task = impl.createLifeRun(lifePage, resultCallback);
        task.setTag("增加定时任务");
        getFactory().addTimerAsync(devId, dpId, dpValue, notify, task);

        impl.execute(task);
        return task;
    }
    //</editor-fold>

    public void getNextTimer(DeviceBean2 device, ResultCallback<Timer2> resultCallback) {
        impl.getNextTimer(device, resultCallback);
    }

    /**
     * Sends the device's data points through the controller; the Boolean outcome is set by the
     * task.
     */
    public LifeTask checkDeviceState(DeviceBean2 device, ResultCallback<Boolean> resultCallback) {
        LifeTask task = impl.createLifeRun(lifePage, resultCallback);
        task.setTag("检查设备状态");
        getFactory().sendDpsAsync(device, task);

        impl.execute(task);
        return task;
    }

    public DeviceApiImpl getImpl() {
        return impl;
    }

    /**
     * Reads back the value that saveHome stores for the current username, giving the active home
     * id.
     */
    @Override
    public long getHomeId() {
        UserBean userBean = getUser();
        if (userBean == null) {
            return -1;
        }

        return DeviceManager.getInstance().getTimestamp(userBean.getUsername());
    }

    @Override
    public LifeTask getHomeDetail(long homeId, boolean force, ResultCallback<HomeBean2> resultCallback) {
        // With no home object the callback gets -2 and null, and the auto-connect flag is left
        // unchanged.
        ITuyaHome tuyaHome = impl.getTuyaHome(homeId);
        if (tuyaHome == null) {
            resultCallback.onResult(-2, "tuyaHome == null", null);
            return null;
        }

        long time = System.currentTimeMillis();
        logI("getHomeDetail time:", time);
        // Auto-connect is switched on and the cache timestamp is set to the current time before
        // the request. The wrapping callback below switches auto-connect off on every outcome.
        DeviceManager.getInstance().setAutoConnect(true);
        DeviceManager.getInstance().setCacheTimestamp(time);

        // Resets the auto-connect flag once the detail request has finished.
        ResultCallback<HomeBean2> callback = new ResultCallback<HomeBean2>() {
            @Override
            public void onResult(int errCode, String errMsg, HomeBean2 result) {
                DeviceManager.getInstance().setAutoConnect(false);
                resultCallback.onResult(errCode, errMsg, result);
            }
        };

        LifeTask task = impl.createLifeRun(lifePage, callback);
        task.setTag("获取家庭的详细信息（获取家庭下的所有数据，包括设备、群组、房间等）");
        getFactory().fetchHomeList(tuyaHome, force, task);
        // The task is executed only if fetchHomeList attached work to it. Otherwise it is returned
        // without running.
        if (task.getTask() != null)
            impl.execute(task);

        return task;
    }

    /**
     * Resolves the home to use: the first one the account already has, or a newly created one when
     * the list is empty. Either way the id is saved for the user before resultCallback receives
     * the home.
     */
    public LifeTask initHome(ResultCallback<HomeBean2> resultCallback) {
        logI("初始化家庭");

        // Holds the two callbacks for the same reason as in initDevices: listCallback needs
        // createCallback, which is assigned after it but before the query starts.
        class K {
            LifeTask task;
            ResultCallback<HomeBean2> createCallback;
            ResultCallback<List<HomeBean2>> listCallback;
        }
        K k = new K();

        k.listCallback = new ResultCallback<List<HomeBean2>>() {
            @Override
            public void onResult(int errCode, String errMsg, List<HomeBean2> result) {
                if (lifePage != null && lifePage.isFinishing()) return;
                
                // A null list means the query failed, so its error code and message are passed on
                // with a null home.
                if (result == null) {
                    resultCallback.onResult(errCode, errMsg, null);
                    return;
                }

                // The default name is taken from a string resource. A non-empty nickname replaces
                // it, or else a non-empty username does.
                if (result.size() == 0) {
                    Context context = AppContext.getApplication();
                    String name = context.getString(StringIds.app_default_home_name);
                    UserBean user = AccountApiFacade.getAccountApi().getUser();
                    if (user != null) {
                        if (!TextUtils.isEmpty(user.getNickName()))
                            name = user.getNickName();
                        else if (!TextUtils.isEmpty(user.getUsername())) {
                            name = user.getUsername();
                            // When getRegFrom() is 0, the username is cut at its first '@' as long
                            // as that is not the first character. So "user@domain" becomes "user",
                            // while "@x" stays whole.
                            if (user.getRegFrom() == 0) {
                                int i = name.indexOf("@");
                                if (i > 0)
                                    name = name.substring(0, i);
                            }
                        }
                    }
                    createHome(name, k.createCallback);
                } else {
                    // Only the first home in the list is used and saved; any others are ignored.
                    HomeBean2 bean = result.get(0);
                    saveHome(bean);
                    resultCallback.onResult(errCode, errMsg, bean);
                }
            }
        };

        k.createCallback = new ResultCallback<HomeBean2>() {
            @Override
            public void onResult(int errCode, String errMsg, HomeBean2 result) {
                if (lifePage != null && lifePage.isFinishing()) return;
                
                // saveHome skips a null result, so a failed creation forwards its error without
                // changing the stored home.
                saveHome(result);
                resultCallback.onResult(errCode, errMsg, result);
            }
        };
        k.task = queryHomeList(k.listCallback);
        return k.task;
    }

    public LifeTask createHome(String name, ResultCallback<HomeBean2> resultCallback) {
        LifeTask task = impl.createLifeRun(lifePage, resultCallback);
        task.setTag("创建家庭");
        getFactory().createHomeAsync(name, task);
        impl.execute(task);
        return task;
    }

    public LifeTask queryHomeList(ResultCallback<List<HomeBean2>> resultCallback) {
        LifeTask task = impl.createLifeRun(lifePage, resultCallback);
        task.setTag("获取家庭列表");
        getFactory().queryHomesAsync(task);
        impl.execute(task);
        return task;
    }

    /**
     * Does nothing without a home or a logged-in user. Otherwise it stores the home id under the
     * username, which getHomeId reads later, and passes the id to TuyaUiApi release.
     */
    private void saveHome(HomeBean2 bean) {
        if (bean == null) return;
        UserBean userBean = getUser();
        if (userBean == null) return;
        DeviceManager.getInstance().setTimestamp(bean.getHomeId(), userBean.getUsername());
        TuyaUiApi.getTuyaUiApi().release(bean.getHomeId());
    }

    /**
     * Overridable, and both getHomeId and saveHome depend on it to find the current user.
     */
    protected UserBean getUser() {
        return UserSession.getInstance().getUser();
    }

    public DeviceBean2 getTestDevice(String id) {
        DeviceBean2 device = null;
        // Only ids "3" and "4" produce a device, and only "3" gets a time zone. Any other id
        // returns null.
        switch (id) {
            case "3":
                device = new DeviceBean2();
                device.setName("Livirobo A8");
                device.setDevId("3");
                device.setTimezoneId("Asia/Shanghai");
                break;

            case "4":
                device = new DeviceBean2();
                device.setName("Livirobo A5");
                device.setDevId("4");
                break;
        }


        return device;
    }

    // Serves the fixed test devices instead of querying them.
    public LifeTask getDevices(ResultCallback<List<DeviceBean2>> callback) {
        // The fixed list replaces the device list held by DeviceManager.
        List<DeviceBean2> list = new ArrayList<>();
        list.add(getTestDevice("3"));
        list.add(getTestDevice("4"));
        DeviceManager.getInstance().replaceDeviceList(list);
        // The callback runs synchronously with code 0 and a null message. The method then returns
        // null, because no task exists that could be tracked or cancelled.
        callback.onResult(0, null, list);
        return null;
    }

    /**
     * Device cleanup on logout and clear is handed to DeviceApiHelper, which gets this facade as
     * its context.
     */
    @Override
    public void logout() {
        DeviceApiHelper.refreshDevices(this);
    }

    @Override
    public void clear() {
        DeviceApiHelper.resetDevice(this);
    }
}
