/*
 * Drives Bluetooth beacon devices. It scans for them, pings them to refresh their online state,
 * publishes data points to single devices and to groups, manages group membership, and relays
 * authorization frames in both directions. Each outgoing action is built as a BeaconRequest and
 * handed to one of two connectors: pingConnector carries pings, and mConnector carries everything
 * else. The constructor registers this manager as the listener for uploaded data, pong replies and
 * incoming auth frames. Most public entry points first check the Bluetooth advertise or scan
 * permission, and where a callback is given they report code "205952" when it is missing; device
 * and group records come from ModuleBusiness and the group plugin.
 */
package com.tuya.sdk.bluetooth;

import android.Manifest;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.beacon.business.ModuleBusiness;
import com.tuya.sdk.ble.core.bean.BLEDpBean;
import com.tuya.sdk.ble.core.bean.DpsCombine;
import com.tuya.sdk.ble.core.bean.RequestPackage;
import com.tuya.sdk.blelib.utils.ByteUtils;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.ble.ITuyaBeaconManager;
import com.tuya.smart.android.ble.api.BeaconAuthBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.utils.TuyaBleUtil;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.sdk.TuyaBaseSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class BeaconManager extends BaseBeaconManager implements ITuyaBeaconManager, TuyaBeaconConnector.DpUploadListener, TuyaBeaconConnector.PongListener, TuyaBeaconConnector.BeaconAuthListener {
    public static final String TAG = "tyble_BeaconManager";
    /**
     * A group is addressed by this ten-character prefix followed by the group's local id, so a
     * local id of "0A" gives the twelve-character address "FFFFFFFFFF0A".
     */
    public static final String GROUP_MAC_PREFIX = "FFFFFFFFFF";
    /**
     * Carries scans, data points, resets, group changes and auth frames; its busy state gates
     * status queries and each delayed ping.
     */
    public final TuyaBeaconConnector mConnector = new TuyaBeaconConnector();
    /**
     * Used only for pings, so queryDevicesStatus can cancel every pending ping with cancelAll
     * without touching the data or group traffic on mConnector.
     */
    public final TuyaBeaconConnector pingConnector = new TuyaBeaconConnector();
    /**
     * Ids passed to startScanBeacon, appended without a duplicate check; a device started twice
     * appears twice, and each stopScanBeacon call removes one occurrence. The copy-on-write list
     * lets a reader iterate a snapshot while another thread adds or removes.
     */
    public List<String> mDevIds = new CopyOnWriteArrayList<>();
    /**
     * A HashSet ignores a listener registered twice; every access goes through a synchronized
     * method, and onBeaconAuth iterates a copy so a listener may unregister itself during its
     * callback.
     */
    public final Set<ITuyaResultCallback<BeaconAuthBean>> mBeaconAuthListenerList = new HashSet<>();

    /**
     * Both connectors report pongs to onPongReceived, but only mConnector reports data uploads and
     * auth frames.
     */
    public BeaconManager() {
        mConnector.setDpUploadListener(this);
        mConnector.setPongListener(this);
        pingConnector.setPongListener(this);
        mConnector.setBeaconAuthListener(this);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Returns false for every message, so this manager handles none of the messages passed to
        // it.
        return false;
    }


    /**
     * combineSendDps splits the dps JSON into parallel lists of ids, types and values. Each value
     * must fit in six bytes, and a frame is built only when exactly one data point results; it is
     * sent with command byte 0x07, one retry and a 2000 ms timeout.
     */
    private void sendDpBeacon(final String devId, String mac, String localKey, String dps, final IResultCallback iControlCallback) {
        DpsCombine dp = DpsSender.combineSendDps(2, devId, dps);

        // Missing lists or an empty id list mean the JSON gave no usable data point, so the caller
        // gets an error and nothing is recorded or sent.
        if (dp.dpIdList == null || dp.dpTypeList == null || dp.valueList == null || dp.dpIdList.size() == 0) {
            L.e(TAG, "sendDps dpIdList is empty");
            if (iControlCallback != null) {
                iControlCallback.onError("error", "no dps or dps is invalid");
            }
            return;
        }

        // a beacon frame carries at most 6 bytes of dp value
        for (RequestPackage requestPackage : dp.valueList) {
            // One oversized value rejects the whole request before anything is recorded; for
            // example, a value of length 7 fails even if every other value is short.
            if (requestPackage.getLen() > 6) {
                L.e(TAG, "sendDps dpIdList is illegal");
                if (iControlCallback != null) {
                    iControlCallback.onError("error", "dps is illegal");
                }
                return;
            }
        }

        if (dp.dpIdList.size() == 1) {
            // The data point is recorded before the frame is built, so it is kept even when
            // buildDpPackage returns null and nothing goes out.
            DpRecordHelper.record(devId, dps);
            byte[] value = BeaconParser.buildDpPackage(dp.dpIdList.get(0), dp.dpTypeList.get(0), dp.valueList.get(0).getLen(), dp.valueList.get(0).getData());
            if (value != null) {
                // This request callback returns false for every reply and ignores errors. The
                // caller's callback is told of success as soon as the request is handed to
                // mConnector, not when the device answers.
                BeaconRequest beaconRequest = new BeaconRequest.Builder()
                        .cmd((byte) 0x07)
                        .params(value)
                        .localKey(localKey)
                        .mac(mac)
                        .retries(1)
                        .timeout(2000L)
                        .devId(devId)
                        .callback(new TuyaBeaconConnector.ResponseCallback() {
                            @Override
                            public boolean onResponse(int cmd, DeviceResponse response) {
                                return false;
                            }

                            @Override
                            public void onError(String code, String error) {

                            }
                        })
                        .build();
                mConnector.send(beaconRequest);
                if (iControlCallback != null) {
                    L.i(TAG, "callback called");
                    iControlCallback.onSuccess();
                }

            }
        }
    }


    /**
     * Returns true only when the device has a parent id and both the parent and the device report
     * cloud online; a device without a parent always yields false. queryDevicesStatus uses this to
     * leave such devices out of local pinging.
     */
    public boolean isComposCloudOnline(String devId) {
        boolean result = false;
        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
        if (!TextUtils.isEmpty(deviceBean.getParentDevId())) {
            DeviceBean parent = ModuleBusiness.INSTANCE.getDeviceBean(deviceBean.getParentDevId());
            if (parent != null && parent.isCloudOnline() && deviceBean.isCloudOnline()) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onPongReceived(String mac, String deviceId) {
        // Marks the device online before acknowledging, and acks through pingConnector even when
        // the pong arrived through mConnector, since both connectors report pongs here.
        updateDeviceOnlineStatus(deviceId, true, true);
        pingConnector.ack(mac);
    }

    @Override
    public void queryDevicesStatus(List<String> devIdList, final IResultCallback callback) {
        if (BluetoothPermissionUtils.needsPermissionRequest(TuyaBaseSdk.getApplication(), Manifest.permission.BLUETOOTH_ADVERTISE)) {
            L.i(TAG, "queryDevicesStatus no advertise permission");
            if (callback != null) {
                callback.onError("205952", "no connect permission");
            }
            return;
        }
        if (devIdList == null || devIdList.isEmpty()) {
            if (callback != null) {
                callback.onError("error", "devIdList is empty");
            }
            return;
        }
        // A busy mConnector drops the whole query, so a round of pings is never started while data
        // or group traffic is in flight.
        if (mConnector.isBusy()) {
            return;
        }

        List<DeviceBean> beaconDevices = new ArrayList<>();
        for (String devId : devIdList) {
            DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
            if (deviceBean == null) {
                L.d(TAG, "getDeviceBean fail, deviceBean not found, devId = " + devId);
                continue;
            }
            // A device is pinged only if it is a beacon, passes isBothWay, uses the "00" protocol
            // checked by isSupportSend, and is not already online through its parent.
            if (!deviceBean.isBeacon() || !isBothWay(deviceBean) || !isSupportSend(deviceBean) || isComposCloudOnline(devId)) {
                continue;
            }

            beaconDevices.add(deviceBean);
        }

        // Earlier pending pings are cancelled, and every queued callback and message on mHandler
        // is removed, only when at least one device qualifies; an empty result leaves a previous
        // round running.
        if (beaconDevices.size() > 0) {
            pingConnector.cancelAll();
            mHandler.removeCallbacksAndMessages(null);
        }

        // ping the devices one after another
        for (int i = 0; i < beaconDevices.size(); i++) {
            final DeviceBean device = beaconDevices.get(i);
            // Device i is pinged after i * 2500 ms. For example, three devices are pinged at 0,
            // 2500 and 5000 ms, a spacing equal to the ping timeout set in pingBeaconDevice.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pingBeaconDevice(device);
                }
            }, i * 2500);
        }


    }

    private void pingBeaconDevice(final DeviceBean device) {
        // The permission and busy checks are repeated because this runs up to several seconds
        // after queryDevicesStatus scheduled it, when either may have changed.
        if (BluetoothPermissionUtils.needsPermissionRequest(TuyaBaseSdk.getApplication(), Manifest.permission.BLUETOOTH_ADVERTISE)) {
            L.i(TAG, "startScanBeacon no advertise permission");
            return;
        }

        if (mConnector.isBusy()) {
            return;
        }

        BeaconRequest.Builder pingBuilder = new BeaconRequest.Builder();
        // The ping uses command byte 0x03 with sub-command 0x02, one retry and a 2500 ms timeout.
        // A reply with cmd 4 and status 2 is accepted without marking the device online; that
        // happens in onPongReceived.
        BeaconRequest pingRequest = pingBuilder
                .cmd((byte) 0x03)
                .subCmd((byte) 0x02)
                .mac(device.getMac())
                .localKey(device.getLocalKey())
                .devId(device.getDevId())
                .retries(1)
                .timeout(2500L)
                .callback(new TuyaBeaconConnector.ResponseCallback() {

                    @Override
                    public boolean onResponse(int cmd, DeviceResponse response) {
                        if (cmd == 4 && response.getStatus() == 2) {
                            return true;
                        } else {
                            return false;
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        // Any ping error, including a timeout after the retry, marks the device
                        // offline.
                        updateDeviceOnlineStatus(device.getDevId(), false, true);
                    }
                })
                .build();
        pingConnector.send(pingRequest);
    }

    @Override
    public void resetFactoryLocal(final DeviceBean deviceBean, final IResultCallback callback) {
        if (BluetoothPermissionUtils.needsPermissionRequest(TuyaBaseSdk.getApplication(), Manifest.permission.BLUETOOTH_ADVERTISE)) {
            L.i(TAG, "resetFactoryLocal no advertise permission");
            if (callback != null) {
                callback.onError("205952", "no connect permission");
            }
            return;
        }
        if (deviceBean == null) {
            if (callback != null) {
                callback.onError("error", "deviceBean not found");
            }
            return;
        }
        BeaconRequest.Builder builder = new BeaconRequest.Builder();
        BeaconRequest request = builder
                .cmd((byte) 0x03)
                .subCmd((byte) 0x03)
                .devId(deviceBean.getDevId())
                .mac(deviceBean.getMac())
                .timeout(2000L)
                .retries(1)
                .localKey(deviceBean.getLocalKey())
                .callback(new TuyaBeaconConnector.ResponseCallback() {
                    @Override
                    public void onError(String code, String error) {
                        if (callback != null) {
                            callback.onError(code, error);
                        }
                    }

                    @Override
                    public boolean onResponse(int cmd, DeviceResponse response) {
                        if (cmd == 4 && response.getStatus() == 5) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            return true;
                        }
                        return false;
                    }
                })
                .build();
        mConnector.send(request);
    }

    @Override
    public void startScanBeacon(List<String> devIdList) {
        if (BluetoothPermissionUtils.needsPermissionRequest(TuyaBaseSdk.getApplication(), Manifest.permission.BLUETOOTH_SCAN)) {
            L.i(TAG, "startScanBeacon no scan permission");
            return;
        }
        if (devIdList == null || devIdList.isEmpty()) {
            return;
        }
        List<DeviceBean> scanDevices = new ArrayList<>();
        for (String devId : devIdList) {
            DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
            if (null == deviceBean)
                continue;
            // The id is recorded before the MAC is checked, and a bean with an empty or null MAC
            // is still added to the scan set.
            mDevIds.add(devId);
            String mac = deviceBean.getMac();
            if (!TextUtils.isEmpty(mac)) {
                mac = mac.replaceAll(":", "").toUpperCase();
            }
            deviceBean.setMac(mac);
            scanDevices.add(deviceBean);
            ScanDeviceCache.getInstance().put(deviceBean.getMac(), devId);

        }
        mConnector.startScan(parseDevice2ScanInfo(scanDevices));
    }


    @Override
    public void stopScanBeacon(List<String> devIdList) {
        if (BluetoothPermissionUtils.needsPermissionRequest(TuyaBaseSdk.getApplication(), Manifest.permission.BLUETOOTH_SCAN)) {
            L.i(TAG, "stopScanBeacon no scan permission");
            return;
        }
        if (devIdList == null || devIdList.isEmpty()) {
            return;
        }
        List<DeviceBean> scanDevices = new ArrayList<>();
        for (String devId : devIdList) {
            if (!mDevIds.contains(devId))
                continue;
            mDevIds.remove(devId);
            DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
            if (deviceBean != null) {
                scanDevices.add(deviceBean);
            }
        }
        mConnector.stopScan(parseDevice2ScanInfo(scanDevices));
    }

    /**
     * Keys the map by MAC, so two beans with the same MAC keep only the later one; null or empty
     * input gives an empty map.
     */
    private Map<String, ScanInfo> parseDevice2ScanInfo(List<DeviceBean> beacons) {
        Map<String, ScanInfo> scanInfoMap = new HashMap<>();
        if (beacons != null && !beacons.isEmpty()) {
            ScanInfo scanInfo = null;
            for (DeviceBean bean : beacons) {
                String mac = bean.getMac();
                scanInfo = new ScanInfo(mac, bean.getDevId(), bean.getLocalKey());
                scanInfoMap.put(mac, scanInfo);
            }
        }
        return scanInfoMap;
    }


    @Override
    public void updateDeviceOnlineStatus(String devId, boolean isOnline) {
        // Delegates with true as the third argument, the same value every other caller in this
        // class uses.
        updateDeviceOnlineStatus(devId, isOnline, true);
    }

    @Override
    public void publishDps(final String devId, String dps, final IResultCallback callback) {
        L.i(TAG, "sendDps() called with: dps = [" + dps + "], iControlCallback = [" + callback + "]");
        if (BluetoothPermissionUtils.needsPermissionRequest(TuyaBaseSdk.getApplication(), Manifest.permission.BLUETOOTH_ADVERTISE)) {
            L.i(TAG, "publishDps no advertise permission");
            if (callback != null) {
                callback.onError("205952", "no connect permission");
            }
            return;
        }
        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
        if (deviceBean == null) {
            if (callback != null) {
                callback.onError("error", "DeviceBean not found");
            }
            return;
        }

        if (isSupportSend(deviceBean)) {
            sendDpBeacon(devId, deviceBean.getMac(), deviceBean.getLocalKey(), dps, callback);
        }
        mDpsCache.saveDps(devId, dps);
    }

    @Override
    public void publishGroupDps(long groupId, String dps, IResultCallback callback) {
        if (BluetoothPermissionUtils.needsPermissionRequest(TuyaBaseSdk.getApplication(), Manifest.permission.BLUETOOTH_ADVERTISE)) {
            L.i(TAG, "publishGroupDps no advertise permission");
            if (callback != null) {
                callback.onError("205952", "no connect permission");
            }
            return;
        }
        GroupBean groupBean = getGroupBean(groupId);
        if (groupBean == null) {
            if (callback != null) {
                callback.onError("error", "GroupBean not found");
            }
            return;
        }

        // The device list comes from getGroupBean, which replaces the group's devices with the
        // group cache's list when that list is non-empty.
        List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
        DeviceBean deviceBean = null;
        if (deviceBeans != null && deviceBeans.size() > 0) {
            deviceBean = deviceBeans.get(0);
        }

        if (deviceBean == null) {
            if (callback != null) {
                callback.onError("error", "GroupBean has not device");
            }
            return;
        }

        String mac = getGroupMac(groupBean.getLocalId());
        if (isSupportSend(deviceBean)) {
            sendDpBeacon(deviceBean.devId, mac, groupBean.getGroupKey(), dps, callback);
        }

        DeviceStatusNotifier.notifyGroupDps(groupId, dps);
    }

    /**
     * Reads the "beaconData" JSON string from the device meta. It returns true only when its "pv"
     * entry equals "00"; a missing meta map, key or entry gives false.
     */
    private boolean isSupportSend(DeviceBean deviceBean) {
        Map<String, Object> meta = deviceBean.getMeta();
        if (meta == null) {
            return false;
        }
        String beaconDataStr = (String) meta.get("beaconData");
        if (null != beaconDataStr) {
            Map<String, String> beaconData = (Map<String, String>) JSON.parse(beaconDataStr);
            return "00".equals(beaconData.get("pv"));
        }
        return false;
    }

    /**
     * Parses the "flag" entry of "beaconData" as hex and keeps its low eight bits, returning true
     * when bit 0x80 is clear. For example, "7F" gives true, "80" gives false, and "1A0" (416) is
     * cast to 0xA0 and gives false.
     */
    private boolean isBothWay(DeviceBean deviceBean) {
        Map<String, Object> meta = deviceBean.getMeta();
        if (meta == null)
            return false;
        String beaconDataStr = (String) meta.get("beaconData");
        if (null != beaconDataStr) {
            Map<String, String> beaconData = (Map<String, String>) JSON.parse(beaconDataStr);
            if (beaconData == null)
                return false;
            String flagStr = beaconData.get("flag");
            if (flagStr == null) {
                return false;
            }
            byte flag = (byte) Integer.parseInt(flagStr, 16);
            return (flag & 0x80) == 0;
        }
        return false;
    }

    private String getGroupMac(String localId) {
        return GROUP_MAC_PREFIX + localId;
    }

    @Override
    public void addDevice(String devId, long groupId, IResultCallback callback) {
        if (BluetoothPermissionUtils.needsPermissionRequest(TuyaBaseSdk.getApplication(), Manifest.permission.BLUETOOTH_ADVERTISE)) {
            L.i(TAG, "addDevice no advertise permission");
            if (callback != null) {
                callback.onError("205952", "no connect permission");
            }
            return;
        }

        GroupBean groupBean = getGroupBean(groupId);
        if (groupBean == null) {
            if (callback != null) {
                callback.onError("error", "groupBean not found, groupId = " + groupId);
            }
            return;
        }
        sendAddRequest(devId, groupBean.getLocalId(), callback);
    }

    @Override
    public void deleteDevice(String devId, long groupId, IResultCallback callback) {
        if (BluetoothPermissionUtils.needsPermissionRequest(TuyaBaseSdk.getApplication(), Manifest.permission.BLUETOOTH_ADVERTISE)) {
            L.i(TAG, "deleteDevice no advertise permission");
            if (callback != null) {
                callback.onError("205952", "no connect permission");
            }
            return;
        }
        GroupBean groupBean = getGroupBean(groupId);
        if (groupBean == null) {
            if (callback != null) {
                callback.onError("error", "groupBean not found, groupId = " + groupId);
            }
            return;
        }
        sendDeleteRequest(devId, groupBean.getLocalId(), callback);
    }

    @Override
    public void dismissGroup(long groupId) {
        if (BluetoothPermissionUtils.needsPermissionRequest(TuyaBaseSdk.getApplication(), Manifest.permission.BLUETOOTH_ADVERTISE)) {
            L.i(TAG, "dismissGroup no advertise permission");
            return;
        }
        GroupBean groupBean = getGroupBean(groupId);
        if (groupBean == null) {
            return;
        }
        String mac = getGroupMac(groupBean.getLocalId());
        BeaconRequest.Builder builder = new BeaconRequest.Builder();
        BeaconRequest beaconRequest = builder.cmd((byte) 0x08)
                .params(generateParams((byte) 0x01, groupBean.getLocalId()))
                .mac(mac)
                .localKey(groupBean.getGroupKey())
                .build();
        mConnector.send(beaconRequest);
    }


    @Override
    public void onDpUpload(String mac, long productId, int cmd, byte[] data) {
        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(mac);
        if (deviceBean != null) {
            BLEDpBean dpBean = BeaconParser.parseDp(data);
            mDpsCache.updateDps(mac, dpBean, productId, cmd == 5);
        }
    }

    @Override
    public synchronized void registerAuthListener(ITuyaResultCallback<BeaconAuthBean> callback) {
        // Synchronized with the other listener methods so the set is never changed while
        // copyAuthListeners copies it.
        mBeaconAuthListenerList.add(callback);
    }

    @Override
    public synchronized void unregisterAuthListener(ITuyaResultCallback<BeaconAuthBean> callback) {
        mBeaconAuthListenerList.remove(callback);
    }

    /**
     * Lets onBeaconAuth skip parsing a frame when nobody would receive the result.
     */
    private synchronized boolean hasNoAuthListener() {
        return mBeaconAuthListenerList.isEmpty();
    }

    /**
     * Returns a snapshot so the listeners run outside the lock and may register or unregister
     * during delivery.
     */
    private synchronized List<ITuyaResultCallback<BeaconAuthBean>> copyAuthListeners() {
        return new ArrayList<>(mBeaconAuthListenerList);
    }

    @Override
    public void sendBeaconAuth(BeaconAuthBean authBean, IResultCallback callback) {
        String tip = "";
        if (authBean == null) {
            tip = "AuthBean is null";
        } else {
            DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(authBean.getDevId());
            if (deviceBean == null) {
                tip = "no find device = " + authBean.getDevId();
            } else {
                String mac = authBean.getMac();
                if (TextUtils.isEmpty(authBean.getMac())) {
                    tip = "AuthBean mac is null";
                } else {
                    String newMac = mac.replace(":", "");
                    // Only the character count is checked: "AA:BB:CC:DD:EE:FF" becomes twelve
                    // characters and passes, while a ten-character string fails.
                    if (newMac.length() != 12) {
                        tip = "AuthBean mac illegal，mac = " + authBean.getMac();
                    } else {
                        byte cmd = (byte) authBean.getCmd();
                        // Action byte 0x01 is the default, kept by cases 21 and 23. Every other
                        // case sets it explicitly; for example, 22 maps to command 0x06 with
                        // action 0x00.
                        byte subCmd = (byte) 0x01;
                        // map the auth command to the beacon command and its action byte
                        switch (authBean.getCmd()) {
                            case 21:
                                cmd = (byte) 0x06;
                                break;
                            case 22:
                                cmd = (byte) 0x06;
                                subCmd = (byte) 0x00;
                                break;
                            case 23:
                                cmd = (byte) 0x07;
                                break;
                            case 24:
                                cmd = (byte) 0x07;
                                subCmd = (byte) 0x00;
                                break;
                            case 25:
                                cmd = (byte) 0x08;
                                subCmd = (byte) 0x00;
                                break;
                            case 26:
                                cmd = (byte) 0x08;
                                subCmd = (byte) 0x01;
                                break;
                            case 27:
                                cmd = (byte) 0x08;
                                subCmd = (byte) 0x02;
                                break;
                            default:
                                tip = "AuthBean cmd illegal，cmd = " + authBean.getCmd();
                                if (callback != null) {
                                    callback.onError("error", tip);
                                }
                                return;
                        }

                        // The mapped command, action byte, colon-free target MAC and group are
                        // packed into the params of a 0x03 frame. The frame goes to the requesting
                        // device's own address and key, not to the target MAC, with no retries and
                        // a 2000 ms timeout.
                        byte[] result = BeaconParser.buildAuthPackage(cmd, subCmd, newMac, authBean.getGroup());
                        BeaconRequest beaconRequest = new BeaconRequest.Builder()
                                .cmd((byte) 0x03)
                                .params(result)
                                .localKey(deviceBean.getLocalKey())
                                .mac(deviceBean.getMac())
                                .retries(0)
                                .timeout(2000L)
                                .devId(deviceBean.getDevId())
                                .callback(new TuyaBeaconConnector.ResponseCallback() {
                                    @Override
                                    public boolean onResponse(int cmd, DeviceResponse response) {
                                        return false;
                                    }

                                    @Override
                                    public void onError(String code, String error) {

                                    }
                                })
                                .build();

                        mConnector.send(beaconRequest);

                        // Success is reported as soon as the frame is handed to mConnector,
                        // because the request callback ignores every reply and error.
                        if (callback != null) {
                            L.i(TAG, "callback called");
                            callback.onSuccess();
                        }

                        return;
                    }
                }
            }
        }

        // Reached only when a validation step set tip.
        if (callback != null) {
            callback.onError("error", tip);
        }
    }

    /**
     * params[0] selects the layout. For 6 and 7, bytes 1 to 6 are the MAC, byte 7 the group and
     * bytes 8 to 9 the S1 value, so at least 10 bytes are read. For 8, byte 2 chooses cmd 13, 14
     * or 15 and byte 1 equal to 1 sets the result; for example, {8, 1, 2} gives cmd 15 with result
     * true and an empty MAC.
     */
    private BeaconAuthBean generateBeaconAuthBean(byte[] params) {
        BeaconAuthBean bean = null;
        try {
            int cmd;
            boolean result = false;
            String mac = "";
            String s1 = "";
            byte group = 0x00;
            switch (params[0]) {
                case 6:
                    cmd = 11;
                    byte[] MacBytes = new byte[6];
                    System.arraycopy(params, 1, MacBytes, 0, 6);
                    mac = ByteUtils.byteToString(MacBytes);
                    group = params[7];
                    byte[] S1Bytes = new byte[2];
                    System.arraycopy(params, 8, S1Bytes, 0, 2);
                    s1 = ByteUtils.byteToString(S1Bytes);
                    break;
                case 7:
                    cmd = 12;
                    byte[] macBytes7 = new byte[6];
                    System.arraycopy(params, 1, macBytes7, 0, 6);
                    mac = ByteUtils.byteToString(macBytes7);
                    group = params[7];
                    byte[] S1Bytes7 = new byte[2];
                    System.arraycopy(params, 8, S1Bytes7, 0, 2);
                    s1 = ByteUtils.byteToString(S1Bytes7);
                    break;
                case 8:
                    switch (params[2]) {
                        case 0:
                            cmd = 13;
                            break;
                        case 1:
                            cmd = 14;
                            break;
                        case 2:
                            cmd = 15;
                            break;
                        default:
                            L.w(TAG, "generateBeaconAuthBean group response params unknown = " + params[2]);
                            return null;
                    }

                    if (params[1] == 1) {
                        result = true;
                    }

                    break;
                default:
                    L.w(TAG, "generateBeaconAuthBean unknown subCmd = " + params[0]);
                    return null;
            }
            bean = new BeaconAuthBean();
            bean.setCmd(cmd);
            bean.setMac(mac);
            bean.setS1(s1);
            bean.setGroup(group);
            bean.setResult(result);
        } catch (Exception e) {
            L.w(TAG, "generateBeaconAuthBean unknown subCmd = " + e.getMessage());
        }
        return bean;
    }

    /**
     * Prepends the action byte to the bytes HexUtils decodes from localId; if decoding yields two
     * bytes, the result is three bytes with cmd first. A null or empty decode returns null.
     */
    private byte[] generateParams(byte cmd, String localId) {
        byte[] groups = HexUtils.hexToBytes(localId);
        if (groups != null && groups.length > 0) {
            byte[] result = new byte[groups.length + 1];
            result[0] = cmd;
            System.arraycopy(groups, 0, result, 1, groups.length);
            return result;
        }
        return null;
    }

    /**
     * Returns null when the group plugin is not registered or when the group cache has no bean for
     * this id; otherwise the bean is merged with the cache's device list.
     */
    private GroupBean getGroupBean(long groupId) {
        ITuyaGroupPlugin plugin = PluginManager.service(ITuyaGroupPlugin.class);
        if (plugin != null) {
            GroupBean groupBean = plugin.getGroupCacheInstance().getGroupBean(groupId);
            List<DeviceBean> deviceBeanList = plugin.getGroupCacheInstance().getDeviceBeanList(groupId);
            groupBean = mergeGroupAndDevice(groupBean, deviceBeanList);
            return groupBean;
        }
        return null;
    }

    /**
     * Sends command byte 0x08 with action byte 0x01 and the local id to the device. Success
     * requires a reply with cmd 9 and status 2; other replies return false.
     */
    final void sendDeleteRequest(String devId, String groupId, final IResultCallback callback) {
        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
        if (deviceBean == null) {
            if (callback != null) {
                callback.onError("error", "deviceBean not found, devId = " + devId);
            }
            return;
        }
        BeaconRequest.Builder builder = new BeaconRequest.Builder();
        BeaconRequest beaconRequest = builder.cmd((byte) 0x08)
                .params(generateParams((byte) 0x01, groupId))
                .devId(deviceBean.getDevId())
                .mac(deviceBean.getMac())
                .localKey(deviceBean.getLocalKey())
                .callback(new TuyaBeaconConnector.ResponseCallback() {
                    @Override
                    public void onError(String code, String error) {
                        if (callback != null) {
                            callback.onError(code, error);
                        }
                    }

                    @Override
                    public boolean onResponse(int cmd, DeviceResponse response) {
                        if (cmd == 9 && response.getStatus() == 2) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            return true;
                        }
                        return false;
                    }
                })
                .build();
        mConnector.send(beaconRequest);
    }

    /**
     * Sends command byte 0x08 with action byte 0x00 and the local id. A reply with cmd 9 and
     * status 2 is not taken as success by itself; checkGroup first looks for the local id in the
     * reply's group list.
     */
    final void sendAddRequest(final String devId, final String localId, final IResultCallback callback) {
        final DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
        if (deviceBean == null) {
            if (callback != null) {
                callback.onError("error", "deviceBean not found");
            }
            return;
        }

        if (!isBothWay(deviceBean)) {
            if (callback != null) {
                callback.onError("error", "device not support");
            }
            return;
        }
        BeaconRequest.Builder builder = new BeaconRequest.Builder();
        BeaconRequest beaconRequest = builder.cmd((byte) 0x08)
                .params(generateParams((byte) 0x00, localId))
                .mac(deviceBean.getMac())
                .localKey(deviceBean.getLocalKey())
                .devId(deviceBean.getDevId())
                .callback(new TuyaBeaconConnector.ResponseCallback() {
                    @Override
                    public boolean onResponse(int cmd, DeviceResponse response) {
                        if (cmd == 9 && response.getStatus() == 2) {
                            checkGroup(devId, response, localId, callback);
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (callback != null) {
                            callback.onError(code, error);
                        }
                    }
                })
                .build();
        mConnector.send(beaconRequest);

    }

    /**
     * Reads at most eight group bytes, from index 1 up to index 8 or the end of the data. Each
     * byte becomes two lowercase hex characters, so 0x0a gives "0a", and String.equals requires
     * groupId to be in exactly that form.
     */
    private void checkGroup(String devId, DeviceResponse response, String groupId, IResultCallback callback) {
        byte[] params = response.getData();
        int maxLen = 9;
        List<String> groups = new ArrayList<>();
        for (int i = 1, l = Math.min(params.length, maxLen); i < l; i++) {
            String s = Integer.toHexString(params[i] & 0xff);
            if (s.length() < 2) {
                s = "0" + s;
            }
            groups.add(s);
            if (s.equals(groupId)) {
                L.e(TAG, "beacon add device success， localId = " + groupId);
                if (callback != null) {
                    callback.onSuccess();
                }
                // A match returns at once, so the partly built list is discarded and no group
                // update is sent.
                return;
            }

        }
        L.e(TAG, "no match localId = " + groupId + ",     params = " + HexUtils.bytesToHex(params));
        // With no match, every group byte the device reported is sent to updateDeviceGroups.
        // GroupResultCallback receives the caller's callback, so the outcome is reported from
        // there.
        mBeaconBusiness.updateDeviceGroups(devId, groups, new GroupResultCallback(this, callback, groups, devId, groupId));
    }

    /**
     * Changes the passed GroupBean in place and returns it. A null or empty device list leaves its
     * existing devices and ids untouched, and a null group gives null.
     */
    public static GroupBean mergeGroupAndDevice(GroupBean groupBean, List<DeviceBean> deviceBeans) {
        if (groupBean == null) {
            return null;
        }
        if (deviceBeans != null && deviceBeans.size() > 0) {
            groupBean.setDeviceBeans(deviceBeans);
            List<String> devIds = new ArrayList<>();
            for (DeviceBean deviceBean : deviceBeans) {
                devIds.add(deviceBean.getDevId());
            }
            groupBean.setDevIds(devIds);
        }
        return groupBean;
    }

    public TuyaBeaconConnector getTuyaBeaconConnector() {
        // Exposes the data connector, the same instance whose listeners were registered in the
        // constructor.
        return mConnector;
    }

    @Override
    public void onBeaconAuth(BeaconFrame beaconRecv) {
        String tip = "";
        if (beaconRecv == null) {
            tip = "onBeaconAuth beaconRecv is null";
        } else if (hasNoAuthListener()) {
            tip = "onBeaconAuth no listener";
        } else {
            byte[] params = beaconRecv.getParams();
            if (params == null) {
                tip = "onBeaconAuth params length is illegal";
            } else {
                BeaconAuthBean authBean = generateBeaconAuthBean(params);
                if (authBean == null) {
                    tip = "onBeaconAuth beaconAuthBean generate error";
                } else {
                    List<DeviceBean> deviceBeans = ModuleBusiness.INSTANCE.getDeviceBeanList();
                    if (deviceBeans == null || deviceBeans.isEmpty()) {
                        tip = "onBeaconAuth deviceBeanList is empty";
                    } else {
                        String recMac = beaconRecv.getMac();
                        // Both MACs pass through convertMac, and only the device's converted MAC
                        // is upper-cased before Objects.equals compares them; the first device
                        // that matches wins.
                        recMac = TuyaBleUtil.convertMac(recMac);
                        DeviceBean tempBean = null;
                        for (DeviceBean deviceBean : deviceBeans) {
                            L.i(TAG, "onBeaconAuth device id = " + deviceBean.getDevId() + ",mac = " + deviceBean.getMac());
                            String mac = deviceBean.getMac();
                            mac = TuyaBleUtil.convertMac(mac);
                            if (Objects.equals(recMac, mac.toUpperCase())) {
                                tempBean = deviceBean;
                                break;
                            }
                        }

                        if (tempBean == null) {
                            tip = "onBeaconAuth beacon is not in user,beacon mac = " + recMac;
                        } else {
                            authBean.setDevId(tempBean.getDevId());
                            L.i(TAG, "onBeaconAuth " + authBean.toString());
                            // Each listener receives the same bean instance, with the matched
                            // device's id set on it.
                            for (ITuyaResultCallback<BeaconAuthBean> callback : copyAuthListeners()) {
                                callback.onSuccess(authBean);
                            }
                            return;
                        }

                    }
                }
            }
        }
        L.w(TAG, tip);
    }
}
