/*
 * Keeps, per device id, the last value of data point "28" seen while auto-connect is on, and later
 * checks those values against the device list loaded from DeviceManager. recordDpsJson parses a
 * JSON string and hands the map to recordDps, which stores only key "28". matchesCurrentDps
 * compares the stored values and then discards the whole record, so each recorded batch is checked
 * once.
 */
package com.brivinor.lib.ty.device.api.devices;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.bean.HomeBean2;
import app.device2.DeviceBean2;
import app.session3.DeviceManager;
import json.JsonHelper;

public class DpsTracker {

    private volatile static DpsTracker instance;

    private DpsTracker() {
    }

    public static DpsTracker getInstance() {
        if (instance == null) {
            synchronized (DpsTracker.class) {
                if (instance == null) {
                    instance = new DpsTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Maps device id to its last recorded dp "28" value; null until the first record, and set back
     * to null by each check.
     */
    private Map<String, Object> pendingDps;

    // True when every recorded dp "28" value equals the device's current one; the record is cleared afterwards
    public boolean matchesCurrentDps(HomeBean2 homeBean) {
        if (pendingDps == null) return true;

        boolean result = true;

        List<DeviceBean2> deviceList = DeviceManager.getInstance().loadDeviceList();
        if (deviceList != null) {
            for (DeviceBean2 deviceBean : deviceList) {
                // Devices with no recorded value are skipped; the first mismatch ends the scan
                // with false.
                Object recorded = pendingDps.get(deviceBean.getDevId());
                if (recorded != null) {
                    Object current = deviceBean.getDps().get("28");
                    boolean equals = recorded.equals(current);
                    if (!equals) {
                        result = false;
                        break;
                    }
                }
            }
        }

        pendingDps = null;

        return result;
    }

    public void recordDpsJson(String devId, String dpsJson) {
        // Nothing is recorded unless DeviceManager reports auto-connect on; a JSON parse failure
        // is printed and swallowed.
        if (!DeviceManager.getInstance().isAutoConnect()) return;
        try {
            Map<String, Object> dpsData = JsonHelper.INSTANCE.fromJson(dpsJson, Map.class);
            recordDps(devId, dpsData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void recordDps(String devId, Map<String, Object> dpsData) {
        if (!DeviceManager.getInstance().isAutoConnect()) return;
        Object value = dpsData.get("28");
        if (value != null) {
            if (pendingDps == null) {
                pendingDps = new HashMap<>();
            }
            pendingDps.put(devId, value);
        }
    }
}
