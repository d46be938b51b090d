/*
 * Watches BLE advertisements from a registered set of devices that carry a beacon key, and turns
 * matching frames into decoded data-point beans for a BeaconListener. startScanning fills the
 * devices and beaconKeys maps, both keyed by device UUID. It then keeps re-adding one cached
 * ScanRequest from the main-thread handler, and the scanner delivers each frame to
 * onDeviceFounded. That method drops repeated raw frames, parses the beacon, looks up the device,
 * decrypts the payload or takes it as is, drops repeated sequence suffixes per device and notifies
 * the listener. stopScan and removeDevices withdraw the request and cancel the re-add loop.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.bouncycastle.crypto.InvalidCipherTextException;
import com.tuya.sdk.ble.core.bean.BLEDpBean;
import com.tuya.sdk.blescan.FilterTypeEnum;
import com.tuya.sdk.blescan.LeScanResponse;
import com.tuya.sdk.blescan.ScanLeBean;
import com.tuya.sdk.blescan.ScanRequest;
import com.tuya.sdk.blescan.TuyaBleScanner;
import com.tuya.sdk.blescan.utils.SafeHandler;
import com.tuya.sdk.sigmesh.util.SecureUtils;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;
import com.tuya.smart.sdk.TuyaBaseSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BeaconScanner implements LeScanResponse {
    public static final String TAG = "tyble_BeaconScanner";

    /**
     * Lifetime of each scan request in milliseconds (180 000); the re-add loop in startScanning
     * runs a little more often than this.
     */
    public static final long SCAN_DURATION = 180 * 1000;

    public Handler handler = new SafeHandler(Looper.getMainLooper());

    /**
     * Starts at -1 and holds the suffix of the last frame accepted from any device. The sequence
     * check itself uses lastSequences, kept per device, so devices do not drop each other's frames.
     */
    public long lastSequence = -1;

    /**
     * Last accepted suffix per beacon UUID; a frame whose suffix equals the stored one is dropped
     * as a repeat. Neither stopScan nor removeDevices clears it, so stored values carry over into
     * later scans.
     */
    private Map<String, Long> lastSequences = new HashMap<>(8);

    public Map<String, DeviceBean> devices = new HashMap<>(8);

    /**
     * Hex keys of recently seen raw frames, used to drop identical advertisements before parsing.
     */
    public Set<String> recentFrameKeys = new HashSet<>(32);

    /**
     * Beacon key per device UUID, used as key material when a frame's getRssi() value is 2.
     */
    public Map<String, String> beaconKeys = new HashMap<>(8);

    public BeaconListener listener;

    public ScanRequest scanRequest;

    /**
     * If AdvDataDecoder extracts a field from the record, that field is hex-encoded as the key
     * instead of the whole record; a null record with no extracted field gives a null key.
     */
    public static String frameKey(byte[] frame) {
        String key;
        byte[] adv = AdvDataDecoder.decodeAdv(255, frame);
        if (adv != null) {
            frame = adv;
        }
        if (frame != null) {
            key = HexUtils3.toHexString(frame);
        } else {
            key = null;
        }
        return key;
    }

    /**
     * Builds the request once and caches it, so the add and remove calls refer to the same object
     * and removeScanRequest can match the request that was added.
     */
    private ScanRequest buildScanRequest() {
        if (scanRequest == null) {
            scanRequest = new ScanRequest.Builder().setType(FilterTypeEnum.ADD)
                    .setDuration(SCAN_DURATION)
                    .setTag(TAG)
                    .setResponse(this)
                    .build();
        }
        return scanRequest;
    }

    public void stopScan() {
        ScanRequest request = buildScanRequest();
        TuyaBleScanner.newInstance(TuyaBaseSdk.getApplication())
                .removeScanRequest(request);
        devices.clear();
        beaconKeys.clear();
        recentFrameKeys.clear();
        // Cancels the pending re-add Runnable; without this, the loop in startScanning would
        // register the request again.
        handler.removeCallbacksAndMessages(null);
    }

    public void setListener(BeaconListener listener) {
        this.listener = listener;
    }

    /**
     * Only devices whose biz props carry a non-empty beacon key are tracked. The maps are added
     * to, not replaced, so repeated calls accumulate devices.
     */
    public void startScanning(List<DeviceBean> deviceList) {
        if (deviceList == null) {
            return;
        }
        for (DeviceBean deviceBean : deviceList) {
            DeviceBizPropBean bizPropBean = deviceBean.getDeviceBizPropBean();
            if (bizPropBean != null && !TextUtils.isEmpty(bizPropBean.getBeaconKey())) {
                devices.put(deviceBean.getUuid(), deviceBean);
                beaconKeys.put(deviceBean.getUuid(), bizPropBean.getBeaconKey());
            }
        }
        if (devices.isEmpty() || beaconKeys.isEmpty()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                ScanRequest request = buildScanRequest();
                TuyaBleScanner.newInstance(TuyaBaseSdk.getApplication())
                        .addScanRequest(request);
                // Re-posts itself every 177 000 ms (180 000 − 3000), so a fresh request is added
                // before the previous one's duration runs out.
                handler.postDelayed(this, SCAN_DURATION - 3000);
            }
        });
    }

    @Override
    public void onDeviceFounded(ScanLeBean scanLeBean) {
        // Locks on the class, so frames are handled one at a time across every scanner instance.
        synchronized (BeaconScanner.class) {
            String uuid;
            byte[] serviceData = null;
            String key = frameKey(scanLeBean.scanRecord);
            if (recentFrameKeys.contains(key)) {
                return;
            }

            recentFrameKeys.add(key);

            // Example: when the 32nd distinct key is added, the whole set is cleared, so the
            // filter only covers frames seen since the last clear.
            if (recentFrameKeys.size() >= 32) {
                recentFrameKeys.clear();
            }
            BeaconData beacon;
            beacon = BeaconParser.parseBeacon(scanLeBean.scanRecord);
            if (beacon == null) {
                return;
            }

            DeviceBean deviceBean = devices.get(beacon.getBeaconUuid());
            if (deviceBean == null) {
                return;
            }
            // Fires for any frame from a tracked device, before decryption and the sequence check
            // have run.
            if (listener != null) {
                listener.onDeviceFound(deviceBean.getDevId());
            }

            // The getRssi() value selects how the payload is read: 1 uses the device's local key,
            // 2 uses the stored beacon key and 0 takes the service data as it is. Any other value
            // leaves serviceData null, and the frame is dropped.
            if (beacon.getRssi() == 1 || beacon.getRssi() == 2) {
                if (beacon.getRssi() == 1) {
                    uuid = deviceBean.getLocalKey();
                } else {
                    uuid = beaconKeys.get(beacon.getBeaconUuid());
                }
                if (TextUtils.isEmpty(uuid)) {
                    return;
                }
                byte[] seconds = beacon.buildPayload();
                try {
                    // The hex key is decoded to bytes and hashed with MD5 to form the cipher key,
                    // and buildPayload's bytes are passed alongside it. A cipher exception is only
                    // printed and leaves serviceData null.
                    byte[] sessionKey = MD5Util.computeMD5Hash(HexUtils.hexToBytes(uuid));
                    serviceData = SecureUtils.decrypt(beacon.getServiceData(), sessionKey, seconds, 4);
                } catch (InvalidCipherTextException | IllegalStateException e) {
                    e.printStackTrace();
                }
            } else if (beacon.getRssi() == 0) {
                serviceData = beacon.getServiceData();
            }

            if (serviceData == null) {
                return;
            }
            Long lastSeq = lastSequences.get(beacon.getBeaconUuid());
            // Only a suffix equal to the device's last one counts as a repeat; a lower or higher
            // value is accepted and stored.
            if (lastSeq != null && beacon.getSuffixValue() == lastSeq) {
                return;
            }
            lastSequences.put(beacon.getBeaconUuid(), (long) beacon.getSuffixValue());
            lastSequence = beacon.getSuffixValue();

            BLEDpBean dpBean = BeaconParser.parseDpData(serviceData);
            if (listener != null) {
                listener.onBeaconData(deviceBean.devId, beacon.getSuffixValue(), dpBean);
            }
        }
    }

    @Override
    public void onScanStart() {
        L.d(TAG, "onScanStart() called");
    }

    @Override
    public void onScanStop() {
        L.d(TAG, "onScanStop() called");
    }

    @Override
    public void onScanCancel() {
        L.d(TAG, "onScanCancel() called");
    }

    public interface BeaconListener {
        void onDeviceFound(String devId);

        void onBeaconData(String devId, long seqNum, BLEDpBean dpBean);
    }

    public void removeDevices(List<DeviceBean> deviceBeans) {
        if (deviceBeans == null || deviceBeans.isEmpty()) {
            return;
        }

        for (DeviceBean deviceBean : deviceBeans) {
            devices.remove(deviceBean.getUuid());
            beaconKeys.remove(deviceBean.getUuid());
        }
        // Once no tracked device is left, the request is withdrawn and the re-add loop is
        // cancelled; recentFrameKeys is cleared but lastSequences keeps its entries.
        if (devices.isEmpty() || beaconKeys.isEmpty()) {
            TuyaBleScanner.newInstance(TuyaBaseSdk.getApplication())
                    .removeScanRequest(buildScanRequest());
            recentFrameKeys.clear();
            handler.removeCallbacksAndMessages(null);
        }
    }
}
