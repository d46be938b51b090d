/*
 * Turns BLE advertisements seen during provisioning scans into device results for a single
 * listener. A singleton registers one callback with the dispatcher and builds one scan request
 * whose found-device callback feeds the same handler. startScanWithSetting stores the setting and
 * listener, resets all per-scan state and starts both sources; stopScan drops the listener and
 * removes the request. Each advertisement is tried against parsers in a fixed order chosen by the
 * setting's scan types, and the first parser that yields a device reports it and ends handling.
 * scanSetting has to be set by startScanWithSetting before any advertisement arrives, because
 * every scan-type check reads it directly.
 */
package com.tuya.sdk.bluetooth;

import android.annotation.TargetApi;
import android.text.TextUtils;

import com.tuya.sdk.ble.core.bean.BLEScanDevBean;
import com.tuya.sdk.ble.core.business.ModuleBusiness;
import com.tuya.sdk.ble.core.manager.DeviceScanCache;
import com.tuya.sdk.ble.core.manager.ResetDeviceManager;
import com.tuya.sdk.blescan.FilterTypeEnum;
import com.tuya.sdk.blescan.LeScanResponse;
import com.tuya.sdk.blescan.ScanLeBean;
import com.tuya.sdk.blescan.ScanRequest;
import com.tuya.sdk.blescan.TuyaBleScanner;
import com.tuya.smart.android.ble.api.BleConfigType;
import com.tuya.smart.android.ble.api.LeScanSetting;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TuyaBleScanResponse;
import com.tuya.smart.android.ble.api.TyBleScanResponse;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.utils.TuyaBleUtil;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.TuyaBaseSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@TargetApi(18)
public final class BleConfigScanner {

    public static final String LOG_TAG = "tyble_Config_Scanner";

    /**
     * Unbound devices already reported in the current scan, matched by device UUID in
     * updateExistingDevice so each is reported once; iteration must hold the list's own lock.
     */
    public List<BLEScanDevBean> unbindList = Collections
            .synchronizedList(new ArrayList<BLEScanDevBean>());
    /**
     * Bound devices seen in the current scan; they are never reported, only handed once per UUID
     * to the reset check.
     */
    public List<BLEScanDevBean> bindList = Collections.synchronizedList(new ArrayList<BLEScanDevBean>());

    /**
     * Chooses which parsers run and whether repeated advertising data is dropped; replaced on
     * every start.
     */
    public LeScanSetting scanSetting;
    /**
     * Receives every result; set to null by stopScan so callbacks that arrive later report
     * nothing.
     */
    public TyBleScanResponse scanResponse;
    /**
     * Used only as the request's initial duration, in milliseconds; each start overwrites it with
     * the setting's timeout.
     */
    public static final int SCAN_DURATION = 30 * 1000;
    public ScanRequest scanRequest;

    public static BleConfigScanner instance;
    /**
     * Keys of advertising data already accepted while repeat filtering is on; emptied at each
     * start.
     */
    public CopyOnWriteArrayList<String> scannedKeys = new CopyOnWriteArrayList<>();
    /**
     * Partial beacon frame sets keyed by beacon device id, kept until a set is complete.
     */
    public Map<String, BeaconCollector> beaconCollectors = new ConcurrentHashMap<>();

    public static synchronized BleConfigScanner getInstance() {
        if (instance == null) {
            instance = new BleConfigScanner();
        }
        return instance;
    }

