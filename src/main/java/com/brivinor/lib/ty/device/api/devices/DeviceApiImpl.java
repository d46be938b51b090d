/*
 * Adapts the home SDK to this app's device API. It keeps one SDK home instance per home id, with
 * its status, device and warning listeners registered. Events from those listeners and from the
 * account-wide home-change listener are turned into edits or refreshes of the device list cached
 * in DeviceManager. The class also wraps BLE scanning, multi-mode activation, timer lookup, toasts
 * and logging, mostly by delegating to helper classes with this object as host. It hands out one
 * facade per LifeOwner, and drops that facade when LifeManager reports the owner destroyed.
 * clearTuyaHome undoes what getTuyaHome and addHomeChangeListener set up.
 */
package com.brivinor.lib.ty.device.api.devices;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.ble.api.LeScanSetting;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TyBleScanResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.api.ITuyaHomeDeviceStatusListener;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.home.sdk.bean.WarnMessageBean;
import com.tuya.smart.sdk.api.IMultiModeActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.MultiModeActivatorBean;
import com.brivinor.lib.base.life.LifeManager;
import com.brivinor.lib.base.life.LifeOwner;
import com.brivinor.lib.livi.base.entity.keep.UserBean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import app.api.AccountApiFacade;
import app.api.ApiLogger;
import app.api.DeviceApiHelper;
import app.api.ExecutorHolder;
import app.api.HomeApi;
import app.api.LifeTask;
import app.api.LifeTaskHelper;
import app.api.RobotApiHelper;
import app.api.TaskHost;

import app.bean.HomeBean2;
import app.bean.ScanDeviceBean2;
import app.bean.Timer2;
import app.bean.TimerTask2;
import app.callback.ResultCallback;
import app.device2.DeviceBean2;
import app.log.Logger2;
import app.resource.ids.StringIds;
import app.session3.DeviceManager;
import app.timing.MainHandler;
import app.toast.ToasterProvider;
import app.toast2.Toaster;
import app.toast2.ToastUtils;
import app.upgrade.schedule.UpgradeScheduleHelper;

public class DeviceApiImpl extends DeviceApiFacade implements TaskHost {

    static final String TAG = "Dev==>------>";

    /**
     * Guards registration of homeChangeListener so addHomeChangeListener registers it at most
     * once. clearTuyaHome sets it back to false after unregistering, which allows a later
     * registration.
     */
    private boolean addHomeChangeListenered;
    /**
     * One facade per LifeOwner, built lazily in with(). onDestroy removes the entry, so a later
     * with() for the same owner builds and watches a fresh one.
     */
    private Map<LifeOwner, DeviceApiFacade> builderMap;
    /**
     * Exposed through getLifeRuns so LifeTaskHelper can track, detach and destroy the tasks
     * started through this host.
     */
    private List<LifeTask> lifeRuns = new LinkedList<>();

    /**
     * homeMap and homeListenersMap are created together in getTuyaHome and always share the same
     * keys. Entries are added and removed in pairs. Both stay null until the first getTuyaHome
     * call with create set to true.
     */
    private Map<Long, ITuyaHome> homeMap;
    private Map<Long, HomeListenerHolder> homeListenersMap;

    private LifeManager lifeManager;

    public DeviceApiImpl() {
        // Points the inherited facade methods at this object, so calls made on this instance and
        // on facades from with() end up in the same implementation.
        setImpl(this);
        lifeManager = new LifeManager(this::onDestroy);
    }

    /**
     * First destroys the tasks bound to the owner, then forgets its facade. The instance is
     * registered as LifeManager's destroy callback in the constructor.
     */
    private void onDestroy(Object owner) {
        destory((LifeOwner) owner);
        if (builderMap != null) {
            builderMap.remove(owner);
        }
    }

    public void destory(LifeOwner owner) {
        LifeTaskHelper.destroyRuns(this, owner);
    }

    public void execute(Runnable run) {
        LifeTaskHelper.execute2(this, run);
    }

