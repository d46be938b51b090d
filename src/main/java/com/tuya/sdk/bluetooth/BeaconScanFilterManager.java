/*
 * Keeps one Android BLE hardware scan running whose matches are delivered as broadcasts to a
 * PendingIntent, and turns them into listener callbacks. Filter settings are grouped by id in
 * scanFilterMap, and a separate set of custom ScanFilters is kept alongside. Every change stops
 * the current scan and schedules a restart on the main thread after a delay, when startScan merges
 * all filters into one request. handleScanIntent reads a delivered scan intent and reports its
 * first result either as a parsed device or as an iBeacon UUID. Adding or removing filter settings
 * needs API 26 or later.
 */
package com.tuya.sdk.bluetooth;

import android.app.PendingIntent;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.sdk.os.TuyaOSBLE;
import com.tuya.smart.android.ble.ITuyaBleOperator;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.ble.bs.beacon.BeaconScanFilterReceiver;
import com.tuya.smart.bluet.api.BeaconFilterSetting;
import com.tuya.smart.bluet.api.BeaconScanFilterReceiveListener;
import com.tuya.smart.bluet.api.IBeaconFilterManager;
import com.tuya.smart.bluet.api.ScanDeviceResult;
import com.tuya.smart.sdk.TuyaBaseSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class BeaconScanFilterManager implements IBeaconFilterManager {

    public static final String TAG = "blue_BeaconRegister";

    /**
     * The same object is passed to both startScan and stopScan, because the scanner identifies the
     * scan by this PendingIntent.
     */
    public PendingIntent scanPendingIntent;
    public ScanSettings scanSettings;
    /**
     * Maps a setting id to its filters. Scans are started only while this map is nonempty.
     */
    public Map<String, List<ScanFilter>> scanFilterMap = new ConcurrentHashMap<>();
    /**
     * Merged into every scan, but they never start one on their own, because startBeaconFilterTask
     * returns early when scanFilterMap is empty.
     */
    public Set<ScanFilter> customScanFilters = new CopyOnWriteArraySet<>();
    public ITuyaBleOperator bleOperator;
    /**
     * Runs the delayed restarts. Clearing it before each post means a burst of changes yields a
     * single startScan.
     */
    public Handler mainHandler;
    /**
     * Only the notify methods iterate this plain list, and they copy it first, so a listener
     * registered during a callback cannot break the loop.
     */
    public List<BeaconScanFilterReceiveListener> receiveListeners;

    /**
     * The holder's static field is created when getInstance first loads this class.
     */
    public static final class SingletonHolder {
        public static final BeaconScanFilterManager INSTANCE = new BeaconScanFilterManager();

        public static BeaconScanFilterManager getInstance() {
            return INSTANCE;
        }
    }

    public static BeaconScanFilterManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Request code 1 with FLAG_UPDATE_CURRENT always yields the same PendingIntent, and stopScan
     * must pass this object to stop the scan startScan began. API 31 and later require
     * FLAG_MUTABLE so the scanner can add results to the intent.
     */
    public BeaconScanFilterManager() {
        scanSettings = null;
        scanFilterMap = new ConcurrentHashMap<>();
        bleOperator = TuyaOSBLE.operator();
        mainHandler = new Handler(Looper.getMainLooper());
        receiveListeners = new ArrayList<>();

        Intent intentMonitor = new Intent(TuyaBaseSdk.getApplication().getApplicationContext(),
                BeaconScanFilterReceiver.class);
        intentMonitor.setAction("ACTION_SCAN_FILTER_RECEIVE");
        intentMonitor.setPackage(TuyaBaseSdk.getApplication().getPackageName());
        int piFlag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            piFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        } else {
            piFlag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        scanPendingIntent = PendingIntent.getBroadcast(TuyaBaseSdk.getApplication().getApplicationContext(), 1,
                intentMonitor, piFlag);
        // Settings are built only on API 26+, where setLegacy exists, and stay null below it.
        // Balanced mode with aggressive matching reports every matching legacy advertisement.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ScanSettings.Builder builder = new ScanSettings.Builder();
            builder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);
            builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
            builder.setLegacy(true);
            scanSettings = builder.build();
        }
    }

    @Override
    public void addBeaconScanFilterMonitor(List<BeaconFilterSetting> filterSettings) {
        addBeaconFilterTask2(filterSettings);
    }

    public void handleScanIntent(Intent intent) {
        try {
            // Scan results delivered through a PendingIntent carry their extras only from API 26,
            // so older versions do nothing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return;
            }
            int errorCode = intent.getIntExtra(BluetoothLeScanner.EXTRA_ERROR_CODE, -1);
            // An error code extra means the scan could not run, so no results are read.
            if (errorCode != -1) {
                return;
            }
            ArrayList<ScanResult> result = intent.getParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT);
            if (result != null && result.size() > 0) {
                // Only the first result in the batch is handled; the rest are ignored.
                ScanResult scanResult = result.get(0);
                L.i(TAG, "findShow: result = " + scanResult.getDevice());
                // The device parser is tried first, and the iBeacon path runs only when it returns
                // null.
                ScanDeviceResult scanDeviceResult = ScanResultParser.parse(scanResult);
                if (scanDeviceResult != null) {
                    notifyDeviceFound(scanDeviceResult);
                    return;
                }
                String beaconUuid = parseBeaconUuid(scanResult);
                if (!TextUtils.isEmpty(beaconUuid)) {
                    notifyIBeaconFound(beaconUuid, scanResult.getRssi());
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts only if at least one filter is new. Adding filters that are already present leaves
     * the running scan alone.
     */
    public void addScanFilters(List<ScanFilter> filters) {
        if (filters != null && !filters.isEmpty() && !customScanFilters.containsAll(filters)) {
            customScanFilters.addAll(filters);
            stopScan();
            startBeaconFilterTask(2000);
        }
    }

    /**
     * Restarts only when the app is in the foreground and filter settings exist.
     */
    public void refreshScan(boolean isInForeground) {
        if (isInForeground && !scanFilterMap.isEmpty()) {
            stopScan();
            startBeaconFilterTask(2000);
        }
    }

    public void removeScanFilters(List<ScanFilter> filters) {
        // removeAll is true only if something was actually removed, so unknown filters cause no
        // restart.
        if (filters != null && !filters.isEmpty() && customScanFilters.removeAll(filters)) {
            stopScan();
            startBeaconFilterTask(2000);
        }
    }

    @Override
    public void registerBeaconReceiveOnApplicationCreate(BeaconScanFilterReceiveListener receiveListener) {
        // A null or already registered listener is ignored.
        if (receiveListener != null && !receiveListeners.contains(receiveListener)) {
            receiveListeners.add(receiveListener);
        }
    }

    @Override
    public void removeAllFilterMonitor() {
        // The map is cleared before stopping, so a restart that is still pending finds it empty
        // and startScan does nothing.
        scanFilterMap.clear();
        stopScan();
    }

    @Override
    public void removeBeaconScanFilterMonitor(List<BeaconFilterSetting> filterSettings) {
        cancelBeaconFilterTask(filterSettings);
    }

    @Override
    public void restartBeaconMonitor() {
        stopScan();
        startBeaconFilterTask(2000);
    }

    private String parseBeaconUuid(ScanResult result) {
        String uuid = null;
        ScanRecord record = result.getScanRecord();
        if (record != null) {
            android.util.SparseArray<byte[]> manufacturerSpecificData = record.getManufacturerSpecificData();
            // 76 (0x4C) is Apple's company identifier, under which iBeacon data is carried.
            // buildScanFilter uses the same id.
            byte[] mi = manufacturerSpecificData.get(76);//apple
            if (mi == null) {
                return uuid;
            }
            uuid = UuidConverter.bytesToUuid(mi);
            L.d(TAG, "getDeviceName uuid:" + uuid);
        }
        return uuid;
    }

    private void startBeaconFilterTask(long delay) {
        L.d(TAG, "startBeaconFilterTask called.scanFilterMap.size = " + scanFilterMap.size());
        if (scanFilterMap.isEmpty()) {
            return;
        }
        // Passing null drops every pending runnable on this handler. For example, three changes
        // within two seconds produce one startScan, two seconds after the last change.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startScan();
            }
        }, delay);
    }

    private void notifyDeviceFound(ScanDeviceResult scanDeviceResult) {
        ArrayList<BeaconScanFilterReceiveListener> listeners = new ArrayList<>(receiveListeners);
        for (BeaconScanFilterReceiveListener receiver : listeners) {
            receiver.onTuyaDeviceFound(scanDeviceResult);
        }
    }

    private void notifyIBeaconFound(String uuid, int rssi) {
        L.i(TAG, "notifyIBeaconFound: uuid = " + uuid);
        // iBeacon hits reach listeners through the same onTuyaDeviceFound callback as parsed
        // devices, with only the uuid and rssi set.
        ScanDeviceResult scanDeviceResult = new ScanDeviceResult(0);
        scanDeviceResult.setUuid(uuid);
        scanDeviceResult.setRssi(rssi);
        ArrayList<BeaconScanFilterReceiveListener> listeners = new ArrayList<>(receiveListeners);
        for (BeaconScanFilterReceiveListener receiver : listeners) {
            receiver.onTuyaDeviceFound(scanDeviceResult);
        }
    }

    /**
     * Removes the filter from the first group that contains it. A group emptied this way stays in
     * the map, so scanFilterMap remains nonempty. A null filter matches nothing and returns false.
     */
    private boolean removeFilter(ScanFilter filter) {
        List<ScanFilter> filters = null;
        for (List<ScanFilter> scanFilters : scanFilterMap.values()) {
            if (scanFilters.contains(filter)) {
                filters = scanFilters;
                break;
            }
        }
        if (filters != null) {
            filters.remove(filter);
            return true;
        }
        return false;
    }

    private void stopScan() {
        L.d(TAG, "stopScan: ");
        // The scan is stopped only while Bluetooth is on.
        if (bleOperator.isBluetoothOpened()) {
            bleOperator.stopScan(scanPendingIntent);
        }
    }

    /**
     * Settings with an empty id or an invalid filter are skipped, and a filter already in its id's
     * group is not added twice. The restart comes after 1500 ms, not the 2000 ms used elsewhere.
     */
    private void addBeaconFilterTask2(List<BeaconFilterSetting> settings) {
        L.d(TAG, "addBeaconFilterTask() called with:  setting = [" + settings + "]");
        if (settings == null || settings.size() == 0) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            L.e(TAG, "addBeaconFilterTask: not support");
            return;
        }
        boolean needRefresh = false;
        for (BeaconFilterSetting setting : settings) {
            if (TextUtils.isEmpty(setting.getId())) {
                continue;
            }
            ScanFilter scanFilter = buildScanFilter(setting);
            if (scanFilter == null) {
                continue;
            }
            List<ScanFilter> scanFilters = scanFilterMap.get(setting.getId());
            if (scanFilters == null) {
                scanFilters = new ArrayList<>();
                scanFilterMap.put(setting.getId(), scanFilters);
            }
            if (!scanFilters.contains(scanFilter)) {
                scanFilters.add(scanFilter);
                needRefresh = true;
            }
        }
        if (needRefresh) {
            stopScan();
            startBeaconFilterTask(1500);
        }
    }

    /**
     * Runs on the main thread from the handler. It concatenates every group plus the custom set,
     * so the same filter under two ids appears twice.
     */
    private void startScan() {
        if (scanFilterMap.size() > 0 && bleOperator.isBluetoothOpened()) {
            List<ScanFilter> scanFilters = new ArrayList<>();
            for (List<ScanFilter> filters : scanFilterMap.values()) {
                if (filters != null) {
                    scanFilters.addAll(filters);
                }
            }
            scanFilters.addAll(customScanFilters);
            L.d(TAG, "startScan: scanFilters.size() = " + scanFilters.size());
            bleOperator.startScan(scanFilters, scanSettings, scanPendingIntent);
        }
    }

    private void cancelBeaconFilterTask(List<BeaconFilterSetting> settings) {
        L.d(TAG, "cancelBeaconFilterTask called with settings = " + settings);
        if (settings == null || settings.size() == 0) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            L.e(TAG, "cancelBeaconFilterTask: not support");
            return;
        }
        boolean needRefresh = false;
        for (BeaconFilterSetting setting : settings) {
            // A setting with an id removes its whole group. One without an id removes only the
            // single matching filter, from whichever group holds it.
            if (!TextUtils.isEmpty(setting.getId())) {
                if (scanFilterMap.remove(setting.getId()) != null) {
                    needRefresh = true;
                }
            } else {
                ScanFilter scanFilter = buildScanFilter(setting);
                if (removeFilter(scanFilter)) {
                    needRefresh = true;
                }
            }
        }
        if (needRefresh) {
            stopScan();
            startBeaconFilterTask(2000);
        }
    }

    /**
     * Returns null for invalid settings. An iBeacon UUID becomes manufacturer data under 0x4C, and
     * a device address limits matches to that device; setting both requires both to match.
     */
    private ScanFilter buildScanFilter(BeaconFilterSetting setting) {
        if (setting.isInvalid()) {
            return null;
        }
        ScanFilter.Builder builder = new ScanFilter.Builder();
        String iBeaconUuid = setting.getIBeaconUuid();
        if (!TextUtils.isEmpty(iBeaconUuid)) {
            byte[] data = UuidConverter.uuidToBytes(iBeaconUuid);
            builder.setManufacturerData(0x4c, data);
        }
        if (!TextUtils.isEmpty(setting.getDeviceAddress())) {
            builder.setDeviceAddress(setting.getDeviceAddress());
        }
        return builder.build();
    }
}