    /**
     * Both the dispatcher listener and the request's onDeviceFounded route into handleScanLeBean,
     * so the two sources share one filtering and reporting path.
     */
    public BleConfigScanner() {
        ScanLeDispatcher.getInstance()
                .setScanLeListener(new ScanLeDispatcher.ScanLeListener() {
                    @Override
                    public void onScanLe(ScanLeBean scanLeBean) {
                        handleScanLeBean(scanLeBean);
                    }
                });
        scanRequest = new ScanRequest.Builder()
                .setType(FilterTypeEnum.ADD)
                .setDuration(SCAN_DURATION)
                .setTag("BLEConfigScanner")
                .setResponse(new LeScanResponse() {
                    @Override
                    public void onScanStart() {
                        L.d(LOG_TAG, "onScanStart() called");
                    }

                    @Override
                    public void onScanStop() {
                        L.d(LOG_TAG, "onScanStop() called");
                        // Only a listener of the subtype that has onScanStop is told the scan
                        // ended; a plain listener gets no stop notice.
                        if (scanResponse != null && scanResponse instanceof TuyaBleScanResponse) {
                            ((TuyaBleScanResponse) scanResponse).onScanStop("SCAN_TIMEOUT_OR_ERROR");
                        }
                    }

                    @Override
                    public void onDeviceFounded(ScanLeBean scanLeBean) {
                        handleScanLeBean(scanLeBean);
                    }

                    @Override
                    public void onScanCancel() {
                        L.d(LOG_TAG, "onScanCancel() called");
                        // Cancellation passes a different reason string from timeout or error, so
                        // the listener can tell the two apart.
                        if (scanResponse != null && scanResponse instanceof TuyaBleScanResponse) {
                            ((TuyaBleScanResponse) scanResponse).onScanStop("SCAN_CANCEL");
                        }
                    }
                })
                .build();
    }