    @Override
    public void unBindRunLife(Runnable runnable, LifeOwner owner) {
        LifeTaskHelper.detachRun(this, runnable, owner);
    }

    /**
     * Creates a task tied to the owner's lifetime. destory later cancels it through the same
     * helper.
     */
    public LifeTask createLifeRun(LifeOwner owner, ResultCallback callback) {
        return LifeTaskHelper.runLifeTask(this, owner, callback);
    }

    public ThreadPoolExecutor getExcutor() {
        return ExecutorHolder.getInstance().peekExecutor();
    }

    /**
     * Only tears down the home instances and their listeners. Unlike logout, it leaves the user
     * timestamps and the robot cache untouched.
     */
    @Override
    public void clear() {
        clearTuyaHome();
    }

    @Override
    public ThreadPoolExecutor createExcutor() {
        return ExecutorHolder.getInstance().getExecutor();
    }

    @Override
    public List<LifeTask> getLifeRuns() {
        return lifeRuns;
    }

    @Override
    public Toaster getToaster() {
        return ToasterProvider.getToaster(this);
    }

    public ITuyaHome getTuyaHome(long homeId) {
        return getTuyaHome(homeId, true);
    }

    /**
     * When the maps do not exist yet and create is false, returns null without allocating
     * anything. Once the maps exist, a missing home is created and registered even when create is
     * false. For example, getTuyaHome(7, false) as the first call gives null, but after
     * getTuyaHome(3) the same call creates home 7.
     */
    public ITuyaHome getTuyaHome(long homeId, boolean create) {
        if (homeMap == null) {
            if (!create) {
                return null;
            }
            homeMap = new HashMap<>();
            homeListenersMap = new HashMap<>();
        }
        ITuyaHome tuyaHome = homeMap.get(homeId);
        if (tuyaHome == null) {
            tuyaHome = TuyaHomeSdk.newHomeInstance(homeId);
            HomeListenerHolder listenerHolder = new HomeListenerHolder(homeId);
            // Listeners are registered before the instance is cached, so every cached home already
            // has its holder in homeListenersMap.
            listenerHolder.registerListeners(tuyaHome);
            homeMap.put(homeId, tuyaHome);
            homeListenersMap.put(homeId, listenerHolder);
        }
        return tuyaHome;
    }

    /**
     * Removes the pair from both maps and unregisters the listeners only when both entries were
     * present. Unlike clearTuyaHome, it does not call onDestroy on the removed home instance.
     */
    public void removeTuyaHome(long homeId) {
        if (homeMap == null) {
            return;
        }
        ITuyaHome tuyaHome = homeMap.remove(homeId);
        HomeListenerHolder listenerHolder = homeListenersMap.remove(homeId);
        if (tuyaHome != null && listenerHolder != null) {
            listenerHolder.unregisterListeners(tuyaHome);
        }
    }

