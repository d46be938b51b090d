/*
 * Stores data-point reports for a device in an MMKV store, each as a JSON BatchDps string inside a
 * string set, and later uploads them in chunks of up to 100. saveDps and saveDpsToCache wrap one
 * dps string with a seconds timestamp and append it under the device id key or under the device id
 * plus "MULTIMODE". setDeviceId runs flushCache, which uses isBleModule to choose the key, takes
 * and removes its set, and starts uploadToServer2. Each successful upload sends the next chunk
 * from the same shrinking list. A failure writes the unsent rest back, plus the failed chunk when
 * its error code is retryable.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.ble.core.bean.DataParseBean.BatchDps;
import com.tuya.sdk.ble.core.business.ModuleBusiness;
import com.tuya.sdk.ble.core.security.TuyaSecurityManager;
import com.tuya.smart.android.base.mmkv.manager.MMKVManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.interior.device.bean.CommunicationEnum;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.TuyaBaseSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DeviceDpCache {

    public static final String TAG = "tyble_ChannelData";
    /**
     * Appended to the device id to form the second cache key, for example "abc" becomes
     * "abcMULTIMODE".
     */
    public String multimodeSuffix = "MULTIMODE";
    public MMKVManager cacheStore;
    public String deviceId;
    public String logTag;

    public BleProtocolApi uploader;

    public DeviceDpCache() {
        // All instances share the same named MMKV store, so two caches with the same device id
        // read and write the same keys.
        cacheStore = new MMKVManager(TuyaBaseSdk.getApplication(), "ble_channel_cache_data_V2");
        uploader = new BleProtocolApi();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void saveDps(int dpsTime, String dps) {
        saveDpsToCache(false, dpsTime, dps);
    }

    /**
     * Changing the device immediately tries to upload whatever is cached for the new id.
     */
    public synchronized void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        flushCache();
    }

    public void setDeviceAndTag(String deviceId, String subId) {
        this.deviceId = deviceId;
        logTag = subId;
    }

    /**
     * Entries are stored in a set, so a batch whose JSON matches one already stored is kept only
     * once, and upload order follows set iteration, not insertion order.
     */
    public synchronized void appendDps(String key, List<BatchDps> batchDpsList) {
        if (batchDpsList == null || batchDpsList.size() == 0) {
            return;
        }
        HashSet<String> tmpDps = null;
        try {
            // If this read throws, tmpDps stays null and the key is rewritten with only the new
            // entries.
            tmpDps = (HashSet<String>) cacheStore.getStringSet(key, new HashSet<String>());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (tmpDps == null) {
            tmpDps = new HashSet<>();
        }
        for (BatchDps dps : batchDpsList) {
            tmpDps.add(JSON.toJSONString(dps));
        }
        cacheStore.putStringSet(key, tmpDps);
    }

    /**
     * Writes under the current deviceId field; upload failure callbacks also come here, so they
     * use whatever id is set when they run.
     */
    public synchronized void cacheDps(List<BatchDps> batchDpsList) {
        appendDps(deviceId, batchDpsList);
    }


    public void saveDpsToCache(boolean useChannelMultimode, int dpsTime, String dps) {
        BatchDps batchDps = new BatchDps();
        // A dpsTime of 0 becomes the current epoch seconds (millis / 1000); any other value, such
        // as 42, is stored as the string "42".
        batchDps.setDpsTime(String.valueOf(dpsTime == 0 ? System.currentTimeMillis() / 1000 : dpsTime));
        batchDps.setDps(dps);
        L.d(TAG, "saveDpsToCache: batchDps = " + batchDps);
        List<BatchDps> dpsList = new ArrayList<>();
        dpsList.add(batchDps);
        // The multimode key is only read back by flushCache when isBleModule is true for the
        // device.
        if (useChannelMultimode) {
            appendDps(deviceId + multimodeSuffix, dpsList);
        } else {
            cacheDps(dpsList);
        }
    }

    public synchronized void flushCache() {
        // The key is removed before uploading. Batches that fail with a retryable code, and batches
        // not yet sent when an upload fails, are written back by the upload callbacks.
        boolean isBleModule = isBleModule(deviceId);
        // With no device id nothing is read or removed.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        HashSet<String> tmpDps = null;
        // Only one of the two keys is flushed per call; entries under the other key stay stored.
        if (isBleModule) {
            if (!cacheStore.contains(deviceId + multimodeSuffix)) {
                return;
            }
            tmpDps = (HashSet<String>) cacheStore.getStringSet(deviceId + multimodeSuffix, new HashSet<String>());
            cacheStore.remove(deviceId + multimodeSuffix);
        } else {
            if (!cacheStore.contains(deviceId)) {
                return;
            }
            tmpDps = (HashSet<String>) cacheStore.getStringSet(deviceId, new HashSet<String>());
            cacheStore.remove(deviceId);
        }
        if (tmpDps != null && tmpDps.size() > 0) {
            List<BatchDps> itemList = new ArrayList<>(tmpDps.size());
            for (String item : tmpDps) {
                // Each stored string passes through TuyaSecurityManager.filterLocalProcessing with
                // the device id before being parsed back into a BatchDps.
                itemList.add(JSON.parseObject(TuyaSecurityManager.INSTANCE.filterLocalProcessing(deviceId, item), BatchDps.class));
            }
            // itemList is the shared remainder list; takeBatch removes from it, so later callbacks
            // see only what has not been sent.
            uploadToServer2(isBleModule, deviceId, itemList);
        }

    }

    private void uploadToServer2(boolean isBleModule, String deviceId, List<BatchDps> batchDpsList) {
        L.d(TAG, "uploadToServer() called with: deviceId = [" + deviceId + "], dpsList = [" + batchDpsList.size() + "]");
        logToTag("[cache] uploadToServer() called with: deviceId = [" + deviceId + "], dpsList = [" + batchDpsList.size() + "]");
        // Removes up to 100 entries from the front of batchDpsList; an empty result ends the
        // chain.
        List<BatchDps> batchList = takeBatch(batchDpsList);
        if (batchList.size() == 0) {
            L.d(TAG, "[upload] data upload over");
            logToTag("[upload] data upload over");
        } else {
            logToTag("[upload] uploadToServer size = " + batchList.size() + ", data = " + JSON.toJSONString(batchList));
            // Multimode devices report through reportMultimodeDps, others through reportDps, with
            // the same JSON array body.
            if (isBleModule) {
                uploadMultimode(isBleModule, deviceId, batchDpsList, batchList);
            } else {
                uploadBatch(isBleModule, deviceId, batchDpsList, batchList);
            }
        }
    }

    private void uploadBatch(final boolean isBleModule, final String deviceId, final List<BatchDps> batchDpsList, final List<BatchDps> batchList) {
        // The device id is passed as both of the first two arguments.
        uploader.reportDps(deviceId, deviceId, JSON.toJSONString(batchList), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean apiResult, String apiResultError) {
                // Non-retryable codes drop this chunk, but the unsent remainder on the next line
                // is kept either way.
                if (isRetryable(bizResponse)) {
                    cacheDps(batchList);
                }
                cacheDps(batchDpsList);
                logToTag("[upload][ERROR] size = " + batchList.size() + ",  msg = " + bizResponse.getErrorCode() + "  " + bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean apiResult, String apiResultError) {
                L.d(TAG, "upload bleDeviceDpReport  onSuccess " + apiResult);
                // Recursing with the same list sends the next chunk; the chain stops at the first
                // failure or when the list is empty.
                uploadToServer2(isBleModule, deviceId, batchDpsList);
                logToTag("[upload][SUCCESS] upload size = " + batchList.size() + "： upload result " + apiResult);
                L.d(TAG, "[upload][SUCCESS] upload size = " + batchList.size() + "： upload result " + apiResult);
            }
        });
    }

    private boolean isRetryable(BusinessResponse response) {
        String errorCode = response.getErrorCode();
        // Only these three codes are treated as permanent; every other code, including unknown
        // ones, is retried on the next flush.
        switch (errorCode) {
            case "ILLEGAL":
            case "PERMISSION_DENIED":
            case "NOT_EXISTS":
                return false;
        }
        return true;
    }

    private void logToTag(String log) {
        BleLogHub.INSTANCE.append(logTag, log);
    }

    private List<BatchDps> takeBatch(List<BatchDps> dpsList) {
        if (dpsList == null || dpsList.size() == 0) {
            return new ArrayList<BatchDps>();
        }
        // At most 100 per chunk; for example, 250 entries go out as 100, 100, then 50, and a
        // fourth call finds the list empty.
        final int takeCount = dpsList.size() > 100 ? 100 : dpsList.size();
        List<BatchDps> result = new ArrayList<>(takeCount);
        for (int idx = 0; idx < takeCount; idx++) {
            // Removing index 0 each time both builds the chunk in list order and shrinks the
            // caller's list.
            result.add(dpsList.remove(0));
        }
        return result;
    }

    private void uploadMultimode(final boolean isBleModule, final String deviceId, final List<BatchDps> batchDpsList, final List<BatchDps> batchList) {
        uploader.reportMultimodeDps(deviceId, deviceId, JSON.toJSONString(batchList), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean apiResult, String apiResultError) {
                L.d(TAG, "[MULTIMODE][upload] onFailure:" + bizResponse.getErrorCode() + "  " + bizResponse.getErrorMsg());
                if (isRetryable(bizResponse)) {
                    // Failed chunks go back under the multimode key built from the captured
                    // deviceId, unlike uploadBatch, which uses the current field.
                    appendDps(deviceId + multimodeSuffix, batchList);
                }
                appendDps(deviceId + multimodeSuffix, batchDpsList);
                logToTag("[MULTIMODE][upload][ERROR] size = " + batchList.size() + ",  msg = " + bizResponse.getErrorCode() + "  " + bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean apiResult, String apiResultError) {
                L.d(TAG, "[MULTIMODE] upload bleDeviceDpReport  onSuccess " + apiResult);
                uploadToServer2(isBleModule, deviceId, batchDpsList);
                logToTag("[MULTIMODE][upload][SUCCESS] upload size = " + batchList.size() + "： upload result " + apiResult);
                L.d(TAG, "[MULTIMODE][upload][SUCCESS] upload size = " + batchList.size() + "： upload result " + apiResult);
            }
        });
    }

    private boolean isBleModule(String devId) {
        DeviceRespBean respBean = ModuleBusiness.INSTANCE.getDeviceRespBean(devId);
        DeviceBean device = ModuleBusiness.INSTANCE.getDeviceBean(devId);
        // True only when cloud data, a device with a Wi-Fi product, and a non-empty communication
        // mode list all exist, and the first listed mode is BLE.
        if (respBean == null) {
            return false;
        } else if (device == null || !device.getProductBean().hasWifi()) {
            return false;
        }
        DeviceRespBean.CommunicationModule resBean = respBean.getCommunication();
        if (resBean == null) {
            return false;
        }
        List<DeviceRespBean.CommunicationModuleT> communicationModules = resBean.getCommunicationModes();
        if ((communicationModules != null) && (communicationModules.size() > 0)) {
            CommunicationEnum type = CommunicationEnum.getEnum(communicationModules.get(0).getType());
            return type == CommunicationEnum.BLE;
        }
        return false;
    }
}