    /**
     * Parser order is NORMAL, third-party, mesh, sig mesh, beacon, QR, single; a parser that
     * yields nothing lets the advertisement fall through to the next enabled one.
     */
    private void handleScanLeBean(final ScanLeBean scanLeBean) {
        // NORMAL bypasses repeat filtering and every parser, reporting each advertisement raw,
        // even when other scan types are also set.
        if (hasNormalScan()) {
            reportRawDevice(scanLeBean);
            return;
        }
        // The class lock serialises both callback sources, so the check-then-add in isNewScan and
        // the collector updates cannot interleave.
        synchronized (BleConfigScanner.class) {
            // With repeat filtering on, advertising data seen before in this scan is dropped
            // before any parser runs.
            if (!isNewScan(scanLeBean)) {
                return;
            }

            //第三方扫描处理
            ScanDeviceBean bean = ThirdPartyScanner.getInstance()
                    .parseDevice(scanLeBean.device, scanLeBean.name, scanLeBean.address, scanLeBean.rssi, scanLeBean.scanRecord);
            // A third-party match always ends handling, whatever scan types are set, and is
            // dropped silently when no listener is present.
            if (bean != null) {
                L.w(LOG_TAG, "onDeviceFounded: third protocol  device " + bean.getMac());
                if (scanResponse != null) {
                    scanResponse.onResult(bean);
                }
                return;
            }

            //MeshProvision配网扫描处理
            if (hasMeshScan()) {
                ScanDeviceBean meshBean = MeshScanParser.parseMeshDevice(scanLeBean.name, scanLeBean.address, scanLeBean.rssi, scanLeBean.scanRecord);
                // A failed mesh parse or a missing listener falls through to the later parsers
                // instead of returning.
                if (meshBean != null && scanResponse != null) {
                    L.i(LOG_TAG, "tuyaMesh  , getMac = " + meshBean.getMac() + ",isBind = " + meshBean.getIsbind());
                    scanResponse.onResult(meshBean);
                    return;
                }
            }
            //SigMesh扫描
            if (hasSigMeshScan()) {
                ScanDeviceBean sigmeshBean = MeshScanParser.parseSigMeshDevice(scanLeBean.name, scanLeBean.address, scanLeBean.rssi, scanLeBean.scanRecord);
                if (sigmeshBean != null && scanResponse != null) {
                    L.i(LOG_TAG, "SigMesh  , getMac = " + sigmeshBean.getMac() + ",isBind = " + sigmeshBean.getIsbind());
                    scanResponse.onResult(sigmeshBean);
                    return;
                }
            }

            //Beacon配网扫描处理
            if (hasBeaconScan()) {
                BeaconFrame beaconFrame = BeaconParser.parseFrame(scanLeBean.scanRecord);
                // Frame type 1 is gathered over several advertisements per device id before
                // anything is reported.
                if (beaconFrame != null && beaconFrame.getFrameType() == 1) {
                    L.d(LOG_TAG, "found beacon device");
                    BeaconCollector beaconCollector = beaconCollectors.get(beaconFrame.getDeviceId());
                    if (beaconCollector == null) {
                        beaconCollector = new BeaconCollector();
                        beaconCollectors.put(beaconFrame.getDeviceId(), beaconCollector);
                    }
                    beaconCollector.addFrame(beaconFrame);
                    //完整采集一组数据，就认为找到了设备，否则就持续监听该设备
                    if (beaconCollector.isComplete()) {
                        // The collector is removed before reporting, so a later frame from the
                        // same device starts a fresh collection.
                        beaconCollectors.remove(beaconFrame.getDeviceId());
                        L.i(LOG_TAG, "onBeaconDeviceFound: bean = " + beaconCollector);
                        BLEScanDevBean bleScanDevBean = BeaconParser.createScanDevBean(
                                scanLeBean.name,
                                scanLeBean.address,
                                scanLeBean.rssi,
                                beaconCollector);
                        // This path caches and reports without touching unbindList, so
                        // updateExistingDevice does not deduplicate completed beacons.
                        DeviceScanCache.INSTANCE.addNewScanDevBean(bleScanDevBean,
                                DeviceScanCache.INSTANCE.mUnbindDeviceList);
                        reportBleDevice(bleScanDevBean);
                    }
                    // Returns even while the set is incomplete, so partial beacon frames never
                    // reach the QR or single parsers.
                    return;
                }
                //分享设备判断
                if (beaconFrame != null && beaconFrame.getFrameType() == 5) {
                    // Frame type 5 builds a share device whose MAC comes from the frame bytes; the
                    // frame's device id fills both id arguments.
                    BLEScanDevBean shareDevice = new BLEScanDevBean(
                            scanLeBean.name,
                            scanLeBean.address,
                            scanLeBean.rssi,
                            ByteUtils2.toMacString(beaconFrame.getMacBytes()));
                    shareDevice.setBLEDevBeanInfo(true,
                            true,
                            0,
                            beaconFrame.getProductId(),
                            null,
                            null,
                            beaconFrame.getDeviceId(),
                            beaconFrame.getDeviceId(),
                            false,
                            false,
                            400,
                            500);
                    // Membership in the account's list is checked here by MAC only, unlike
                    // handleShareDevice.
                    handleBeaconShare(shareDevice);
                    return;
                }
            }

            //二维码扫描且是二维码设备
            if (hasSingleQrScan()) {
                BLEScanDevBean bleScanDevBean = AdvDataDecoder.parseScanDevBean(scanLeBean.name,
                        scanLeBean.address, scanLeBean.rssi, scanLeBean.scanRecord);
                if (bleScanDevBean != null && bleScanDevBean.isQRDevice) {
                    if (!bleScanDevBean.isShare) {
                        classifyDevice(bleScanDevBean);
                    } else {
                        handleShareDevice(bleScanDevBean);
                    }
                    return;
                }
            }

            //单模扫描
            if (hasSingleScan()) {
                BLEScanDevBean bleScanDevBean = AdvDataDecoder.parseScanDevBean(scanLeBean.name,
                        scanLeBean.address, scanLeBean.rssi, scanLeBean.scanRecord);
                if (bleScanDevBean != null && !bleScanDevBean.isQRDevice) {
                    if (!bleScanDevBean.isShare) {
                        classifyDevice(bleScanDevBean);
                    } else {
                        handleShareDevice(bleScanDevBean);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Each has…Scan method walks the setting's type list once per advertisement and returns true
     * on the first matching type.
     */
    private boolean hasSingleQrScan() {
        for (ScanType scanType : scanSetting.getScanTypeList()) {
            if (scanType == ScanType.SINGLE_QR) {
                return true;
            }
        }
        return false;
    }

    private boolean hasSigMeshScan() {
        for (ScanType scanType : scanSetting.getScanTypeList()) {
            if (scanType == ScanType.SIG_MESH) {
                return true;
            }
        }
        return false;
    }

    private boolean hasMeshScan() {
        for (ScanType scanType : scanSetting.getScanTypeList()) {
            if (scanType == ScanType.MESH) {
                return true;
            }
        }
        return false;
    }

    private boolean hasBeaconScan() {
        for (ScanType scanType : scanSetting.getScanTypeList()) {
            if (scanType == ScanType.TY_BEACON) {
                return true;
            }
        }
        return false;
    }

    private boolean hasSingleScan() {
        for (ScanType scanType : scanSetting.getScanTypeList()) {
            if (scanType == ScanType.SINGLE) {
                return true;
            }
        }
        return false;
    }

    private boolean hasNormalScan() {
        for (ScanType scanType : scanSetting.getScanTypeList()) {
            if (scanType == ScanType.NORMAL) {
                return true;
            }
        }
        return false;
    }

    /**
     * Filter off means every advertisement passes; with it on, a null key is dropped and the first
     * advertisement with a given key wins.
     */
    private boolean isNewScan(ScanLeBean leBean) {
        if (!scanSetting.isRepeatFilter()) {
            return true;
        }
        String key = getRecordKey(leBean.scanRecord);
        if (key == null || scannedKeys.contains(key)) {
            return false;
        }
        scannedKeys.add(key);
        return true;
    }

    /**
     * Keys on the manufacturer-specific field (AD type 255) when present, else on the whole
     * record; two advertisements that differ only outside that field therefore share a key, and
     * the second is dropped.
     */
    public static String getRecordKey(byte[] scanRecord) {
        byte[] origin = AdvDataDecoder.findAdvData(255, scanRecord);
        if (origin != null) {
            scanRecord = origin;
        }
        return scanRecord != null ? ByteEncoder.encode(scanRecord) : null;
    }

    /**
     * Skips devices whose MAC is already in the account's list or whose UUID is already in
     * unbindList; others are added, cached and reported only if the asynchronous bind check
     * answers true.
     */
    private void handleBeaconShare(final BLEScanDevBean curBean) {
        L.i(LOG_TAG, "beaconShareLogic called. curBean.devMac = " + curBean.mac);
        if (isMacInDeviceList(curBean,
                ModuleBusiness.INSTANCE.getDeviceRespBeanList())) {
            return;
        }
        if (updateExistingDevice(curBean, unbindList)) {
            L.d(LOG_TAG, "beaconShareLogic: already in unbind list");
            return;
        }
        ResetDeviceManager
                .INSTANCE
                .checkBeaconBindStatus(curBean, new ResetDeviceManager.ResetCheckCallback() {
                    @Override
                    public void onChecked(boolean isNeedToUnBind) {
                        if (isNeedToUnBind) {
                            unbindList.add(curBean);
                            DeviceScanCache.INSTANCE.addNewScanDevBean(curBean,
                                    DeviceScanCache.INSTANCE.mUnbindDeviceList);
                            reportBleDevice(curBean);
                        }
                    }

                });
    }


    /**
     * A bound share device already in the account's list by UUID or MAC is ignored. An unbound one
     * is reported at once, and a bound one only after the reset check approves.
     */
    private void handleShareDevice(final BLEScanDevBean curBean) {
        L.i(LOG_TAG, "shareLogic called. curBean.devUuid = " + curBean.devUuId);
        if (curBean.isBind && isInDeviceList(curBean,
                ModuleBusiness.INSTANCE.getDeviceRespBeanList())) {
            return;
        }
        if (updateExistingDevice(curBean, unbindList)) {
            L.d(LOG_TAG, "shareLogic: already in unbind list");
            return;
        }
        if (curBean.isBind) {
            ResetDeviceManager
                    .INSTANCE
                    .checkDeviceForReset(curBean, new ResetDeviceManager.ResetCheckCallback() {
                        @Override
                        public void onChecked(boolean isNeedToReport) {
                            if (isNeedToReport) {
                                unbindList.add(curBean);
                                DeviceScanCache.INSTANCE.addNewScanDevBean(curBean,
                                        DeviceScanCache.INSTANCE.mUnbindDeviceList);
                                reportBleDevice(curBean);
                            }
                        }

                    });
        } else {
            unbindList.add(curBean);
            DeviceScanCache.INSTANCE.addNewScanDevBean(curBean,
                    DeviceScanCache.INSTANCE.mUnbindDeviceList);
            reportBleDevice(curBean);
        }
    }

    /**
     * Bound devices go to bindList and the reset check without a callback, so they are never
     * reported here. Unbound devices are listed, cached and reported. A repeated UUID only
     * refreshes the stored entry.
     */
    private void classifyDevice(BLEScanDevBean bleScanDevBean) {
        if (bleScanDevBean.isBind) {
            if (updateExistingDevice(bleScanDevBean, bindList)) {
                return;
            }
            bindList.add(bleScanDevBean);
            ResetDeviceManager.INSTANCE.checkDeviceForReset(bleScanDevBean);
        } else {
            if (updateExistingDevice(bleScanDevBean, unbindList)) {
                return;
            }
            unbindList.add(bleScanDevBean);
            DeviceScanCache.INSTANCE.addNewScanDevBean(bleScanDevBean,
                    DeviceScanCache.INSTANCE.mUnbindDeviceList);
            reportBleDevice(bleScanDevBean);
        }
    }

    private boolean updateExistingDevice(BLEScanDevBean curBean, List<BLEScanDevBean> devices) {
        // A synchronized list requires a manual lock while iterating; without it a concurrent add
        // could break the loop.
        synchronized (devices) {
        for (BLEScanDevBean devBean : devices) {
            // Matches on UUID, and when the address differs calls copyObj on the stored bean with
            // the new one. It returns true either way, so callers neither re-add nor re-report.
            if (devBean.isDevUUIDEquals(curBean)) {
                if (!devBean.isAddressEquals(curBean)) {
                    devBean.copyObj(curBean);
                }
                return true;
            }
        }
        }
        return false;
    }

    private boolean macEquals(String mac1, String mac2) {
        // An empty MAC on either side never matches; otherwise both are normalised by convertMac
        // before comparing.
        if (TextUtils.isEmpty(mac1) || TextUtils.isEmpty(mac2)) {
            return false;
        }
        return Objects.equals(TuyaBleUtil.convertMac(mac1), TuyaBleUtil.convertMac(mac2));
    }

    private boolean isInDeviceList(BLEScanDevBean curBean, List<DeviceRespBean> devList) {
        if (devList == null || devList.size() == 0) {
            return false;
        }
        for (DeviceRespBean devBean : devList) {
            // A UUID match or a normalised MAC match is enough to count as already present.
            if (TextUtils.equals(devBean.getUuid(), curBean.devUuId) || macEquals(devBean.getMac(), curBean.mac)) {
                return true;
            }
        }

        return false;
    }

    private boolean isMacInDeviceList(BLEScanDevBean curBean, List<DeviceRespBean> devList) {
        if (devList == null || devList.size() == 0) {
            return false;
        }
        for (DeviceRespBean devBean : devList) {
            String devMac = devBean.getMac();
            // Only list MACs containing colons are stripped and uppercased, e.g.
            // "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF"; the comparison with curBean.mac is exact
            // and case-sensitive.
            if (!TextUtils.isEmpty(devMac) && devMac.contains(":")){
                devMac = devMac.replaceAll(":", "").toUpperCase();
            }
            if (TextUtils.equals(devMac, curBean.mac)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Maps category to config type: 100, 200, 300 and 400 each pick one, and any other category
     * leaves it unset. Under 200 the device type decides, e.g. 413 gives CAT1 and 306 falls to
     * WIFI.
     */
    private synchronized void reportBleDevice(BLEScanDevBean bleScanDevBean) {
        if (scanResponse != null) {
            L.i(LOG_TAG, "onScanDeviceFound isShare = " + bleScanDevBean.isShare
                    + ", isBind = " + bleScanDevBean.isBind + ",uuid = " + bleScanDevBean.devUuId
                    + ", type =" + bleScanDevBean.deviceType + ", mac = " + bleScanDevBean.address);
            ScanDeviceBean deviceBean = new ScanDeviceBean();
            deviceBean.setId(bleScanDevBean.devUuId);
            deviceBean.setName("");
            deviceBean.setProviderName(BleConfigType.PROVIDER_SINGLE_BLE.getType());
            if (bleScanDevBean.category == 100) {
                deviceBean.setConfigType(BleConfigType.CONFIG_TYPE_SINGLE.getType());
            } else if (bleScanDevBean.category == 200) {
                switch (bleScanDevBean.deviceType) {
                    case 305:
                        deviceBean.setConfigType(BleConfigType.CONFIG_TYPE_WIFI_P3_PLUS_BLE_FIRST.getType());
                        break;
                    case 405:
                        deviceBean.setConfigType(BleConfigType.CONFIG_TYPE_WIFI_P4_PLUS_BLE_FIRST.getType());
                        break;
                    case 303:
                    case 413:
                        deviceBean.setConfigType(BleConfigType.CONFIG_TYPE_CAT1.getType());
                        break;
                    default:
                        deviceBean.setConfigType(BleConfigType.CONFIG_TYPE_WIFI.getType());
                        break;
                }
            } else if (bleScanDevBean.category == 300) {
                deviceBean.setConfigType(BleConfigType.CONFIG_TYPE_ZIG_BEE.getType());
            } else if (bleScanDevBean.category == 400) {
                deviceBean.setConfigType(BleConfigType.CONFIG_TYPE_BEACON.getType());
            }
            deviceBean.setDeviceType(bleScanDevBean.deviceType);
            deviceBean.setAddress(bleScanDevBean.address);
            deviceBean.setUuid(bleScanDevBean.devUuId);
            deviceBean.setMac(bleScanDevBean.mac);
            // The product id is left out only when the device is both shared and bound.
            if (!bleScanDevBean.isShare || !bleScanDevBean.isBind) {
                deviceBean.setProductId(bleScanDevBean.productId);
            }
            deviceBean.setFlag(bleScanDevBean.flag);
            deviceBean.setIsbind(bleScanDevBean.isBind);
            scanResponse.onResult(deviceBean);
        }
    }

    /**
     * Raw results carry only MAC, name, an unbound flag and the decoded record; no id or UUID is
     * set.
     */
    private synchronized void reportRawDevice(ScanLeBean leBean) {
        if (scanResponse != null) {
            ScanDeviceBean deviceBean = new ScanDeviceBean();
            deviceBean.setMac(leBean.address);
            deviceBean.setIsbind(false);
            deviceBean.setName(leBean.name);
            deviceBean.setData(BleFrameCodec.decode(leBean.scanRecord));
            scanResponse.onResult(deviceBean);
        }
    }

    /**
     * After clearing, unbound devices can be reported again in the same scan, unless repeat
     * filtering still drops their advertising data.
     */
    public void clearUnbindList() {
        unbindList.clear();
    }

    /**
     * 配网扫描
     *
     * @param scanSetting 扫描设置
     * @param listener    扫描监听
     */
    public void startScanWithSetting(LeScanSetting scanSetting,
                                     TyBleScanResponse listener) {
        this.scanSetting = scanSetting;
        this.scanResponse = listener;
        scanRequest.setDuration(scanSetting.getTimeout());
        // Per-scan state is reset before the request is added, so the previous scan's lists and
        // keys cannot suppress new results.
        unbindList.clear();
        bindList.clear();
        scannedKeys.clear();
        beaconCollectors.clear();
        DeviceScanCache.INSTANCE.clearCache();
        L.d(LOG_TAG, "startScanWith startScanWith: request = " + scanRequest);
        // The request is registered with the scanner before the dispatcher starts, so both sources
        // are active for the new setting.
        TuyaBleScanner.newInstance(TuyaBaseSdk.getApplication()).addScanRequest(scanRequest);
        ScanLeDispatcher.getInstance().start();
    }

    /**
     * Convenience wrapper that builds a setting with one scan type and the given timeout.
     */
    public void startScan(int scanSeconds,
                          ScanType scanType,
                          TyBleScanResponse listener) {
        LeScanSetting setting = new LeScanSetting.Builder()
                .setTimeout(scanSeconds)
                .addScanType(scanType)
                .build();
        startScanWithSetting(setting, listener);
    }

    public void stopScan() {
        // The listener is cleared before the request is removed, so an onScanCancel arriving
        // afterwards forwards nothing.
        scanResponse = null;
        TuyaBleScanner.newInstance(TuyaBaseSdk.getApplication()).removeScanRequest(scanRequest);
    }

}