    /**
     * Account-level listener for home events. It is attached by addHomeChangeListener and detached
     * by clearTuyaHome. Most callbacks only log; the shared-list callbacks and the server
     * reconnect callback do real work.
     */
    private ITuyaHomeChangeListener homeChangeListener = new ITuyaHomeChangeListener() {
        @Override
        public void onHomeAdded(long l) {
            logI("ITuyaHomeChangeListener onHomeAdded, homeId:", l);
        }

        @Override
        public void onHomeInfoChanged(long homeId) {
            logI("ITuyaHomeChangeListener onHomeInfoChanged, homeId:", homeId);
        }

        @Override
        public void onHomeInvite(long homeId, String homeName) {
            logI("ITuyaHomeChangeListener onHomeInvite, ", homeId, ", homeName:", homeName);
        }

        @Override
        public void onHomeRemoved(long l) {
            logI("ITuyaHomeChangeListener onHomeRemoved, homeId:", l);
        }

        @Override
        public void onServerConnectSuccess() {
            logI("ITuyaHomeChangeListener onServerConnectSuccess");
            // Runs before the login check, so the reconnected toast is shown and the syncing flag
            // cleared even when no user is logged in.
            if (DeviceManager.getInstance().isSyncing()) {
                toasts(StringIds.serverReconnected);
                DeviceManager.getInstance().setSyncing(false);
            }

            if (AccountApiFacade.getAccountApi().isLogin() == false) {
                return;
            }

            long homeId = DeviceApiHelper.getDeviceApi().getHomeId();
            if (homeId == -1) {
                return;
            }

            // A refresh happens only when the user is logged in, the home id is not -1, a refresh
            // timestamp exists, and at least 5000 ms have passed since it. For example, with the
            // last refresh at 10000 and now at 13000 the gap is 3000 and nothing happens; at 16000
            // the gap is 6000 and the home detail is fetched.
            long lastRefreshDps = DeviceManager.getInstance().getRefreshTimestamp();
            if (lastRefreshDps == 0) {
                return;
            }

            if (System.currentTimeMillis() - lastRefreshDps < 5000) {
                return;
            }

            DeviceApiHelper.getDeviceApi().getHomeDetail(homeId, false, new ResultCallback<HomeBean2>() {

                @Override
                public void onResult(int i, String s, HomeBean2 bean) {
                    // When DpsTracker finds the fetched home data out of step with the dp values
                    // it has recorded, the home detail is fetched exactly once more. The second
                    // result is ignored, so there is no further retry.
                    if (!DpsTracker.getInstance().matchesCurrentDps(bean)) {
                        Logger2.logMessage("此时的HomeBean信息可能过时了，再执行一次getHomeDetail");
                        DeviceApiHelper.getDeviceApi().getHomeDetail(homeId, false, new ResultCallback<HomeBean2>() {
                            @Override
                            public void onResult(int i, String s, HomeBean2 data) {

                            }
                        });
                    }
                }
            });
        }

        // Both shared-list refresh helpers reload the current home, whichever list changed. Each
        // is run 500 ms after the event on the main handler.
        private void refreshSharedDevices() {
            updateDevices(getHomeId(), false);
        }

        @Override
        public void onSharedDeviceList(List<DeviceBean> list) {
            logI("ITuyaHomeChangeListener onSharedDeviceList, sharedDeviceList:", list);
            MainHandler.getMainHandler().postDelayed(() -> refreshSharedDevices(), 500);
        }

        private void refreshSharedGroups() {
            updateDevices(getHomeId(), false);
        }

        @Override
        public void onSharedGroupList(List<GroupBean> list) {
            logI("ITuyaHomeChangeListener onSharedGroupList, sharedGroupList:", list);
            MainHandler.getMainHandler().postDelayed(() -> refreshSharedGroups(), 500);
        }
    };

    /**
     * Keeps the three listener objects for one home, so the very instances that were registered
     * are the ones passed to unregister. Fresh instances would not match what the SDK holds.
     */
    private class HomeListenerHolder {
        private long homeId;
        private ITuyaHomeStatusListener statusListener;
        private ITuyaHomeDeviceStatusListener deviceListener;
        private IWarningMsgListener warnListener;

        public HomeListenerHolder(long homeId) {
            this.homeId = homeId;
            statusListener = new HomeStatusListener(homeId);
            deviceListener = new DeviceStatusListener(homeId);
            warnListener = new WarnMessageListener(homeId);
        }

        void registerListeners(ITuyaHome tuyaHome) {
            tuyaHome.registerHomeStatusListener(statusListener);
            tuyaHome.registerHomeDeviceStatusListener(deviceListener);
            tuyaHome.registerProductWarnListener(warnListener);
        }

        void unregisterListeners(ITuyaHome tuyaHome) {
            tuyaHome.unRegisterHomeStatusListener(statusListener);
            tuyaHome.unRegisterHomeDeviceStatusListener(deviceListener);
            tuyaHome.unRegisterProductWarnListener(warnListener);
        }
    }

