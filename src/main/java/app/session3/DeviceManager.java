/*
 * Holds device and session state for the whole process as one lazily created singleton. Observable
 * values carry the current device, device lists, parameters, messages, tips, a loading flag and
 * raw bytes, and plain fields hold connection, firmware, retry and error data. A DeviceBean2 list
 * lives in the shared LiveDataStore under "deviceList", with a lazy id-to-device map on top that
 * saveDeviceList and refreshDeviceList drop and replaceDeviceList rebuilds, and every new list
 * also refreshes the selected device. dispatchEvent records the last event and its arguments and
 * sends them to the registered UpgradeListeners. Per-home timestamps and the device index are
 * cached in memory and stored in DevicePrefs.
 */
package app.session3;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.brivinor.lib.base.life.LiveDataStore;
import com.brivinor.lib.livi.base.entity.keep.ModuleInfo;

import app.bean.MapBean;
import app.device2.DeviceBean2;
import observer.DataObserver;
import app.observable.ObservableValue;
import app.prefs.DevicePrefs;
import app.upgrade.NameValuePair;
import app.upgrade.UpgradeInfo;
import app.upgrade.UpgradeListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceManager {

    /**
     * Being volatile, together with the double-checked lock in getInstance, makes the fully built
     * instance visible to every thread.
     */
    private static volatile DeviceManager instance;

    private volatile String deviceName;

    private Type deviceListType;

    private volatile String firmwareVersion;

    private volatile String controlledDeviceId;

    private String deviceAddress;

    private Integer errorCode;

    private boolean autoConnect;

    private String productId;

    /**
     * Arguments of the last dispatchEvent call. Their count and types must fit eventType, for
     * example event 2 reads [0] as Integer and [1] and [2] as String.
     */
    private Object[] callbackArgs;

    private boolean connected;

    /**
     * Returned by getRefreshTimestamp2. getRefreshTimestamp returns cacheTimestamp instead.
     */
    private volatile long refreshTimestamp;

    private long cacheTimestamp;

    private ObservableValue<MapBean> currentDeviceSubject = new ObservableValue();

    private boolean syncing;

    private long lastDeviceUpdate;

    private ObservableValue<DeviceBean2> selectedDeviceSubject = new ObservableValue();

    /**
     * Last event code given to dispatchEvent, 0 until the first one. Codes 1 to 5 call onSuccess,
     * onFailure, onUpdate, onProgress and onTimeout.
     */
    private int eventType = 0;

    /**
     * Id-to-device index over the LiveData list. Null means stale, and the next getDeviceById
     * rebuilds it.
     */
    private volatile Map<String, DeviceBean2> deviceCache;

    private int retryCount;

    /**
     * -1 means the value has not yet been read from DevicePrefs.
     */
    private int deviceIndex = -1;

    private List<UpgradeListener> deviceListeners;

    private Map<String, Map<String, Object>> paramsMap = new HashMap();

    private ObservableValue<List<MapBean>> deviceListSubject = new ObservableValue();

    private ObservableValue<MapBean> deviceSubject = new ObservableValue();

    private List<UpgradeInfo> pendingCommands;

    private ObservableValue<Map<String, Object>> paramsSubject = new ObservableValue();

    private ObservableValue<String> messageSubject = new ObservableValue();

    /**
     * In-memory copy of the per-home timestamps kept in DevicePrefs. getTimestamp fills it when a
     * key is missing.
     */
    private Map<String, Long> timestampCache = new HashMap();

    private ObservableValue<Boolean> loadingSubject = new ObservableValue();

    private ObservableValue<byte[]> rawDataSubject = new ObservableValue();

    private ObservableValue<String> tipSubject = new ObservableValue();

    private Type moduleInfoType;


    /**
     * TypeTokens record the full generic types, which a plain class literal cannot hold, for use
     * as LiveDataStore lookup types.
     */
    private DeviceManager() {
        this.deviceListType = new TypeToken<List<DeviceBean2>>() {
        }.getType();
        this.moduleInfoType = new TypeToken<Map<String, ModuleInfo>>() {
        }.getType();
    }

    public static DeviceManager getInstance() {
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager();
                }
            }
        }
        return instance;
    }


    // Replaces the selected device with its entry from the new list, if present.
    private void updateSelectedDevice(List<DeviceBean2> deviceList) {
        DeviceBean2 selectedDevice = this.selectedDeviceSubject.getValue();
        if (selectedDevice != null && deviceList != null) {
            for (DeviceBean2 current : deviceList) {
                // Compares ids, not object identity, so the fresh object from the list takes the
                // place of the old one.
                if (TextUtils.equals(current.getDevId(), selectedDevice.getDevId())) {
                    this.selectedDeviceSubject.setValue(current);
                    return;
                }
            }
        }
    }

    // Newly added listeners only get the last event replayed when it is a progress event.
    private void dispatchCallbacks(boolean runOnEmpty) {

        if (this.deviceListeners == null || this.deviceListeners.size() == 0) {
            return;
        }
        for (UpgradeListener listener : this.deviceListeners) {
            // When runOnEmpty is false, only event 4 is delivered. Any other type returns at the
            // first listener, so no listener is called. A code outside 1 to 5, such as 0, matches
            // no case and calls nothing.
            if (runOnEmpty || this.eventType == 4) {
                switch (this.eventType) {
                    case 1:
                        // The casts rely on dispatchEvent having been given arguments of the right
                        // count and types. A mismatch throws in the middle of the loop and skips
                        // the remaining listeners.
                        listener.onSuccess((Integer) this.callbackArgs[0]);
                        break;
                    case 2:
                        listener.onFailure(((Integer) this.callbackArgs[0]).intValue(), (String) this.callbackArgs[1], (String) this.callbackArgs[2]);
                        break;
                    case 3:
                        listener.onUpdate(((Integer) this.callbackArgs[0]).intValue(), (String) this.callbackArgs[1], (NameValuePair) this.callbackArgs[2]);
                        break;
                    case 4:
                        listener.onProgress((Integer) this.callbackArgs[0], (Integer) this.callbackArgs[1]);
                        break;
                    case 5:
                        listener.onTimeout((Integer) this.callbackArgs[0]);
                        break;
                }
            } else {
                return;
            }
        }
    }

    public void setControlledDeviceId(String devId) {
        this.controlledDeviceId = devId;
    }


    public void saveDeviceList(List<DeviceBean2> devices) {
        // Drops the index so the next getDeviceById rebuilds it from this list.
        this.deviceCache = null;
        // LiveData.setValue must run on the main thread, and observers receive the list before
        // this call returns.
        LiveDataStore.getInstance().getLiveDataByType("deviceList", this.deviceListType).setValue(devices);
        updateSelectedDevice(devices);
    }

    public void updateParams(Map<String, Object> params, boolean async) {
        if (async) {
            this.paramsSubject.postValue(params);
        } else {
            this.paramsSubject.setValue(params);
        }
    }

    public void setCacheTimestamp(long timestamp) {
        this.cacheTimestamp = timestamp;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * A null timestamp removes the home's entry from memory but is still passed to DevicePrefs.
     */
    public void setTimestamp(Long timestamp, String homeId) {
        if (timestamp != null) {
            this.timestampCache.put(homeId, timestamp);
        } else {
            this.timestampCache.remove(homeId);
        }
        DevicePrefs.getInstance().setHomeId(timestamp, homeId);
    }

    public void setCurrentDevice(MapBean device) {
        setCurrentDevice(device, true);
    }

    public void setCurrentDevice(MapBean device, boolean async) {
        if (async) {
            this.currentDeviceSubject.postValue(device);
        } else {
            this.currentDeviceSubject.setValue(device);
        }
    }

    public void setDeviceList(List<MapBean> list) {
        this.deviceListSubject.postValue(list);
        // Records when the list was posted. getLastDeviceUpdate reads it back.
        this.lastDeviceUpdate = System.currentTimeMillis();
    }

    public void setTip(String tip) {
        this.tipSubject.postValue(tip);
    }

    public void setFirmwareVersion(String version) {
        this.firmwareVersion = version;
    }


    public void setRawData(byte[] data) {
        this.rawDataSubject.postValue(data);
    }

    public void setPendingCommands(List<UpgradeInfo> commands) {
        this.pendingCommands = commands;
    }

    public void setDeviceAddress(String mac) {
        this.deviceAddress = mac;
    }

    public void observeLoading(DataObserver<Boolean> observer) {
        this.loadingSubject.addObserver(observer);
    }

    public long getTimestamp(String key) {
        // Looks in memory first, then in DevicePrefs, and caches a value found there. If neither
        // holds the key, unboxing at the return throws NullPointerException, so callers may only
        // ask for homes that have a stored value.
        Long value = this.timestampCache.get(key);
        if (value == null) {
            value = DevicePrefs.getInstance().getHomeId(key);
            if (value != null) {
                this.timestampCache.put(key, value);
            }
        }
        return value;
    }


    public Map<String, Map<String, Object>> getParamsMap() {
        return this.paramsMap;
    }

    public void observeCurrentDeviceImmediately(DataObserver<MapBean> observer) {
        this.currentDeviceSubject.addObserverAndNotify(observer);
    }

    /**
     * Returns what setCacheTimestamp stored, not the field set by setRefreshTimestamp.
     */
    public long getRefreshTimestamp() {
        return this.cacheTimestamp;
    }


    public List<DeviceBean2> loadDeviceList() {
        return (List) LiveDataStore.getInstance().getLiveDataByType("deviceList", this.deviceListType).getValue();
    }


    public DeviceBean2 getDeviceById(String devId) {
        // Reads the volatile field once into a local so that a reset by another thread cannot turn
        // it null between the check and the lookup.
        Map<String, DeviceBean2> cached = this.deviceCache;
        if (cached != null) {
            return cached.get(devId);
        }
        List<DeviceBean2> devices = loadDeviceList();
        if (devices == null) {
            return null;
        }
        // Builds the whole map before a single volatile write publishes it, so readers see either
        // null or the complete map. If two devices share an id, the later one wins.
        Map<String, DeviceBean2> cache = new HashMap<>();
        for (DeviceBean2 device : devices) {
            cache.put(device.getDevId(), device);
        }
        this.deviceCache = cache;
        return cache.get(devId);
    }

    public void observeDeviceListImmediately(DataObserver<List<MapBean>> observer) {
        this.deviceListSubject.addObserverAndNotify(observer);
    }


    public DeviceBean2 findDevice(String devId) {
        DeviceBean2 device = getDeviceById(devId);
        if (device != null) {
            return device;
        }
        // Falls back to the selected device when the list is not loaded or does not have this id.
        DeviceBean2 selected = this.selectedDeviceSubject.getValue();
        if (selected != null && TextUtils.equals(devId, selected.getDevId())) {
            return selected;
        }
        return null;
    }

    public String getControlledDeviceId() {
        return this.controlledDeviceId;
    }

    public DeviceBean2 getSelectedDevice() {
        return (DeviceBean2) this.selectedDeviceSubject.getValue();
    }

    public void clearCurrentDevice() {
        // Posts the current value again so observers are told once more. The value stays as it is,
        // and nothing is posted when it is null.
        MapBean value = this.currentDeviceSubject.getValue();
        if (value != null) {
            this.currentDeviceSubject.postValue(value);
        }
    }


    public void refreshDeviceList() {
        // Drops the index, then sets the same list again so LiveData observers run once more. With
        // no list, only the index is dropped. setValue requires the main thread.
        this.deviceCache = null;
        MutableLiveData liveData = LiveDataStore.getInstance().getLiveDataByType("deviceList", this.deviceListType);
        List<DeviceBean2> list = (List) liveData.getValue();
        if (list == null) {
            return;
        }
        liveData.setValue(list);
    }

    public void showLoading() {
        this.loadingSubject.postValue(true);
    }

    public String getFirmwareVersion() {
        return this.firmwareVersion;
    }

    public List<UpgradeInfo> getPendingCommands() {
        return this.pendingCommands;
    }

    public String getDeviceAddress() {
        return this.deviceAddress;
    }

    public MapBean getDeviceByCode(int devCode) {
        // Checks the current device first, then scans the posted list, comparing getId with
        // devCode and skipping null entries.
        MapBean device = getCurrentDevice();
        if (device != null && device.getId() == devCode) {
            return device;
        }
        List<MapBean> deviceList = getDeviceList();
        if (deviceList != null) {
            for (MapBean current : deviceList) {
                if (current != null && current.getId() == devCode) {
                    return current;
                }
            }
        }
        return null;
    }


    public boolean isSyncing() {
        return this.syncing;
    }

    public void observeDevice(DataObserver<MapBean> observer) {
        this.deviceSubject.addObserver(observer);
    }

    public boolean isAutoConnect() {
        return this.autoConnect;
    }


    public MapBean getCurrentDevice() {
        return this.currentDeviceSubject.getValue();
    }


    public boolean isConnected() {
        return this.connected;
    }

    public void observeDeviceList(DataObserver<List<MapBean>> observer) {
        this.deviceListSubject.addObserver(observer);
    }


    public void replaceDeviceList(List<DeviceBean2> devices) {
        // Builds the index right away. A null list gives an empty index, so getDeviceById then
        // returns null and does not reload.
        Map<String, DeviceBean2> cache = new HashMap<>();
        if (devices != null) {
            for (DeviceBean2 device : devices) {
                cache.put(device.getDevId(), device);
            }
        }
        this.deviceCache = cache;
        // postValue may be called from any thread, but LiveData applies the value later, while
        // updateSelectedDevice below already works on the new list.
        LiveDataStore.getInstance().getLiveDataByType("deviceList", this.deviceListType).postValue(devices);
        updateSelectedDevice(devices);
    }

    public List<MapBean> getDeviceList() {
        return this.deviceListSubject.getValue();
    }

    public void removeDeviceObserver(DataObserver<MapBean> observer) {
        this.deviceSubject.deleteObserver(observer);
    }

    public void removeMessageObserver(DataObserver<String> observer) {
        this.messageSubject.deleteObserver(observer);
    }

    public void observeMessage(DataObserver<String> observer) {
        this.messageSubject.addObserver(observer);
    }

    public void removeDeviceListObserver(LifecycleOwner lifecycleOwner) {
        // Removes every observer tied to this owner, not just one.
        LiveDataStore.getInstance().getLiveDataByType("deviceList", this.deviceListType).removeObservers(lifecycleOwner);
    }


    public void removeSelectedDeviceObserver(DataObserver<DeviceBean2> observer) {
        this.selectedDeviceSubject.deleteObserver(observer);
    }

    public void removeParamsObserver(DataObserver<Map<String, Object>> observer) {
        this.paramsSubject.deleteObserver(observer);
    }

    public void removeLoadingObserver(DataObserver<Boolean> observer) {
        this.loadingSubject.deleteObserver(observer);
    }

    public void removeDeviceListListener(DataObserver<List<MapBean>> observer) {
        this.deviceListSubject.deleteObserver(observer);
    }

    public void observeCurrentDevice(DataObserver<MapBean> observer) {
        this.currentDeviceSubject.addObserver(observer);
    }

    public void removeCurrentDeviceObserver(DataObserver<MapBean> observer) {
        this.currentDeviceSubject.deleteObserver(observer);
    }

    public void observeParams(DataObserver<Map<String, Object>> observer) {
        this.paramsSubject.addObserver(observer);
    }

    public int getRetryCount() {
        return this.retryCount;
    }


    public long getRefreshTimestamp2() {
        return this.refreshTimestamp;
    }


    public String getDeviceName() {
        return this.deviceName;
    }

    public void observeSelectedDevice(DataObserver<DeviceBean2> observer) {
        this.selectedDeviceSubject.addObserverAndNotify(observer);
    }

    public Integer getErrorCode() {
        return this.errorCode;
    }


    public int getDeviceIndex() {
        // Reads DevicePrefs once. If the stored value is itself -1, the read repeats on every
        // call.
        if (this.deviceIndex == -1) {
            this.deviceIndex = DevicePrefs.getInstance().getAreaUnit();
        }
        return this.deviceIndex;
    }

    public void clearDeviceState() {
        this.currentDeviceSubject.clearValue();
        this.deviceListSubject.clearValue();
    }

    public void observeDeviceListLive(LifecycleOwner lifecycleOwner, Observer<List<DeviceBean2>> observer) {
        LiveDataStore.getInstance().<List<DeviceBean2>>getLiveDataByType("deviceList", this.deviceListType).observe(lifecycleOwner, observer);
    }


    public void dispatchEvent(int state, Object... args) {
        // Keeps the event after dispatch so addListener can replay a progress event to listeners
        // added later.
        this.eventType = state;
        this.callbackArgs = args;
        dispatchCallbacks(true);
    }


    public void addListener(UpgradeListener listener) {
        if (this.deviceListeners == null) {
            // The list is created on first use, and a listener that is already there is not added
            // again.
            this.deviceListeners = new ArrayList();
        }
        if (!this.deviceListeners.contains(listener)) {
            this.deviceListeners.add(listener);
        }
        if (this.eventType == 4) {
            // Runs even for a listener that was already registered, using the two Integer
            // arguments of the last event 4.
            listener.onProgress((Integer) this.callbackArgs[0], (Integer) this.callbackArgs[1]);
        }
    }


    public void removeTipObserver(DataObserver<String> observer) {
        this.tipSubject.deleteObserver(observer);
    }

    public void removeListener(UpgradeListener listener) {
        if (this.deviceListeners == null) {
            return;
        }
        // Removing a listener that is not in the list changes nothing.
        this.deviceListeners.remove(listener);
    }

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }


    public void postDevice(MapBean device) {
        this.deviceSubject.postValue(device);
    }

    public void setDeviceIndex(int deviceIndex) {
        this.deviceIndex = deviceIndex;
        // Also writes to DevicePrefs so getDeviceIndex can restore the value in a later process.
        DevicePrefs.getInstance().setAreaUnit(deviceIndex);
    }


    public long getLastDeviceUpdate() {
        return this.lastDeviceUpdate;
    }

    public void observeTip(DataObserver<String> observer) {
        this.tipSubject.addObserver(observer);
    }


    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setRefreshTimestamp(long refreshTimestamp) {
        this.refreshTimestamp = refreshTimestamp;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void postSelectedDevice(DeviceBean2 device) {
        this.selectedDeviceSubject.postValue(device);
    }

    public void postMessage(String content) {
        this.messageSubject.postValue(content);
    }

}
