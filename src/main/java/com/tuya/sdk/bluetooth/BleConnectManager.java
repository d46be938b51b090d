/*
 * Manages Bluetooth LE connections for many devices: it keeps one DeviceController per device
 * uuid, a queue of connect targets waiting for scan data, and pending pairing listeners per uuid.
 * Requests from addConnectTasks, addConnectTask2 or configTuyaBleDevice2 become TargetDeviceBean
 * entries. Targets that already have an address and device type start at once through startTask2.
 * The rest wait in targetDeviceList until ConfigCacheManager reports a bound-device scan update,
 * which runs matchScanResultAndTask2. Controllers report back through the shared
 * activatorListener, which notifies config listeners, updates the online and connecting state and
 * restarts the target timeout; connection counts are capped by maxConnectLimit and
 * maxConnectHomePageLimit.
 */
package com.tuya.sdk.bluetooth;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.ble.core.GattCode;
import com.tuya.sdk.ble.core.bean.BLEDpBean;
import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;
import com.tuya.sdk.ble.core.bean.BLEScanDevBean;
import com.tuya.sdk.ble.core.bean.FileTransferInfo;
import com.tuya.sdk.ble.core.business.ModuleBusiness;
import com.tuya.sdk.ble.core.connect.bean.TargetDeviceBean;
import com.tuya.sdk.ble.core.controller.bean.ControllerBean;
import com.tuya.sdk.ble.core.manager.DeviceScanCache;
import com.tuya.sdk.ble.core.open.TuyaBleManager;
import com.tuya.sdk.ble.core.protocol.api.ActionProgressResponse;
import com.tuya.sdk.ble.core.protocol.api.ActionResponse;
import com.tuya.sdk.ble.core.utils.DataKV;
import com.tuya.sdk.blelib.utils.BluetoothUtils;
import com.tuya.sdk.blelib.utils.StringUtils;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.ble.api.BleConnectStatusListener;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.api.BluetoothBondStateBean;
import com.tuya.smart.android.ble.api.DataChannelListener;
import com.tuya.smart.android.ble.api.DevIotDataBean;
import com.tuya.smart.android.ble.api.DeviceDataBean;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.ble.api.OnBleDataTransferListener;
import com.tuya.smart.android.ble.api.OnBleIoTChannelListener;
import com.tuya.smart.android.ble.api.OnBleSendChannelListener;
import com.tuya.smart.android.ble.api.OnBleToDeviceListener;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.ble.api.OnDeviceAttributeListener;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaDeviceActivatorPlugin;
import com.tuya.smart.sdk.api.IMultiModeActivatorListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.MultiModeActivatorBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BleConnectManager {
    public static final String TAG = "tyble_ConnectManager";
    /**
     * Lifetime of queued targets, 100 * 1000 = 100000 ms. scheduleScanForTargets restarts this
     * timer, and when it expires taskTimeoutRunnable empties targetDeviceList.
     */
    public static final int taskTimeoutMs = 100 * 1000;
    /**
     * Static cap on controllers that have a device id and are paired or in configuration; reaching
     * it makes startup paths call disconnectExcessDevices. The singleton constructor may lower it
     * to 3 for the whole process.
     */
    public static int maxConnectLimit = 4;
    /**
     * Lower cap read only by isConnectTaskFull, so it limits NORMAL-level targets in
     * initTargetTaskList, while FORCE targets are checked against maxConnectLimit.
     */
    public static int maxConnectHomePageLimit = 4;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built manager
     * to another thread.
     */
    public static volatile BleConnectManager instance;
    /**
     * Copy-on-write list, so the proxy below can iterate while listeners are added or removed on
     * other threads without a ConcurrentModificationException.
     */
    public final List<OnBleIoTChannelListener> iotChannelListeners = new CopyOnWriteArrayList<>();
    /**
     * One proxy is handed to every BleDeviceController, so controllers never hold app listeners
     * directly; each packet goes to every registered listener in the order they were added.
     */
    public final OnBleIoTChannelListener iotChannelListenerProxy = new OnBleIoTChannelListener() {
        @Override
        public void onReceive(String devId, DevIotDataBean bean) {
            for (OnBleIoTChannelListener iotChannelListener : iotChannelListeners) {
                iotChannelListener.onReceive(devId, bean);
            }
        }
    };
    /**
     * Same copy-on-write scheme as iotChannelListeners, used for device-to-app data packets.
     */
    public final List<OnBleToDeviceListener> toDeviceListeners = new CopyOnWriteArrayList<>();
    /**
     * Proxy given to each BleDeviceController; it forwards every device data packet to all
     * listeners in toDeviceListeners.
     */
    public final OnBleToDeviceListener toDeviceListenerProxy = new OnBleToDeviceListener() {
        @Override
        public void onReceive(String devId, DeviceDataBean bean) {
            for (OnBleToDeviceListener toDeviceListener : toDeviceListeners) {
                toDeviceListener.onReceive(devId, bean);
            }
        }
    };

    /**
     * Time and payload of the last accepted addConnectTask2 call. An identical JSON string
     * arriving within 5000 ms of it is dropped.
     */
    public long lastConnectTaskTime = 0L;
    public String lastConnectTaskJson = "";
    /**
     * Main-looper handler: delayed task starts and the target timeout all run on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs taskTimeoutMs after the last restart and gives up on all pending targets, so no later
     * scan update can match them. Clearing the scan config cache stops matching from resuming.
     */
    public Runnable taskTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            L.i(TAG, "taskEffectiveTimeout: ");
            // Removes any other queued copy of this runnable, so the timeout fires once per
            // scheduling.
            mainHandler.removeCallbacks(taskTimeoutRunnable);
            targetDeviceList.clear();
            ConfigCacheManager.getInstance().clear();
        }
    };

    /**
     * Shared callback registered on every controller this class creates. It is the only path by
     * which pairing and connection outcomes reach config listeners, online tracking and the target
     * queue.
     */
    public ActivatorListener activatorListener = new ActivatorListener() {

        @Override
        public void onError(String devId, String uuid, String devName, boolean isDirectly, int code, String msg, Object handler) {
            L.e(TAG, "onError() called with: devId = [" + devId + "], uuid = [" + uuid + "], devName = [" + devName + "], errorCode = [" + code + "], errorMsg = [" + msg + "]");
            // Error 206: queue the device as a connect target again
            if (TextUtils.equals(GattCode.getOpenCode(code), GattCode.getOpenCode(206))) {
                DataKV.INSTANCE.saveV(uuid, "");
                addTargetFromDevice(devId, isDirectly);
            } else {
                DataKV.INSTANCE.saveV(uuid, "");
                DpsCacheStore.setConnecting(devId, false);
                if (!TextUtils.isEmpty(devId)) {
                    DeviceOnlineTracker.setOnline(devId, false);
                }
                // Taking the list out of the map before notifying ensures a second error or
                // disconnect for the same uuid finds nothing to notify.
                List<ITuyaBleConfigListener> configListeners = configListenerMap.remove(uuid);
                if (configListeners != null && configListeners.size() > 0) {
                    for (ITuyaBleConfigListener listener : configListeners) {
                        listener.onFail(GattCode.getOpenCode(code), msg, handler);
                    }
                }
            }
            // Runs after either branch: it restarts the target timeout, leaves it alone while a
            // controller is still configuring, or cancels it when no targets remain.
            scheduleScanForTargets();
        }

        @Override
        public void onDisConnect(String devId, String uuid, String devName, boolean isOtaOver) {
            L.e(TAG, "mConfigListener onDisConnect devId " + devId + " isOtaOver:" + isOtaOver);
            // The connecting flag is keyed by device id, so a disconnect with an empty devId still
            // clears it; the online flag is only touched when an id is present.
            DpsCacheStore.setConnecting(devId, false);

            if (!TextUtils.isEmpty(devId)) {
                DeviceOnlineTracker.setOnline(devId, false);
            }
            List<ITuyaBleConfigListener> configListeners = configListenerMap.remove(uuid);
            if (configListeners != null && configListeners.size() > 0) {
                for (ITuyaBleConfigListener listener : configListeners) {
                    listener.onFail(GattCode.getOpenCode(208), GattCode.getCodeMsg(208), null);
                }
            }
            scheduleScanForTargets();
        }

        @Override
        public void onConnectStatusChanged(String devId, String status) {
            if (!TextUtils.isEmpty(devId)) {
                BleConnectStatusListener connectStatusListener = connectStatusListenerMap.get(devId);
                if (connectStatusListener != null) {
                    connectStatusListener.onConnectStatusChanged(devId, status);
                }
            }
        }

        @Override
        public void onConfigSuccess(String devId, DeviceBean deviceBean) {
            L.i(TAG, "onConfigSuccess() called with: devId = [" + (deviceBean == null ? "null" : deviceBean.getDevId()) + "]" +
                    ", uuid = [" + devId + "]" +
                    ", devName = [" + (deviceBean != null ? deviceBean.getName() : "null") + "]" +
                    " isContainConfigListener = " + configListenerMap.containsKey(devId)
            );
            if (deviceBean == null) {
                return;
            }
            // Removes this key's scan cache entry so the configured device is no longer treated as
            // an unbound scan result.
            ConfigCacheManager.getInstance().removeCache(devId);
            // Keep the bean's previous uuid so the controller can be re-keyed after the listeners run
            String uuid = deviceBean.getUuid();
            // Listeners receive the bean with its uuid replaced by the map key the pairing was
            // started under.
            deviceBean.setUuid(devId);
            // The connecting flag is set under the bean's real device id, not under the pairing
            // key.
            DpsCacheStore.setConnecting(deviceBean.getDevId(), true);
            List<ITuyaBleConfigListener> list = configListenerMap.remove(devId);
            if (list != null && list.size() > 0) {
                for (ITuyaBleConfigListener listener : list) {
                    listener.onSuccess(deviceBean);
                }
            }
            // Online is set only after the listeners have run, and the controller is re-keyed
            // last.
            DeviceOnlineTracker.setOnline(deviceBean.getDevId(), true);
            scheduleScanForTargets();
            // Moves the controller to the bean's former uuid. For example, key k1 with former uuid
            // u1 leaves deviceControllerMap holding u1 pointing to the same controller and no k1
            // entry.
            replaceMacControl(devId, uuid);
        }
    };
    /**
     * Queue of connect targets waiting for scan data; because addTargetDevice2 is the only method
     * that adds to it, each uuid appears at most once.
     */
    public List<TargetDeviceBean> targetDeviceList = Collections.synchronizedList(new ArrayList<TargetDeviceBean>());
    /**
     * Controllers keyed by device uuid. Lookups by device id go through findControllerByDevId,
     * which scans the values.
     */
    public Map<String, DeviceController> deviceControllerMap = new ConcurrentHashMap<>();
    /**
     * Config listeners waiting for a pairing outcome, keyed by uuid. Entries are removed when
     * success, a non-206 failure, a disconnect or stopConfig is handled.
     */
    public Map<String, List<ITuyaBleConfigListener>> configListenerMap = new ConcurrentHashMap<>();
    /**
     * One status listener per device id; a later set replaces the earlier one. ConcurrentHashMap
     * rejects null keys and values.
     */
    public Map<String, BleConnectStatusListener> connectStatusListenerMap = new ConcurrentHashMap<>();

    /**
     * Registers for bound-device scan updates, so each new scan result triggers target matching.
     * It then adjusts the connection caps from Build.BRAND and Build.MODEL, which are upper-cased
     * before the contains checks.
     */
    public BleConnectManager() {
        ConfigCacheManager.getInstance().addUpdateListener(new ConfigCacheManager.ScanUpdateListener() {
            @Override
            public void onBindDeviceListUpdate() {
                L.i(TAG, "onBindDeviceListUpdate: ");
                matchScanResultAndTask2();
            }
        });
        String currentModel = Build.MODEL;
        String currentBrand = Build.BRAND;
        if (!TextUtils.isEmpty(currentBrand) && !TextUtils.isEmpty(currentModel)) {
            currentBrand = currentBrand.toUpperCase();
            currentModel = currentModel.toUpperCase();
            // Lower connection limits for these brands unless the model is in the exception list
            if (currentBrand.contains(PlatformModelChecker.getPrimaryBrand()) || currentBrand.contains(PlatformModelChecker.getSecondaryBrand())) {
                // Example: a brand containing either checked brand string with a model matching no
                // keyword leaves both caps at 3. A model containing any entry of
                // ModelFilterList.MODEL_KEYWORDS restores both to 4.
                maxConnectLimit = 3;
                maxConnectHomePageLimit = 3;
                List<String> monitoredModelList = new ArrayList<>(Arrays.asList(ModelFilterList.MODEL_KEYWORDS));
                Iterator<String> modelIterator = monitoredModelList.iterator();

                while (modelIterator.hasNext()) {
                    String model = modelIterator.next();
                    if (currentModel.contains(model)) {
                        maxConnectLimit = 4;
                        maxConnectHomePageLimit = 4;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Double-checked lock: the constructor runs at most once per process, so the scan listener and
     * the cap adjustment happen only once.
     */
    public static BleConnectManager getInstance() {
        if (instance == null) {
            synchronized (BleConnectManager.class) {
                if (instance == null) {
                    instance = new BleConnectManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts from the bean's dps map and overwrites each entry with the value decoded from the
     * controller's dp list, keyed by the dp id as a string. Null inputs become empty collections,
     * so the result is never null; with no bean, only live dps appear.
     */
    private Map<String, Object> buildDpsMap(List<BLEDpBean> dpList, DeviceBean deviceBean) {
        Map<String, Object> dpsMap = null;
        Map<String, SchemaBean> schemaMap = null;
        if (deviceBean != null) {
            dpsMap = deviceBean.getDps();
            schemaMap = deviceBean.getSchemaMap();
        }

        if (dpList == null) {
            dpList = new ArrayList<>();
        }
        if (dpsMap == null) {
            dpsMap = new HashMap<>();
        }
        if (schemaMap == null) {
            schemaMap = new HashMap<>();
        }
        for (Map.Entry<String, Object> entry : dpsMap.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
        }

        for (BLEDpBean dp : dpList) {
            Object val;
            // Type 4 values are decoded with the schema for their id. For dp id 3,
            // schemaMap.get("3") is passed, which is null if no schema exists; other types decode
            // from type and data alone.
            if (dp.getType() == 4) {
                val = DpValueConverter.convertWithSchema(
                        dp.getType(),
                        dp.getData(),
                        schemaMap.get(String.valueOf(dp.getId()))
                );
            } else {
                val = DpValueConverter.convert(dp.getType(), dp.getData());
            }
            dpsMap.put(String.valueOf(dp.getId()), val);
        }

        return dpsMap;
    }

    /**
     * Pairing path for scan type 500. An existing controller is reused only if its device type
     * matches, and a paired controller ends the call. A new BleDeviceController gets the activator
     * listener and both channel proxies; any other new controller gets the config listener.
     */
    private void startBeaconConfig2(BLEScanDevBean scanDevBean) {
        ConfigCacheManager.getInstance().clear();
        L.i(TAG, "startBeaconConfig() called with: scanDevBean = [" + scanDevBean + "]");
        DeviceController deviceController = getController(scanDevBean.devUuId);
        if (deviceController != null) {
            if (deviceController.getDeviceType() != scanDevBean.deviceType) {
                deviceControllerMap.remove(scanDevBean.devUuId);
                deviceController = null;
            }
        }
        if (deviceController == null) {
            deviceController = ControllerFactory.create(scanDevBean.deviceType);
            if (deviceController == null) {
                return;
            }
            if (deviceController instanceof BleDeviceController) {
                deviceController.registerBleActivatorListener(activatorListener);
                ((BleDeviceController) deviceController).setIotChannelListener(iotChannelListenerProxy);
                ((BleDeviceController) deviceController).setToDeviceListener(toDeviceListenerProxy);
            } else {
                deviceController.registerBleConfigListener(activatorListener);
            }
            deviceControllerMap.put(scanDevBean.devUuId, deviceController);
        } else {
            if (deviceController.isPaired()) {
                return;
            }
        }
        // Only ConfigController instances are actually started, with the current home id; other
        // controller kinds are created and stored here but left idle.
        if (deviceController instanceof ConfigController) {
            ((ConfigController) deviceController).startConfig(TuyaBleManager.INSTANCE.getHomeId(), scanDevBean, null);
            deviceController.activator();
        }
    }

    /**
     * Pairs an unbound scanned device. The target is not placed in targetDeviceList but started
     * directly as an activation, after every configuring controller is disconnected and excess
     * links are trimmed when the cap is reached.
     */
    private void addTargetAndStart(BLEScanDevBean bleScanDevBean, Map<String, Object> params) {
        final TargetDeviceBean target = new TargetDeviceBean();
        target.uuid = bleScanDevBean.devUuId;
        target.productId = bleScanDevBean.productId;
        target.deviceType = bleScanDevBean.deviceType;
        target.address = bleScanDevBean.address;
        target.deviceName = bleScanDevBean.deviceName;
        target.isBind = bleScanDevBean.isBind;
        target.isShare = bleScanDevBean.isShare;
        target.isDirectly = false;
        target.params = params;
        target.flag = bleScanDevBean.flag;
        cacheDeviceType(target.uuid, target.deviceType, target.address);
        ConfigCacheManager.getInstance().clear();
        int disconnectNum = disconnectConnectingDevices();
        if (isReachConnectLimit2()) {
            disconnectExcessDevices();
            disconnectNum++;
        }
        // Example: two configuring controllers give disconnectNum 2, so the start waits 1500 ms
        // for those links to close. With none disconnected it is still posted, with 0 delay, on
        // the main thread.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startTask2(target, true);
            }
        }, disconnectNum > 0 ? 1500 : 0);
    }

    /**
     * Hands scan data and the Wi-Fi params to the activator plugin, with a 60 s first phase and
     * 120 s overall. The listener is not put in configListenerMap, and if the plugin is absent
     * nothing starts and the listener is never called.
     */
    private void startMultiModeActivator(BLEScanDevBean bleScanDevBean, Map<String, Object> params, final ITuyaBleConfigListener listener) {
        String ssid = "";
        String pwd = "";
        String token = "";
        String mac = "";
        if (params != null) {
            ssid = (String) params.get("ssid");
            pwd = (String) params.get("password");
            token = (String) params.get("token");
            mac = (String) params.get("mac");
        }
        MultiModeActivatorBean multiModeActivatorBean = new MultiModeActivatorBean();
        multiModeActivatorBean.deviceType = bleScanDevBean.deviceType;
        multiModeActivatorBean.uuid = bleScanDevBean.devUuId;
        multiModeActivatorBean.address = bleScanDevBean.address;
        multiModeActivatorBean.mac = bleScanDevBean.mac;
        multiModeActivatorBean.productId = bleScanDevBean.productId;
        multiModeActivatorBean.ssid = ssid;
        multiModeActivatorBean.pwd = pwd;
        multiModeActivatorBean.token = token;
        multiModeActivatorBean.homeId = TuyaBleManager.INSTANCE.getHomeId();
        multiModeActivatorBean.phase1Timeout = 60 * 1000;
        multiModeActivatorBean.timeout = 120 * 1000;
        ITuyaDeviceActivatorPlugin plugin = PluginManager.service(ITuyaDeviceActivatorPlugin.class);
        if (plugin != null) {
            plugin.getActivator().newMultiModeActivator().startActivator(multiModeActivatorBean, new IMultiModeActivatorListener() {
                @Override
                public void onFailure(int errorCode, String errorMsg, Object handler) {
                    if (listener != null) {
                        // Plugin failures pass the raw code through String.valueOf rather than
                        // GattCode.getOpenCode, which the other pairing paths use.
                        listener.onFail(String.valueOf(errorCode), errorMsg, handler);
                    }
                }

                @Override
                public void onSuccess(DeviceBean devResp) {
                    if (listener != null) {
                        listener.onSuccess(devResp);
                    }
                }
            });
        }

    }

    /**
     * Drops every queued entry with the same uuid before appending, so a re-added target replaces
     * stale data and moves to the end of the queue.
     */
    private void addTargetDevice2(TargetDeviceBean target) {
        Iterator<TargetDeviceBean> iterator = targetDeviceList.iterator();
        while (iterator.hasNext()) {
            final TargetDeviceBean item = iterator.next();
            if (TextUtils.equals(item.uuid, target.uuid)) {
                iterator.remove();
            }
        }
        targetDeviceList.add(target);
        L.i(TAG, "addTargetDevice() size = [" + targetDeviceList.size() + "]" +
                ", target.devId = [" + target.devId + "]" +
                ", target.deviceName = [" + target.deviceName + "]" +
                ", target.address = [" + target.address + "] ");
    }

    /**
     * Synchronized on the manager so concurrent starts cannot create two controllers for one uuid.
     * The controller is reused only when the type matches, and a paired controller ends the call.
     */
    private synchronized void startTask2(TargetDeviceBean task, boolean isActivator) {
        L.i(TAG, "startTask() called with: task = [" + task + "]");
        DeviceController deviceController = getController(task.uuid);
        if (deviceController != null) {
            if (deviceController.getDeviceType() != task.deviceType) {
                deviceControllerMap.remove(task.uuid);
                deviceController = null;
            }
        }
        if (deviceController == null) {
            deviceController = ControllerFactory.create(task.deviceType);
            if (deviceController == null) {
                return;
            }
            if (deviceController instanceof BleDeviceController || deviceController instanceof ActivatorOnlyController) {
                deviceController.registerBleActivatorListener(activatorListener);
            } else {
                deviceController.registerBleConfigListener(activatorListener);
            }
            if (deviceController instanceof BleDeviceController) {
                ((BleDeviceController) deviceController).setIotChannelListener(iotChannelListenerProxy);
                ((BleDeviceController) deviceController).setToDeviceListener(toDeviceListenerProxy);
            }
            deviceControllerMap.put(task.uuid, deviceController);
        } else {
            if (deviceController.isPaired()) {
                return;
            }
        }
        // BleDeviceController and ActivatorOnlyController are driven through a ControllerBean:
        // isActivator picks activator() for pairing or connect() for reconnecting. isForce is true
        // only for Level.FORCE.
        if (deviceController instanceof BleDeviceController || deviceController instanceof ActivatorOnlyController) {
            final ControllerBean deviceBean = new ControllerBean.Builder()
                    .directly(task.isDirectly)
                    .isForce(task.level == BleConnectBuilder.Level.FORCE)
                    .address(task.address)
                    .deviceType(task.deviceType)
                    .loginKey(task.localKey)
                    .devId(task.devId)
                    .uuid(task.uuid)
                    .productId(task.productId)
                    .devName(task.deviceName)
                    .isShare(task.isShare)
                    .params(task.params)
                    .setAutoConnect(task.autoConnect)
                    .flag(task.flag)
                    .build();
            deviceController.setControllerBean(deviceBean);
            if (isActivator) {
                deviceController.activator();
            } else {
                deviceController.connect();
            }
        } else {
            // Other controllers receive the fields through setInfo, which also carries isBind.
            // They call connectOrRegisterDevice whatever isActivator is.
            deviceController.setInfo(task.isDirectly,
                    task.level == BleConnectBuilder.Level.FORCE,
                    task.address,
                    task.deviceType,
                    task.localKey,
                    task.devId,
                    task.uuid,
                    task.productId,
                    task.deviceName,
                    task.isBind,
                    task.isShare, task.params);
            deviceController.connectOrRegisterDevice();
        }
    }

    /**
     * Stores "type#address" only for types 100, 200, 300 and 400. For example, type 200 with
     * address addr is saved as "200#addr"; other types leave the stored value untouched.
     */
    private void cacheDeviceType(String uuid, int deviceType, String mac) {
        if (deviceType == 100
                || deviceType == 200
                || deviceType == 300
                || deviceType == 400) {
            DataKV.INSTANCE.saveV(uuid, deviceType + "#" + mac);
        }
    }

    /**
     * Public lookup that builds and registers a controller with the same listener rules as
     * startTask2 but starts nothing. It returns null when ControllerFactory has no controller for
     * the type.
     */
    public DeviceController getOrCreateController(String devUuId, int deviceType) {
        DeviceController deviceController = deviceControllerMap.get(devUuId);
        if (deviceController != null) {
            if (deviceController.getDeviceType() != deviceType) {
                deviceControllerMap.remove(devUuId);
                deviceController = null;
            }
        }
        if (deviceController == null) {
            deviceController = ControllerFactory.create(deviceType);
            if (deviceController == null) {
                return null;
            }
            if (deviceController instanceof BleDeviceController) {
                deviceController.registerBleActivatorListener(activatorListener);
                ((BleDeviceController) deviceController).setIotChannelListener(iotChannelListenerProxy);
                ((BleDeviceController) deviceController).setToDeviceListener(toDeviceListenerProxy);
            } else if (deviceController instanceof ActivatorOnlyController) {
                deviceController.registerBleActivatorListener(activatorListener);
            } else {
                deviceController.registerBleConfigListener(activatorListener);
            }
            deviceControllerMap.put(devUuId, deviceController);
        }
        return deviceController;
    }

    /**
     * Wipes the whole DataKV store, including every type#address entry written by cacheDeviceType.
     */
    public void clearCache() {
        DataKV.INSTANCE.clear();
    }

    /**
     * A listener equal to one already pending for the uuid is not added twice. The put also
     * creates the entry the first time.
     */
    private void addConfigListener(String uuid, ITuyaBleConfigListener listener) {
        List<ITuyaBleConfigListener> list = configListenerMap.get(uuid);
        if (list == null) {
            list = new ArrayList<>();
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
        configListenerMap.put(uuid, list);
    }

    /**
     * No-op when no controller is stored under the old key or when both keys are equal.
     */
    private void replaceMacControl(String macAddress, String uuid) {
        DeviceController deviceController = deviceControllerMap.get(macAddress);
        if (deviceController == null) return;
        L.i(TAG, "onConfigSuccess() called with: replaceMacControl  mac= [" + macAddress + "]with uuid= [" + uuid + "]");
        if (!TextUtils.equals(macAddress, uuid)) {
            deviceControllerMap.remove(macAddress);
            deviceControllerMap.put(uuid, deviceController);
        }
    }

    /**
     * A negative connect-task state means the device must not be queued. Otherwise the bean is
     * converted to a target with the given direct flag and queued, replacing any earlier entry.
     */
    private void addTargetFromDevice(String devId, boolean directly2) {
        DeviceBean device = ModuleBusiness.INSTANCE.getDeviceBean(devId);
        if (BleDeviceHelper.getConnectTaskState(device) < 0) {
            return;
        }
        addTargetDevice2(BleDeviceHelper.toTargetBean(device, directly2));
    }

    /**
     * Stops at the first match; addTargetDevice2 keeps uuids unique, so one removal is enough.
     */
    private void removeTargetDevice(String uuid) {
        Iterator<TargetDeviceBean> iterator = targetDeviceList.iterator();
        while (iterator.hasNext()) {
            final TargetDeviceBean item = iterator.next();
            if (TextUtils.equals(item.uuid, uuid)) {
                iterator.remove();
                return;
            }
        }
    }

    /**
     * Linear search over controllers by device id, returning the first match in map iteration
     * order.
     */
    private DeviceController findControllerByDevId(String devId) {
        for (DeviceController controller : deviceControllerMap.values()) {
            if (TextUtils.equals(controller.getDeviceId(), devId)) {
                return controller;
            }
        }
        return null;
    }

    /**
     * Synchronized with startTask2. For each bound scan result it takes queued targets whose uuid
     * matches, or whose mac matches ignoring case, and copies in fresh address, type and bind
     * flags. Matched targets leave the queue and are started; an empty scan list changes nothing.
     */
    private synchronized void matchScanResultAndTask2() {
        List<BLEScanDevBean> scanResultList = DeviceScanCache.INSTANCE.mBindDeviceList;
        if (scanResultList.size() == 0) return;
        List<TargetDeviceBean> matchList = new ArrayList<>();
        for (BLEScanDevBean dev : scanResultList) {
            L.i(TAG, "mac: " + dev.address);
            for (TargetDeviceBean target : targetDeviceList) {
                if (TextUtils.equals(dev.devUuId, target.uuid)
                        || (dev.mac != null && dev.mac.equalsIgnoreCase(target.mac))) {
                    target.deviceType = dev.deviceType;
                    target.address = dev.address;
                    target.isBind = dev.isBind;
                    target.isShare = dev.isShare;
                    // Matched targets are no longer direct connects, because they now carry a live
                    // address from the scan.
                    target.isDirectly = false;
                    cacheDeviceType(target.uuid, target.deviceType, target.address);
                    matchList.add(target);
                }
            }
        }
        L.i(TAG, "matchScanResultAndTask() called " +
                " matchList = " + matchList);
        if (!matchList.isEmpty()) {
            // Clears the scan config cache before starting, as addTargetAndStart and
            // startBeaconConfig2 do.
            ConfigCacheManager.getInstance().clear();
            targetDeviceList.removeAll(matchList);
            initTargetTaskList(matchList);
        }
    }

    /**
     * Orders paired controllers first and configuring ones last, each group by activeValue
     * descending. It then disconnects everything from index maxConnectLimit - 1 onward, keeping
     * one slot free for the task about to start. Controllers neither paired nor configuring are
     * ignored.
     */
    private synchronized void disconnectExcessDevices() {
        List<DeviceController> configControllers = new ArrayList<>();
        List<DeviceController> controllerList = new ArrayList<>();
        for (DeviceController controller : deviceControllerMap.values()) {
            if (controller.isInConfig()) {
                configControllers.add(controller);
            } else if (controller.isPaired()) {
                controllerList.add(controller);
            }
        }
        Collections.sort(controllerList, new Comparator<DeviceController>() {
            @Override
            public int compare(DeviceController o1, DeviceController o2) {
                return (int) (o2.activeValue() - o1.activeValue());
            }
        });
        Collections.sort(configControllers, new Comparator<DeviceController>() {
            @Override
            public int compare(DeviceController o1, DeviceController o2) {
                return (int) (o2.activeValue() - o1.activeValue());
            }
        });
        controllerList.addAll(configControllers);
        final List<DeviceController> disconnectList;
        // Example: cap 4 with 3 paired and 2 configuring gives subList(3, 5), so both configuring
        // links drop. Cap 4 with 4 paired drops the paired one with the lowest activeValue. Unlike
        // isReachConnectLimit2, controllers without a device id count here.
        if (controllerList.size() >= maxConnectLimit) {
            disconnectList = controllerList.subList(maxConnectLimit - 1, controllerList.size());
        } else {
            disconnectList = null;
        }
        if (disconnectList != null) {
            for (DeviceController deviceController : disconnectList) {
                deviceController.disconnectDevice();
            }
        }
    }

    /**
     * Sorts targets newest updateTime first. Targets still lacking an address or a known type go
     * back into the queue to await a scan. FORCE targets are inserted at the front, which reverses
     * their order: sorted [F1, N1, F2] becomes [F2, F1, N1].
     */
    private void initTargetTaskList(List<TargetDeviceBean> targetList) {
        if (targetList.size() == 0) {
            L.w(TAG, "initTargetTaskList return");
            return;
        }
        Collections.sort(targetList, new Comparator<TargetDeviceBean>() {
            @Override
            public int compare(TargetDeviceBean o1, TargetDeviceBean o2) {
                return o2.updateTime > o1.updateTime ? 1 : (o2.updateTime == o1.updateTime ? 0 : -1);
            }
        });
        final List<TargetDeviceBean> list = new ArrayList<>();
        for (TargetDeviceBean target : targetList) {
            if (TextUtils.isEmpty(target.address) || target.deviceType == -1) {
                addTargetDevice2(target);
                continue;
            }
            if (target.level == BleConnectBuilder.Level.FORCE) {
                list.add(0, target);
            } else {
                list.add(target);
            }
        }
        for (final TargetDeviceBean target : list) {
            if (target.level == BleConnectBuilder.Level.FORCE) {
                // A FORCE target at the cap trims links and starts after 1500 ms. Each such target
                // repeats the trim, since the earlier delayed starts have not run yet.
                if (isReachConnectLimit2()) {
                    disconnectExcessDevices();
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startTask2(target, false);
                        }
                    }, 1500);
                } else {
                    startTask2(target, false);
                }
            } else {
                L.i(TAG, "initTargetTaskList:  " +
                        "model = " + Build.MODEL + "，" +
                        " 2= " + Build.BRAND + ","
                        + "MAX_CONNECT_LIMIT =  " + maxConnectLimit + ", MAX_CONNECT_HOME_PAGE_LIMIT = " + maxConnectHomePageLimit);
                // A NORMAL target over the home-page cap is only logged. It is neither started nor
                // queued again, so it waits for a later connect request.
                if (isConnectTaskFull()) {
                    L.w(TAG, "initTargetTaskList: connect task is full, please wait "
                            + target.uuid + ", name = " + target.deviceName);
                } else {
                    startTask2(target, false);
                }
            }
        }

        // Restarts or cancels the timeout for whatever targets were queued again above.
        scheduleScanForTargets();
    }

    /**
     * Longest scanTimeout among queued targets, never below 30000 ms. For example, targets with
     * 20000 and 45000 give 45000.
     */
    private int maxScanTimeout() {
        int max = 30 * 1000;
        for (TargetDeviceBean target : targetDeviceList) {
            if (target.scanTimeout > max) {
                max = target.scanTimeout;
            }
        }
        return max;
    }

    /**
     * Counts controllers that have a device id and are paired or configuring, against the
     * home-page cap. Example: cap 4 with 3 paired and 1 configuring is full.
     */
    private synchronized boolean isConnectTaskFull() {
        int count = 0;
        for (DeviceController deviceController : deviceControllerMap.values()) {
            if (!TextUtils.isEmpty(deviceController.getDeviceId())
                    && (deviceController.isPaired() || deviceController.isInConfig())) {
                count++;
            }
        }
        L.i(TAG, "isReachConnectLimit() called count = " + count);

        return count >= maxConnectHomePageLimit;
    }

    /**
     * True if any controller is still configuring. scheduleScanForTargets uses it to leave the
     * timeout untouched during pairing.
     */
    private boolean hasDeviceInConfig() {
        for (DeviceController controller : deviceControllerMap.values()) {
            if (controller.isInConfig()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects first and disconnects afterwards, so disconnect callbacks that change the map
     * cannot disturb the loop. The returned count tells callers whether to wait 1500 ms before
     * starting new work.
     */
    private synchronized int disconnectConnectingDevices() {
        L.i(TAG, "deleteAllConnectingDevice() called");
        List<DeviceController> targetList = new ArrayList<>();
        for (DeviceController controller : deviceControllerMap.values()) {
            if (controller.isInConfig()) {
                targetList.add(controller);
            }
        }
        for (final DeviceController target : targetList) {
            L.d(TAG, "deleteAllConnectingDevice() devId = " + target.getDeviceId());
            target.disconnectDevice();
        }
        return targetList.size();
    }

    /**
     * Same count as isConnectTaskFull but against maxConnectLimit. Example: cap 3 with two paired
     * and one configuring controller, all with ids, gives 3 >= 3, which is true.
     */
    private synchronized boolean isReachConnectLimit2() {
        int count = 0;
        for (DeviceController deviceController : deviceControllerMap.values()) {
            if (!TextUtils.isEmpty(deviceController.getDeviceId())
                    && (deviceController.isPaired() || deviceController.isInConfig())) {
                count++;
            }
        }
        L.i(TAG, "isReachConnectLimit() called count = " + count);

        return count >= maxConnectLimit;
    }

    /**
     * Returns null when there is no controller or no dp response; buildDpsMap treats null as an
     * empty list.
     */
    private List<BLEDpBean> getAllDpList(String deviceId) {
        DeviceController controller = findControllerByDevId(deviceId);
        if (controller != null) {
            BLEDpResponseBean dpResp = controller.getAllDpBLEDpResponseBean();
            if (dpResp != null) {
                return dpResp.getDpList();
            }
        }
        return null;
    }

    /**
     * An empty queue cancels the timeout. While any controller is configuring, the timer is
     * neither restarted nor cancelled. Otherwise the longest scan timeout goes to the scan cache
     * and the 100 s timer restarts.
     */
    private void scheduleScanForTargets() {
        L.i(TAG, "scanForTargetDevice  size = " + targetDeviceList.size() + ",isInConfig = " + hasDeviceInConfig());
        if (targetDeviceList.isEmpty()) {
            mainHandler.removeCallbacks(taskTimeoutRunnable);
            return;
        }
        if (hasDeviceInConfig()) {
            return;
        }
        ConfigCacheManager.getInstance().setScanTimeout(maxScanTimeout());
        mainHandler.removeCallbacks(taskTimeoutRunnable);
        mainHandler.postDelayed(taskTimeoutRunnable, taskTimeoutMs);
    }

    /**
     * Returns -1 when no controller has this device id; otherwise it returns the controller's own
     * result.
     */
    public int requestRssi(String devId, final BleRssiListener listener) {
        DeviceController controller = findControllerByDevId(devId);
        if (controller != null) {
            return controller.requestRssi(listener);
        }
        return -1;
    }

    /**
     * Null and already registered listeners are ignored, so each listener receives each packet
     * once.
     */
    public void addIotChannelListener(OnBleIoTChannelListener listener) {
        if (listener != null && !iotChannelListeners.contains(listener)) {
            iotChannelListeners.add(listener);
        }
    }

    /**
     * Null and duplicate listeners are ignored, as in addIotChannelListener.
     */
    public void addToDeviceListener(OnBleToDeviceListener listener) {
        if (listener != null && !toDeviceListeners.contains(listener)) {
            toDeviceListeners.add(listener);
        }
    }

    /**
     * idJson is a JSON array of device id strings; for example ["d1","d2"] yields two NORMAL,
     * direct-connect builders. The repeat guard updates its timestamp only when a call is
     * accepted, so an identical request after 5 s goes through.
     */
    public void addConnectTask2(String idJson) {
        L.i(TAG, "addConnectTask() called with: idJson = [" + idJson + "]");
        if (System.currentTimeMillis() - lastConnectTaskTime < 5000 && TextUtils.equals(lastConnectTaskJson, idJson)) {
            L.e(TAG, "addConnectTask: repeat task, ignore !");
            return;
        }
        lastConnectTaskTime = System.currentTimeMillis();
        lastConnectTaskJson = idJson;
        List<String> devIds = JSON.parseArray(idJson, String.class);
        List<BleConnectBuilder> builderList = new ArrayList<>(devIds.size());
        for (String devId : devIds) {
            builderList.add(new BleConnectBuilder().setDevId(devId)
                    .setLevel(BleConnectBuilder.Level.NORMAL)
                    .setDirectConnect(true));
        }
        addConnectTasks(builderList);
    }

    /**
     * Silently does nothing when no controller has this device id.
     */
    public void stopFileTransfer(String devId, FileTransferInfo bean) {
        DeviceController controller = findControllerByDevId(devId);
        if (controller != null) {
            controller.stopFileTransfer(devId, bean);
        }
    }

    /**
     * Silently does nothing when no controller has this device id, so the response callback is
     * never called in that case.
     */
    public void sendFileTransfer(String devId, FileTransferInfo bean, ActionProgressResponse<Boolean> response) {
        DeviceController controller = findControllerByDevId(devId);
        if (controller != null) {
            controller.sendFileTransfer(devId, bean, response);
        }
    }

    /**
     * Replaces any earlier listener for this id. activatorListener.onConnectStatusChanged reads
     * this map.
     */
    public void setConnectStatusListener(String devId, BleConnectStatusListener listener) {
        connectStatusListenerMap.put(devId, listener);
    }

    /**
     * Fails with 205115 for an empty id or null bean, and with 256 when no controller has the id.
     * The controller handles the listener in every other case.
     */
    public void startIotDataTransfer(String devId, DevIotDataBean bean, OnBleSendChannelListener listener) {
        if (TextUtils.isEmpty(devId) || bean == null) {
            if (listener != null) {
                listener.onFailure(205115, "CODE_SDK_IOT_CHANNEL_PARAM_ERROR_MSG");
            }
            return;
        }
        DeviceController deviceController = findControllerByDevId(devId);
        if (deviceController != null) {
            deviceController.startIotDataTransfer(bean, listener);
        } else {
            if (listener != null) {
                listener.onFailure(256, "ERROR_DC_INIT");
            }
        }
    }

    /**
     * No-op when no controller has this device id.
     */
    public void registerTransferListener(String devId, OnBleDataTransferListener listener) {
        DeviceController deviceController = findControllerByDevId(devId);
        if (deviceController != null) {
            deviceController.registerTransferListener(listener);
        }
    }

    /**
     * Fails with 200 when no controller has the id and with 213 when its controller is not a
     * BleDeviceController.
     */
    public void requestDeviceAttribute(String devId, final OnDeviceAttributeListener listener) {
        DeviceController deviceController = findControllerByDevId(devId);
        if (deviceController == null) {
            if (listener != null) {
                listener.onError(200, GattCode.getCodeMsg(200));
            }
            return;
        }
        if (deviceController instanceof BleDeviceController) {
            ((BleDeviceController) deviceController).getDeviceCapability(devId, listener);
        } else {
            if (listener != null) {
                listener.onError(213, GattCode.getCodeMsg(213));
            }
        }
    }

    /**
     * Turns the controller's integer error code into the string code that ITuyaResultCallback
     * expects. The not-found and wrong-kind cases use codes 200 and 213.
     */
    public void queryBondState(String devId, final ITuyaResultCallback<BluetoothBondStateBean> resultCallback) {
        DeviceController deviceController = findControllerByDevId(devId);
        if (deviceController == null) {
            if (resultCallback != null) {
                resultCallback.onError(String.valueOf(200), GattCode.getCodeMsg(200));
            }
            return;
        }
        if (deviceController instanceof BleDeviceController) {
            ((BleDeviceController) deviceController).getBluetoothState(new ActionResponse<BluetoothBondStateBean>() {
                @Override
                public void onSuccess(BluetoothBondStateBean bluetoothBondStateBean) {
                    if (resultCallback != null) {
                        resultCallback.onSuccess(bluetoothBondStateBean);
                    }
                }

                @Override
                public void onError(int code, String error) {
                    if (resultCallback != null) {
                        resultCallback.onError(String.valueOf(code), error);
                    }
                }
            });
        } else {
            if (resultCallback != null) {
                resultCallback.onError(String.valueOf(213), GattCode.getCodeMsg(213));
            }
        }
    }

    /**
     * Only a missing controller reports error 120. For a controller that is not a
     * BleDeviceController the callback is never called.
     */
    public void queryDeviceInfo(String devId, IResultCallback callback) {
        DeviceController deviceController = findControllerByDevId(devId);
        if (deviceController == null) {
            if (callback != null) {
                callback.onError(String.valueOf(120), GattCode.getCodeMsg(120));
            }
            return;
        }
        if (deviceController instanceof BleDeviceController) {
            ((BleDeviceController) deviceController).sendRawData(devId, callback);
        }
    }

    /**
     * The callback is called without a null check for an unknown command or a missing controller,
     * so it must be non-null for those paths.
     */
    public void startOrStopDataChannel(String devId, String command, DataChannelListener callback) {
        DeviceController deviceController = findControllerByDevId(devId);
        if (deviceController != null) {
            if (TextUtils.equals(command, "start")) {
                deviceController.startDataChannel(callback);
            } else if (TextUtils.equals(command, "stop")) {
                deviceController.stopDataChannel();
            } else {
                callback.onFail(257, "ERROR_DC_PARAM");
            }
        } else {
            callback.onFail(256, "ERROR_DC_INIT");
        }
    }

    /**
     * An empty id or a missing controller returns without calling the callback.
     */
    public void queryDps(String devId, List<String> dpIds, IResultCallback callback) {
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        DeviceController deviceController = findControllerByDevId(devId);
        if (deviceController == null) {
            return;
        }
        deviceController.queryDps(dpIds, callback);
    }

    /**
     * Finds the unbound scan result with this uuid and picks the pairing path by type. Type 500
     * uses the beacon config; types 304, 404, 303 and 413 use the multi-mode activator, which
     * keeps the listener itself; all other types register the listener and start through
     * addTargetAndStart.
     */
    public void configTuyaBleDevice2(String devUUId, Map<String, Object> params, ITuyaBleConfigListener configListener) {
        List<BLEScanDevBean> scanResultList = DeviceScanCache.INSTANCE.mUnbindDeviceList;
        BLEScanDevBean target = null;
        for (BLEScanDevBean item : scanResultList) {
            if (TextUtils.equals(devUUId, item.devUuId)) {
                target = item;
                break;
            }
        }
        L.i(TAG, "configTuyaBleDevice() called with: devUUId = [" + devUUId + "], params = [" + (params == null ? null : params.keySet()) + "], configListener = [" + configListener + "]" + ", BLEScanDevBean = " + target);
        if (target != null) {
            switch (target.deviceType) {
                case 500:
                    if (configListener != null) {
                        addConfigListener(devUUId, configListener);
                    }
                    startBeaconConfig2(target);
                    break;
                case 304:
                case 404:
                case 303:
                case 413:
                    startMultiModeActivator(target, params, configListener);
                    break;
                default:
                    if (configListener != null) {
                        addConfigListener(devUUId, configListener);
                    }
                    addTargetAndStart(target, params);
                    break;
            }
        } else {
            // A uuid absent from the unbound scan list fails at once with open code 120.
            if (configListener != null) {
                configListener.onFail(GattCode.getOpenCode(120), GattCode.getCodeMsg(120), null);
            }
        }
    }

    /**
     * Fails with 205125 for an empty id or null data, and with 256 when no controller has the id.
     */
    public void transferDataApp2Device(String devId, byte[] data, OnBleSendChannelListener listener) {
        if (TextUtils.isEmpty(devId) || data == null) {
            if (listener != null) {
                listener.onFailure(205125, "CODE_SDK_BLE_CHANNEL_PARAM_ERROR_MSG");
            }
            return;
        }
        DeviceController deviceController = findControllerByDevId(devId);
        if (deviceController != null) {
            deviceController.transferDataApp2Device(data, listener);
        } else {
            if (listener != null) {
                listener.onFailure(256, "ERROR_DC_INIT");
            }
        }
    }

    /**
     * Silently does nothing when no controller has this device id.
     */
    public void publishTransferData(String devId, byte[] data, IResultCallback callback) {
        DeviceController deviceController = findControllerByDevId(devId);
        if (deviceController != null) {
            deviceController.publishTransferData(data, callback);
        }
    }

    /**
     * Main reconnect entry: it replaces the whole queue, cancels the timeout and snapshots the
     * configuring controllers. Devices with a negative task state, no bean, or a controller
     * already configuring or paired are skipped. A FORCE request for a configuring device removes
     * it from the snapshot so that device is not disconnected below.
     */
    public void addConnectTasks(List<BleConnectBuilder> builderList) {
        if (!BluetoothUtils.isBluetoothEnabled()) return;
        if (builderList == null || builderList.isEmpty()) return;
        L.i(TAG, "addConnectTask: builderList size = " + builderList.size());

        targetDeviceList.clear();
        mainHandler.removeCallbacks(taskTimeoutRunnable);
        if (!BluetoothUtils.isBluetoothEnabled()) return;
        List<DeviceController> configList = new ArrayList<>();
        for (DeviceController item : deviceControllerMap.values()) {
            if (item.isInConfig()) {
                configList.add(item);
            }
        }
        L.i(TAG, "addConnectTask() called with: inConfigList = [" + configList.size() + "]");
        boolean hasForce = false;
        final List<TargetDeviceBean> list = new ArrayList<>();
        for (BleConnectBuilder builder : builderList) {
            DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(builder.getDevId());
            int status = BleDeviceHelper.getConnectTaskState(deviceBean);
            if (status < 0 || deviceBean == null) {
                continue;
            }
            DeviceController deviceController = getController(deviceBean.getUuid());
            if (deviceController != null && (deviceController.isInConfig() || deviceController.isPaired())) {
                L.i(TAG, "addConnectTask: already in pairing or paired ");
                if (builder.getLevel() == BleConnectBuilder.Level.FORCE && deviceController.isInConfig()) {
                    configList.remove(deviceController);
                    L.i(TAG, "addConnectTask() called with: inConfigList2 = [" + configList.size() + "]");
                }
                continue;
            }
            TargetDeviceBean targetDeviceBean;
            // State 1 devices are queued only for FORCE requests and are marked bleRequestConn.
            // Direct requests build the target from cached data, and other requests from the
            // normal bean conversion.
            if (status == 1) {
                if (builder.getLevel() != BleConnectBuilder.Level.FORCE) {
                    continue;
                }
                targetDeviceBean = BleDeviceHelper.toTargetBeanNormal(deviceBean);
                targetDeviceBean.bleRequestConn = true;
            } else if (builder.isDirectConnect()) {
                targetDeviceBean = BleDeviceHelper.buildCachedTargetBean(deviceBean);
            } else {
                targetDeviceBean = BleDeviceHelper.toTargetBeanNormal(deviceBean);
            }
            // ExtInfo fills in a missing address or type only when it carries both a non-empty
            // address and a type other than -1.
            if (TextUtils.isEmpty(targetDeviceBean.address)
                    || targetDeviceBean.deviceType == -1) {
                if (builder.getExtInfo() != null) {
                    BleConnectBuilder.ExtInfo extInfo = builder.getExtInfo();
                    if (!TextUtils.isEmpty(extInfo.address) && extInfo.deviceType != -1) {
                        targetDeviceBean.address = extInfo.address;
                        targetDeviceBean.deviceType = extInfo.deviceType;
                    }
                }
            }
            targetDeviceBean.level = builder.getLevel();
            targetDeviceBean.scanTimeout = builder.getScanTimeout();
            targetDeviceBean.autoConnect = builder.isAutoConnect();
            if (targetDeviceBean.level == BleConnectBuilder.Level.FORCE) {
                hasForce = true;
            }
            list.add(targetDeviceBean);
        }

        final int disconnectNum;
        // Configuring controllers are disconnected only when at least one FORCE target exists. The
        // start is then delayed 1500 ms; otherwise it is posted with no delay.
        if (hasForce && configList.size() > 0) {
            disconnectNum = configList.size();
            for (DeviceController controller : configList) {
                controller.disconnectDevice();
            }
        } else {
            disconnectNum = 0;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initTargetTaskList(list);
            }
        }, disconnectNum > 0 ? 1500 : 0);

    }

    /**
     * params must carry a String devId, a String command and an Integer type. Any missing or
     * wrongly typed value, or a type of -1, fails with 205202. A missing controller calls the
     * callback without a null check.
     */
    public void startDataChannelByMap(Map<String, Object> params, DataChannelListener callback) {
        L.i(TAG, "[startDataChannel] sendDataChannelCommand");
        String devId = "";
        String command = "";
        int type = -1;
        if (params.get("devId") instanceof String) {
            devId = (String) params.get("devId");
        }
        if (params.get("command") instanceof String) {
            command = (String) params.get("command");
        }
        if (params.get("type") instanceof Integer) {
            type = (Integer) params.get("type");
        }
        if (TextUtils.isEmpty(devId) || TextUtils.isEmpty(command) || type == -1) {
            if (callback != null) {
                callback.onFail(205202, "PARAM_ERROR");
            }
            return;
        }
        DeviceController deviceController = findControllerByDevId(devId);
        if (deviceController != null) {
            if (TextUtils.equals(command, "start")) {
                deviceController.startDataChannel(devId, type, callback);
            } else if (TextUtils.equals(command, "stop")) {
                deviceController.stopDataChannel();
            } else {
                if (callback != null) {
                    callback.onFail(205202, "PARAM_ERROR");
                }
            }
        } else {
            callback.onFail(256, "ERROR_DC_INIT");
        }
    }

    /**
     * True means only that a controller with this device id received the request; progress and
     * outcome arrive through the listener.
     */
    public boolean startFirmwareUpgrade(String devId, int upgradeType, String path, String uuid, OnBleUpgradeListener listener) {
        if (TextUtils.isEmpty(devId))
            return false;
        DeviceController deviceController = findControllerByDevId(devId);
        if (deviceController == null) {
            return false;
        }
        deviceController.deviceFirmwareUpgrade(uuid, upgradeType, path, listener);
        return true;
    }

    /**
     * Looks up the controller by uuid, not by device id. devId is passed through to sendDps, and
     * false means an empty uuid or no controller under it.
     */
    public boolean publishDps(String devId, String dps, String uuid, IResultCallback callback) {
        L.i(TAG, "publishDps dps " + dps + " uuid " + uuid + " virtualDevId " + devId);
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        DeviceController deviceController = getController(uuid);
        if (deviceController != null) {
            deviceController.sendDps(devId, dps, callback);
            return true;
        }
        return false;
    }

    /**
     * Blank keys return null without touching the map, because ConcurrentHashMap rejects a null
     * key.
     */
    public DeviceController getController(String devUuId) {
        if (StringUtils.isBlank(devUuId)) {
            return null;
        }
        return deviceControllerMap.get(devUuId);
    }

    /**
     * Disconnects every controller, then drops all controllers, targets and listeners. The
     * singleton stays set, so later calls reuse this emptied manager.
     */
    public void onDestroy() {
        L.i(TAG, "onDestroy");
        for (DeviceController controller : deviceControllerMap.values()) {
            controller.disconnectDevice();
        }
        targetDeviceList.clear();
        deviceControllerMap.clear();
        configListenerMap.clear();
        connectStatusListenerMap.clear();
        iotChannelListeners.clear();
        toDeviceListeners.clear();
    }

    /**
     * Disconnects the controller for each device id. If none exists, queued targets with that id
     * are removed instead so they do not start later.
     */
    public void disconnectBleDevices(List<BleConnectBuilder> builderList) {
        for (BleConnectBuilder item : builderList) {
            DeviceController controller = findControllerByDevId(item.getDevId());
            if (controller != null) {
                L.i(TAG, "disconnectBleDevice:2");
                controller.disconnectDevice();
            } else {
                L.i(TAG, "disconnectBleDevice controller is remove,devId = " + item.getDevId());
                Iterator<TargetDeviceBean> iterator = targetDeviceList.iterator();
                TargetDeviceBean next;
                while (iterator.hasNext()) {
                    next = iterator.next();
                    if (Objects.equals(item.getDevId(), next.devId)) {
                        L.i(TAG, "disconnectBleDevice remove target,devId = " + item.getDevId());
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Sends the reset, then removes the controller and its queued target right away, without
     * waiting for the callback. A later connect request therefore needs a new controller.
     */
    public boolean resetFactory(String devId, IResultCallback callback) {
        if (TextUtils.isEmpty(devId)) {
            L.w(TAG, "resetFactory devId is null");
            return false;
        }
        DeviceController controller = findControllerByDevId(devId);
        if (controller != null) {
            L.i(TAG, "resetFactory devId = " + devId);
            controller.resetFactory(callback);
            deviceControllerMap.remove(controller.getDeviceUuid());
            removeTargetDevice(controller.getDeviceUuid());
            return true;
        } else {
            L.w(TAG, "resetFactory controller is null,devId = " + devId);
            return false;
        }
    }

    /**
     * Returns 12 for paired, 11 for configuring, and 10 otherwise or when no controller has the
     * id. Paired is checked first.
     */
    public int getDeviceStatus(String devId) {
        DeviceController controller = findControllerByDevId(devId);
        if (controller == null) {
            return 10;
        }
        if (controller.isPaired()) {
            return 12;
        } else if (controller.isInConfig()) {
            return 11;
        } else {
            return 10;
        }
    }

    /**
     * Only BleDeviceController instances are affected; other kinds, or a missing controller, are
     * ignored.
     */
    public void stopActivatorForDevice(String devId) {
        DeviceController controller = findControllerByDevId(devId);
        if (controller instanceof BleDeviceController) {
            ((BleDeviceController) controller).onDeviceReady();
        }
    }

    /**
     * Always asks the plugin to stop the multi-mode activator for this uuid. The controller is
     * stopped only if listeners were pending. Those listeners are dropped without being notified.
     */
    public void stopConfig(String uuid) {
        L.i(TAG, "stopConfig: uuid" + uuid);
        if (TextUtils.isEmpty(uuid)) return;
        ITuyaDeviceActivatorPlugin plugin = PluginManager.service(ITuyaDeviceActivatorPlugin.class);
        if (plugin != null) {
            plugin.getActivator().newMultiModeActivator().stopActivator(uuid);
        }
        List<ITuyaBleConfigListener> configListeners = configListenerMap.remove(uuid);
        if (configListeners != null && configListeners.size() > 0) {
            DeviceController controller = getController(uuid);
            if (controller == null) return;
            if (controller instanceof BleDeviceController || controller instanceof ActivatorOnlyController) {
                controller.stopActivator();
            } else {
                controller.stopConfig();
            }
        }
    }

    public void removeConnectStatusListener(String devId) {
        if (!TextUtils.isEmpty(devId)) {
            connectStatusListenerMap.remove(devId);
        }
    }

    /**
     * Returns 1 only when the unbound scan list has this uuid and it reports 5G support, and 0
     * otherwise.
     */
    public int getSupport5GFlag(String devId) {
        List<BLEScanDevBean> scanResultList = DeviceScanCache.INSTANCE.mUnbindDeviceList;
        BLEScanDevBean target = null;
        for (BLEScanDevBean item : scanResultList) {
            if (TextUtils.equals(devId, item.devUuId)) {
                target = item;
                break;
            }
        }
        return target != null ? (target.support5G ? 1 : 0) : 0;
    }

    /**
     * Empties the queue and calls clearAll on the scan cache, while the timeout path calls only
     * clear.
     */
    public void clearTargetList() {
        targetDeviceList.clear();
        ConfigCacheManager.getInstance().clearAll();
    }

    /**
     * Null is ignored; removing a listener that is not registered has no effect.
     */
    public void removeIotChannelListener(OnBleIoTChannelListener listener) {
        if (listener != null) {
            iotChannelListeners.remove(listener);
        }
    }

    public void removeToDeviceListener(OnBleToDeviceListener listener) {
        toDeviceListeners.remove(listener);
    }

    public void unregisterTransferListener(String devId, OnBleDataTransferListener listener) {
        DeviceController deviceController = findControllerByDevId(devId);
        if (deviceController != null) {
            deviceController.unregisterTransferListener(listener);
        }
    }

    /**
     * Empties the stored type#address entry for each known device, keyed by its uuid; unknown ids
     * are skipped.
     */
    public void clearDeviceCache(List<String> devIds) {
        if (devIds == null || devIds.isEmpty()) {
            return;
        }
        for (String devId : devIds) {
            DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
            if (deviceBean != null) {
                DataKV.INSTANCE.saveV(deviceBean.getUuid(), "");
            }
        }
    }

    /**
     * Sends the unbind, then removes the controller and its queued target immediately, as
     * resetFactory does. False means an empty id or no controller.
     */
    public boolean unbindDevice(String devId, IResultCallback callback) {
        if (TextUtils.isEmpty(devId)) return false;
        DeviceController deviceController = findControllerByDevId(devId);
        if (deviceController == null) return false;
        deviceController.unbindDevice(callback);
        deviceControllerMap.remove(deviceController.getDeviceUuid());
        removeTargetDevice(deviceController.getDeviceUuid());
        return true;
    }

    /**
     * Returns -2 unless a paired controller has this device id.
     */
    public int getDeviceNetStatus(String devId) {
        DeviceController deviceController = findControllerByDevId(devId);
        if (deviceController != null && deviceController.isPaired()) {
            return deviceController.getDeviceNetStatus();
        }
        return -2;
    }

    /**
     * Only removes map entries by uuid; nothing is disconnected, and controllers without a uuid
     * stay.
     */
    public synchronized void removeControllers(List<DeviceController> controllers) {
        if (controllers != null && controllers.size() > 0) {
            for (DeviceController controller : controllers) {
                if (!TextUtils.isEmpty(controller.getDeviceUuid())) {
                    deviceControllerMap.remove(controller.getDeviceUuid());
                }
            }
        }
    }

    /**
     * With a controller, the controller uploads its own cache. Without one, the id is given to a
     * new DeviceDpCache instead.
     */
    public void uploadDeviceCache(String devId) {
        if (TextUtils.isEmpty(devId)) return;
        DeviceController deviceController = findControllerByDevId(devId);
        if (deviceController == null) {
            new DeviceDpCache().setDeviceId(devId);
        } else {
            deviceController.uploadCache();
        }
    }

    /**
     * The returned count covers only the configuring controllers disconnected, not links dropped
     * by disconnectExcessDevices.
     */
    public int disconnectAll() {
        int result = disconnectConnectingDevices();
        if (isReachConnectLimit2()) {
            disconnectExcessDevices();
        }
        return result;
    }

    /**
     * devId is used as the controller map key. A BleDeviceController returns its address;
     * otherwise the cached address is used, and null is returned when it is empty.
     */
    public String getDeviceIdentifier(String devId) {
        DeviceController controller = getController(devId);
        if (controller instanceof BleDeviceController) {
            return ((BleDeviceController) controller).getAddress();
        }
        BleDeviceHelper.CachedDeviceInfo info = BleDeviceHelper.loadCachedInfo(devId);
        if (!TextUtils.isEmpty(info.address)) {
            return info.address;
        }
        return null;
    }

    /**
     * Ids without a controller are skipped; queued targets are left untouched, unlike
     * disconnectBleDevices.
     */
    public void disconnectDevices(List<String> devIdList) {
        for (String devId : devIdList) {
            DeviceController deviceController = findControllerByDevId(devId);
            if (deviceController != null) {
                deviceController.disconnectDevice();
            }
        }
    }

    /**
     * Serializes the merged dp map to a JSON object of dp id to value, for example {"1":true}. An
     * unknown device with no controller yields {}.
     */
    public String getDpsJson(String devId) {
        DeviceBean bean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
        return JSON.toJSONString(buildDpsMap(getAllDpList(devId), bean));
    }

}