    /**
     * Per-home status listener. An added device triggers a delayed full reload of the home, a
     * removed device is deleted from the cached list directly, and group and mesh events are only
     * logged.
     */
    private class HomeStatusListener implements ITuyaHomeStatusListener {

        private String logTag;
        private long homeId;

        public HomeStatusListener(long homeId) {
            this.homeId = homeId;
            logTag = "TuyaHomeStatusListener-" + homeId + " ";
        }

        private void refreshDevices() {
            updateDevices(homeId, false);
        }

        @Override
        public void onDeviceAdded(String devId) {
            logI(logTag, "onDeviceAdded, devId:", devId);
            // Posts the reload 500 ms later on the main handler instead of calling it inline.
            MainHandler.getMainHandler().postDelayed(() -> refreshDevices(), 500);
        }

        @Override
        public void onDeviceRemoved(String devId) {
            logI(logTag, "onDeviceRemoved, devId:", devId);
            // No server round trip here; the cached list and the device's robot cache entry are
            // edited in place.
            removeDevice(devId);
        }

        @Override
        public void onGroupAdded(long groupId) {
            logI(logTag, "onGroupAdded, groupId:", groupId);
        }

        @Override
        public void onGroupRemoved(long groupId) {
            logI(logTag, "onGroupRemoved, groupId:", groupId);
        }

        @Override
        public void onMeshAdded(String meshId) {
            logI(logTag, "onMeshAdded, meshId:", meshId);
        }
    }

    private class DeviceStatusListener implements ITuyaHomeDeviceStatusListener {

        private String logTag;
        private long homeId;

        public DeviceStatusListener(long homeId) {
            this.homeId = homeId;
            logTag = "HomeDeviceStatusListener-" + homeId + " ";
        }

        @Override
        public void onDeviceDpUpdate(String devId, String dpStr) {
            logI(logTag, "onDeviceDpUpdate, devId:", devId, ", dpStr", dpStr);
            // May start a home detail fetch for a device cached as offline, then records the dp
            // JSON in DpsTracker. That record is what onServerConnectSuccess later compares
            // fetched home data against.
            checkOnline(devId);
            DpsTracker.getInstance().recordDpsJson(devId, dpStr);
        }

        @Override
        public void onDeviceInfoUpdate(String devId) {
            logI(logTag, "onDeviceInfoUpdate, devId:", devId, " ");
            updateDeviceById(devId);
        }

        @Override
        public void onDeviceStatusChanged(String s, boolean b) {
            logI(logTag, "onDeviceStatusChanged, devId:", s, ", online", b);
            // The online flag b is not used directly. The device is rebuilt from the SDK's data
            // cache, which carries the new status.
            updateDeviceById(s);
        }
    }

    private class WarnMessageListener implements IWarningMsgListener {
        private long homeId;
        private String logTag;

        public WarnMessageListener(long homeId) {
            this.homeId = homeId;
            logTag = "WarningMsgListener-" + homeId + " ";
        }

        @Override
        public void onWarnMessageArrived(WarnMessageBean warnMessageBean) {
            logI(logTag, "onWarnMessageArrived, warnMessageBean:", warnMessageBean);
        }
    }

    @Override
    public void getNextTimer(DeviceBean2 device, ResultCallback<Timer2> callback) {
        // Picks the open timer with the smallest positive next time, and passes null when the list
        // is missing, empty or has no such timer. For example, with open timers whose next times
        // are 0, 500 and 300, plus a closed one at 100, the one at 300 is chosen. Code and error
        // are passed through unchanged.
        getTimerList(device.getDevId(), new ResultCallback<TimerTask2>() {
            @Override
            public void onResult(int code, String err, TimerTask2 entity) {
                long minimal = 0;
                Timer2 nextTimer = null;
                if (entity != null && entity.getTimerList() != null && entity.getTimerList().size() > 0) {
                    for (Timer2 timer : entity.getTimerList()) {
                        if (!timer.isOpen()) {
                            continue;
                        }
                        // The next time of each open timer is read only after describeSelectedDays
                        // has been run on it.
                        UpgradeScheduleHelper.getDefaultStrategy().describeSelectedDays(timer);
                        // The nextTimer == null test lets the first positive candidate in. Without
                        // it, minimal starts at 0 and no positive time could ever beat it.
                        if (timer.getNextTime() > 0 &&
                                (nextTimer == null || timer.getNextTime() < minimal)) {
                            minimal = timer.getNextTime();
                            nextTimer = timer;
                        }
                    }
                }
                callback.onResult(code, err, nextTimer);
            }
        });
    }

    public void addHomeChangeListener() {
        if (addHomeChangeListenered) {
            return;
        }
        // The flag is set before the try, so if the manager is null or registration throws, later
        // calls still return early until clearTuyaHome resets it.
        addHomeChangeListenered = true;
        try {
            ITuyaHomeManager homeManager = TuyaHomeSdk.getHomeManagerInstance();
            if (homeManager != null) {
                homeManager.registerTuyaHomeChangeListener(homeChangeListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDeviceById(String devId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        DeviceBean2 newDevice = DeviceBeanConverter.getInstance().toDeviceInfo(deviceBean);
        logI("updateDeviceById device:", newDevice);
        updateDevice(newDevice);
        DeviceBean2 target = DeviceManager.getInstance().getSelectedDevice();
        if (target != null) {
            if (TextUtils.equals(target.getDevId(), devId)) {
                DeviceManager.getInstance().postSelectedDevice(newDevice);
            }
        }
    }

    /**
     * Starts a home detail fetch only for a device that is known locally, marked offline, and in a
     * home with an id other than -1. The checkOnlineing flag is cleared in the callback, so at
     * most one such fetch runs at a time. Further dp updates that arrive during the fetch return
     * early.
     */
    private void checkOnline(String devId) {
        if (checkOnlineing) {
            return;
        }
        DeviceBean2 device = DeviceManager.getInstance().findDevice(devId);
        if (device == null) {
            return;
        }
        if (device.isOnline()) {
            return;
        }
        long homeId = getHomeId();
        if (homeId == -1) {
            return;
        }
        checkOnlineing = true;
        getHomeDetail(homeId, false, (code, message, data) -> {
            checkOnlineing = false;
        });
    }

    private boolean checkOnlineing = false;

    /**
     * Replaces only the first entry with the same devId. If none matches, the list is saved
     * unchanged, but the robot cache entry for that id is still dropped.
     */
    private void updateDevice(DeviceBean2 deviceBean) {
        List<DeviceBean2> deviceBeanList = DeviceManager.getInstance().loadDeviceList();
        if (deviceBeanList == null) {
            return;
        }
        int size = deviceBeanList.size();
        for (int i = 0; i < size; i++) {
            DeviceBean2 device = deviceBeanList.get(i);
            if (!TextUtils.equals(deviceBean.getDevId(), device.getDevId())) {
                continue;
            }
            deviceBeanList.set(i, deviceBean);
            break;
        }
        RobotApiHelper.getRobotApi().removeRobotCache(deviceBean.getDevId());
        DeviceManager.getInstance().saveDeviceList(deviceBeanList);
    }

    /**
     * The break is required because removing an element shifts later indexes. Since size is fixed
     * before the loop, continuing past a removal would read beyond the shortened list.
     */
    private void removeDevice(String devId) {
        logI("removeDevice, devId:", devId);
        List<DeviceBean2> deviceBeanList = DeviceManager.getInstance().loadDeviceList();
        if (deviceBeanList == null) {
            return;
        }
        int size = deviceBeanList.size();
        for (int i = 0; i < size; i++) {
            DeviceBean2 device = deviceBeanList.get(i);
            if (!TextUtils.equals(devId, device.getDevId())) {
                continue;
            }
            deviceBeanList.remove(i);
            break;
        }
        RobotApiHelper.getRobotApi().removeRobotCache(devId);
        DeviceManager.getInstance().saveDeviceList(deviceBeanList);
    }

    /**
     * Fetches the home detail and discards the result in the empty callback. Both listener
     * refreshes go through here with isLocation set to false.
     */
    private void updateDevices(long homeId, boolean isLocation) {
        getHomeDetail(homeId, isLocation, new ResultCallback<HomeBean2>() {
            @Override
            public void onResult(int code, String err, HomeBean2 entity) {

            }
        });
    }

    /**
     * Each toast variant delegates to ToastUtils with this host. The variants differ only in
     * resource or text input and in short or long duration.
     */
    public void toastl(int resid) {
        ToastUtils.toastResourceLong(this, resid);
    }

    @Override
    public void toasts(int resid) {
        ToastUtils.toastResourceShort(this, resid);
    }

    public void toasts(CharSequence text) {
        ToastUtils.toastTextShort(this, text);
    }

    @Override
    public void toastl(CharSequence text) {
        ToastUtils.toastTextLong(this, text);
    }

    @Override
    public void toast(CharSequence text, int length) {
        ToastUtils.showOnToaster(this, text, length);
    }

    /**
     * The access-point and smart activation paths call different DeviceApiHelper methods with the
     * same arguments. Each returns the LifeTask the helper creates.
     */
    @Override
    public LifeTask apActivatorDevice(Context context, String ssid, String password, String token, ResultCallback callback) {
        return DeviceApiHelper.activateDevice(this, context, ssid, password, token, callback);
    }

    public LifeTask smartActivatorDevice(Context context, String ssid, String password, String token, ResultCallback callback) {
        return DeviceApiHelper.activateDeviceAlt(this, context, ssid, password, token, callback);
    }

    @Override
    public void logout() {
        // Home instances are cleared before the user check, so they are torn down even when
        // getUser returns null. The timestamps and robot cache are reset only when a user exists.
        clearTuyaHome();
        UserBean user = getUser();
        if (user == null) {
            return;
        }
        DeviceManager.getInstance().setTimestamp(null, user.getUsername());
        DeviceManager.getInstance().setCacheTimestamp(0);
        RobotApiHelper.getRobotApi().clearRobotCache();
    }

    @Override
    public void startLeScan(ResultCallback<ScanDeviceBean2> callback) {
        // Scans for 30 seconds for single-mode devices. The callback may fire many times with code
        // 0, once per converted scan result. If starting the scan throws, it gets a single -2 with
        // the exception text.
        LeScanSetting setting = new LeScanSetting.Builder()
                .setTimeout(30000L)
                .addScanType(ScanType.SINGLE)
                .build();
        try {
            TuyaHomeSdk.getBleOperator().startLeScan(setting, new TyBleScanResponse() {
                @Override
                public void onResult(ScanDeviceBean scanDeviceBean) {
                    ScanDeviceBean2 scanDevice = DeviceBeanConverter.getInstance().toScanDeviceInfo(scanDeviceBean);
                    callback.onResult(0, null, scanDevice);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(-2, e.toString(), null);
        }
    }

    @Override
    public void stopLeScan() {
        TuyaHomeSdk.getBleOperator().stopLeScan();
    }

    @Override
    public void bluetoothActivatorDevice(ScanDeviceBean2 scanDevice, String ssid, String password, String token, long timeOut,
                                         ResultCallback<DeviceBean2> callback) {
        // 激活参数
        long homeId = getHomeId();
        // Fails at once with -2 when no home is selected, before any SDK call.
        if (homeId == -1) {
            callback.onResult(-2, "homeId null", null);
            return;
        }

        // Copies the scan result's type, uuid, address and mac together with the network
        // credentials, home id and caller timeout into the activation request.
        MultiModeActivatorBean bean = new MultiModeActivatorBean();
        bean.deviceType = scanDevice.getDeviceType();
        bean.uuid = scanDevice.getUuid();
        bean.address = scanDevice.getAddress();
        bean.mac = scanDevice.getMac();
        bean.ssid = ssid;
        bean.pwd = password;
        bean.token = token;
        bean.homeId = homeId;
        bean.timeout = timeOut;

        // 发送激活请求
        TuyaHomeSdk.getActivator().newMultiModeActivator().startActivator(bean, new IMultiModeActivatorListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                // 配网成功
                DeviceBean2 deviceInfo = DeviceBeanConverter.getInstance().toDeviceInfo(deviceBean);
                callback.onResult(0, null, deviceInfo);
            }

            @Override
            public void onFailure(int code, String msg, Object handle) {
                // 配网失败
                logE("startActivator onFailure code:", code, ", msg:", msg, ", handle:", handle);
                // The callback receives -2 and a converted hint message instead of the SDK's own
                // code. The raw code and message appear only in the log.
                String hintMsg = DeviceBeanConverter.getInstance().getActivatorErrorMessage(code, msg);
                callback.onResult(-2, hintMsg, null);
            }
        });
    }

    @Override
    public void bluetoothStopActivator(String uuid) {
        // Stops activation by uuid, the same value put into the activation bean from the scan
        // result.
        TuyaHomeSdk.getActivator().newMultiModeActivator().stopActivator(uuid);
    }

    /**
     * Unregisters and destroys every cached home. homeListenersMap is emptied by the remove calls
     * inside the loop, and homeMap is cleared afterwards. The cached device list is then saved as
     * null and the connected flag set to false.
     */
    public void clearTuyaHome() {
        if (homeMap == null) {
            return;
        }
        for (Map.Entry<Long, ITuyaHome> entry : homeMap.entrySet()) {
            long homeId = entry.getKey();
            ITuyaHome tuyaHome = entry.getValue();
            HomeListenerHolder listenerHolder = homeListenersMap.remove(homeId);
            listenerHolder.unregisterListeners(tuyaHome);
            tuyaHome.onDestroy();
        }
        homeMap.clear();
        DeviceManager.getInstance().saveDeviceList(null);
        DeviceManager.getInstance().setConnected(false);
        if (addHomeChangeListenered) {
            // Unregisters the account-level listener and resets the flag, so a later
            // addHomeChangeListener registers it again.
            TuyaHomeSdk.getHomeManagerInstance().unRegisterTuyaHomeChangeListener(homeChangeListener);
            addHomeChangeListenered = false;
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void errLog(String tag, String msg, String s3) {
        ApiLogger.logError(this, tag, msg, s3);
    }

    public void parmsLog(Object... args) {
        ApiLogger.logInfo(this, args);
    }

    public void errLog(LifeTask run, String tag, String msg) {
        ApiLogger.logErrorResponse(this, run, tag, msg);
    }

    public void logE(String msg) {
        ApiLogger.logMessage(this, msg);
    }

    /**
     * The ApiLogger method chosen for each overload sets its actual level. Variadic logE goes to
     * logVerbose and logI(String) goes to logWarning.
     */
    @Override
    public void logE(Object... args) {
        ApiLogger.logVerbose(this, args);
    }

    @Override
    public void logI(String msg) {
        ApiLogger.logWarning(this, msg);
    }

    @Override
    public void logI(Object... args) {
        ApiLogger.logDebug(this, args);
    }

    /**
     * A finishing owner gets a stack-trace log and this instance back, with no facade created and
     * no lifecycle watch. Otherwise each owner gets one cached facade, and watch is called only
     * when that facade is first created, so an owner is watched once.
     */
    @Override
    public HomeApi with(LifeOwner owner) {
        if (owner.isFinishing()) {
            logE("页面已关闭 ", Arrays.toString(Thread.currentThread().getStackTrace()));
            return this;
        }
        if (builderMap == null) {
            builderMap = new HashMap<>();
        }
        DeviceApiFacade builder = builderMap.get(owner);
        if (builder == null) {
            builder = new DeviceApiFacade();
            builder.setImpl(this);
            lifeManager.watch(owner);
            builderMap.put(owner, builder);
        }
        return builder.with(owner);
    }

}
