/*
 * Base class for a Bluetooth LE device controller that forwards app commands to a BLE flow object
 * and turns that flow's callbacks into abstract hooks for subclasses. setControllerBean copies the
 * device identifiers into connectParam and calls initDeviceFlow, which on the first call creates
 * the flow for the device type and registers seven listener objects. Those listeners route
 * connection status, dp reports, device requests, activation status, two data channel variants and
 * LE audio events back into this class. Data channel results are parsed, reported to the server in
 * batches of at most 100 entries through dpReportService, and end in one success or failure call
 * to the stored DataChannelListener, which is then cleared. bleFlow is assigned in initDeviceFlow,
 * so setControllerBean has to run before any method that dereferences it.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;
import com.tuya.sdk.ble.core.bean.DataParseBean;
import com.tuya.sdk.ble.core.bean.DpsCombine;
import com.tuya.sdk.ble.core.bean.DpsQueryDp;
import com.tuya.sdk.ble.core.bean.FileTransferInfo;
import com.tuya.sdk.ble.core.bean.WiFiDevInfo;
import com.tuya.sdk.ble.core.controller.bean.ControllerBean;
import com.tuya.sdk.ble.core.packet.bean.AudioControlProvideSpeech;
import com.tuya.sdk.ble.core.packet.bean.AudioControlStartSpeech;
import com.tuya.sdk.ble.core.packet.bean.AudioData;
import com.tuya.sdk.ble.core.protocol.ITuyaBleFlow;
import com.tuya.sdk.ble.core.protocol.api.ActionProgressResponse;
import com.tuya.sdk.ble.core.protocol.api.ActionResponse;
import com.tuya.sdk.ble.core.protocol.api.ConnectActionResponse;
import com.tuya.sdk.ble.core.protocol.api.OnBleConnectStatusListener;
import com.tuya.sdk.ble.core.protocol.api.OnBleDeviceRequestListener;
import com.tuya.sdk.ble.core.protocol.api.OnBleDpsReceiveListener;
import com.tuya.sdk.ble.core.protocol.api.OnMultiModeDevStatusListener;
import com.tuya.sdk.ble.core.protocol.entity.BleDps;
import com.tuya.sdk.ble.core.protocol.entity.ChannelDataDps;
import com.tuya.sdk.ble.core.protocol.entity.ConnectOpt;
import com.tuya.sdk.ble.core.protocol.entity.ConnectParam;
import com.tuya.sdk.ble.core.protocol.entity.ConnectRsp;
import com.tuya.sdk.ble.core.protocol.entity.DevRequest;
import com.tuya.sdk.ble.core.protocol.entity.DeviceActivatorStatus;
import com.tuya.sdk.ble.core.protocol.entity.DeviceInfoRsp;
import com.tuya.sdk.ble.core.security.TuyaSecurityManager;
import com.tuya.sdk.blelib.utils.StringUtils;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.api.BluetoothBondStateBean;
import com.tuya.smart.android.ble.api.DataChannelListener;
import com.tuya.smart.android.ble.api.DataCustom2ChannelListener;
import com.tuya.smart.android.ble.api.DataCustomChannelListener;
import com.tuya.smart.android.ble.api.DevIotDataBean;
import com.tuya.smart.android.ble.api.DeviceDataBean;
import com.tuya.smart.android.ble.api.OnBleDataTransferListener;
import com.tuya.smart.android.ble.api.OnBleIoTChannelListener;
import com.tuya.smart.android.ble.api.OnBleSendChannelListener;
import com.tuya.smart.android.ble.api.OnBleToDeviceListener;
import com.tuya.smart.android.ble.api.audio.TuyaLEAudioDataArgs;
import com.tuya.smart.android.ble.api.audio.TuyaLEAudioEnum;
import com.tuya.smart.android.ble.api.audio.TuyaLEAudioProvideArgs;
import com.tuya.smart.android.ble.api.audio.TuyaLEAudioStartArgs;
import com.tuya.smart.android.ble.connect.api.OnBleConnectStatusChangeListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.interior.log.ITuyaLogPlugin;
import com.tuya.smart.sdk.api.IResultCallback;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Subclasses supply the abstract hooks and, since the class is a Handler.Callback, the message
 * handling for the SafeHandler below.
 */
public abstract class BleDeviceController2 implements DeviceController, Handler.Callback {
    public static final String SSID_KEY = "ssid";
    public static final String PACKET_MAX_SIZE_KEY = "packetMaxSize";
    public static final String ENV_KEY = "env";
    public static final String TOKEN_KEY = "token";
    public static final String LOG_TAG = "tyble_BleDeviceController";
    public static final String MAC_KEY = "mac";
    public static final String PWD_KEY = "pwd";
    public static final String REGION_KEY = "region";
    /**
     * Send lock shared by startIotDataTransfer and transferDataApp2Device: taken with
     * compareAndSet(false, true) and set back to false on every exit after it was taken, so a
     * second send fails until the first one finishes.
     */
    public final AtomicBoolean iotSending = new AtomicBoolean(false);
    /**
     * Passed to DataCustomChannelListener.onDataFinish when the data channel succeeds;
     * syncDpsFromDevice puts locally processed dps here under "local_processing_dps_data".
     */
    public final Map<String, Object> extraData = new HashMap<>();
    //ble连接状态回调
    public final List<OnBleConnectStatusListener> connectStatusListeners = new CopyOnWriteArrayList<>();
    //ble连接状态改变回调
    public final OnBleConnectStatusChangeListener connectStatusChangeListener = new OnBleConnectStatusChangeListener() {
        @Override
        public void onStatusChanged(String devId, String status) {
            L.i(LOG_TAG, "onBleConnectStatusChangeListener state:" + status);
            notifyConnectStatusListeners(status);
            onConnectStatusChanged(devId, status);
        }
    };
    //dps上报回调
    public final OnBleDpsReceiveListener dpsReceiveListener = new OnBleDpsReceiveListener() {
        @Override
        public void onDpsUpload(BleDps dps) {
            L.d(LOG_TAG, "onBleDpsReceiveListener dps:" + JSON.toJSONString(dps));
            onDpsReport(dps);
        }
    };
    //配网状态回调
    public final OnMultiModeDevStatusListener activatorStatusListener = new OnMultiModeDevStatusListener() {
        @Override
        public void onActivatorStatusChanged(DeviceActivatorStatus activatorStatus) {
            // The paired flag is only logged here; the status itself goes to the subclass.
            L.d(LOG_TAG, "onActivatorStatusListener type:" + activatorStatus.typeValue + ", isPaired:" + pairChecker.isPaired());
            onActivatorStatus(activatorStatus);
        }
    };
    /**
     * Runs on the main looper with this controller as callback, and the same handler is given to
     * cacheManager.
     */
    public SafeHandler handler = new SafeHandler(Looper.getMainLooper(), this);
    public ITuyaBleFlow bleFlow;
    public OnBleToDeviceListener toDeviceListener;
    public OnBleIoTChannelListener iotChannelListener;
    /**
     * Its uuid, loginKey and devId are filled, as empty strings when null, by setControllerBean.
     */
    public ConnectParam connectParam = new ConnectParam();
    public ConnectOpt connectOpt;
    public DataChannelListener dataChannelListener;
    /**
     * Set when a connect starts, when it succeeds or fails, and after publishDps hands dps to the
     * flow; activeValue returns it.
     */
    public long lastConnectTime = 0;
    /**
     * -1 means no dp was requested; connectDevice resets it and device request code 2 sets it.
     */
    public int requestedDpId = -1;

    /**
     * -1 until the device reports a size through request code 6 or 7; startIotDataTransfer refuses
     * to send while it is 0 or less, and transferDataApp2Device replaces such a value with 20.
     */
    public int packetMaxSize = -1;
    /**
     * -1 means no channel type is held; startDataChannel and onChannelType set it, and finishing
     * or failing the channel resets it to -1.
     */
    public int dataChannelType = -1;

    //设备主动请求回调
    public final OnBleDeviceRequestListener deviceRequestListener = new OnBleDeviceRequestListener() {
        @Override
        public void onRequest(DevRequest devRequest) {
            L.d(LOG_TAG, "onBleDeviceRequestListener dps:" + JSON.toJSONString(devRequest));
            // Codes 2, 6, 7 and 8 are handled here; every other code goes to the subclass through
            // onDeviceRequest.
            switch (devRequest.getDr_code()) {
                case 2:
                    try {
                        // The input is turned into a string and parsed; if parsing throws,
                        // requestedDpId keeps its old value and cacheManager is not told.
                        requestedDpId = Integer.parseInt(String.valueOf(devRequest.getInput()));
                        cacheManager.onDpRequested(requestedDpId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                //双向数传, mcu发送给app
                case 6:
                    // Without a DevIotDataBean payload or a registered IoT listener the request is
                    // dropped and packetMaxSize stays as it was.
                    if (devRequest.getRequestParams() instanceof DevIotDataBean && iotChannelListener != null) {
                        DevIotDataBean dataBean = (DevIotDataBean) devRequest.getRequestParams();
                        // The size carried by the received packet becomes the limit used by later
                        // startIotDataTransfer calls.
                        packetMaxSize = dataBean.getPacketMaxSize();
                        iotChannelListener.onReceive(getDeviceId(), dataBean);
                    }
                    break;
                //透传数传，mcu发送给app
                case 8:
                    if (devRequest.getRequestParams() instanceof DeviceDataBean && toDeviceListener != null) {
                        DeviceDataBean dataBean = (DeviceDataBean) devRequest.getRequestParams();
                        toDeviceListener.onReceive(getDeviceId(), dataBean);
                    }
                    break;
                //发送包的能力值
                case 7:
                    // Only updates the limit; nothing is forwarded to listeners.
                    packetMaxSize = (int) devRequest.getInput();
                    break;
                default:
                    onDeviceRequest(devRequest);
                    break;
            }
        }
    };
    /**
     * Listener for the v4 data channel started by startDataChannel(devId, type, listener); all its
     * events end in the shared data channel handling below.
     */
    public final V4DataChannelListener v4DataChannelListener = new V4DataChannelListener() {
        @Override
        public void onChannelType(int status) {
            // The flow may overwrite the type that startDataChannel stored before starting the
            // channel.
            dataChannelType = status;
        }

        @Override
        public void onPacketReceived(BigDataPacket packet) {
            handleV4DataChannelPacket(packet);
        }

        @Override
        public void onError(int errCode, String errMsg) {
            onDataChannelFail(errCode, errMsg);
        }

        @Override
        public void onProgress(int i) {
            onDataChannelProgress(i);
        }
    };
    /**
     * Listener for the channel started by startDataChannel(listener); received data goes through
     * handleDataReport and its upload.
     */
    public final DataChannelRequestListener v1DataChannelListener = new DataChannelRequestListener() {
        @Override
        public void onDataReceived(DataParseBean data) {
            handleDataReport(data);
        }

        @Override
        public void onChannelSuccess(String s) {
            onDataChannelSuccess2(s);
        }

        @Override
        public void onError(int errCode, String errMsg) {
            onDataChannelFail(errCode, errMsg);
        }
    };
    /**
     * Converts the flow's audio packet beans into the public argument objects and passes them to
     * the subclass audio hooks.
     */
    public final LEAudioStatusListener leAudioListener = new LEAudioStatusListener() {
        @Override
        public void onAudioStatus(int errorCode) {
            onAudioEvent(String.valueOf(errorCode));
        }

        @Override
        public void onProvideSpeech(AudioControlProvideSpeech speech) {
            TuyaLEAudioProvideArgs provideArgs =
                    new TuyaLEAudioProvideArgs(
                            TuyaLEAudioEnum.LEAudioFormat.valueOf(speech.getAudioFormat()),
                            speech.getAudioProfile(),
                            String.valueOf(speech.getDialogId()));
            onLeAudioProvide(provideArgs);
        }

        @Override
        public void onStartSpeech(AudioControlStartSpeech speech) {
            TuyaLEAudioStartArgs startArgs =
                    new TuyaLEAudioStartArgs(
                            TuyaLEAudioEnum.LEAudioFormat.valueOf(speech.getAudioFormat()),
                            speech.getAudioProfile(),
                            speech.getSuppressEarcon(),
                            String.valueOf(speech.getDialogId()),
                            speech.getPlayVoice());
            onLeAudioStart(startArgs);
        }

        @Override
        public void onAudioData(AudioData audioData) {
            // A null audio packet is ignored, so onLeAudioData never gets null data from here.
            if (audioData == null) return;
            TuyaLEAudioDataArgs audioDataArgs =
                    new TuyaLEAudioDataArgs(
                            TuyaLEAudioEnum.LEAudioFormat.valueOf(audioData.audioFormat),
                            audioData.contentData);
            onLeAudioData(audioDataArgs);
        }

        @Override
        public void onOperation(int op) {
            // The operation code is sent on as its decimal string, e.g. 5 becomes "5".
            onDeviceRawData(String.valueOf(op));
        }
    };
    /**
     * Count of entries in the last parsed big data packet; uploadBigDataToServer uses it as the
     * base of its progress percentage.
     */
    public int totalBigDataCount = 0;
    public PairChecker pairChecker = new PairChecker();
    public DpReportService dpReportService = new DpReportService();
    /**
     * Shares the controller's handler, so handleDataReport clearing that handler also affects
     * anything queued through it.
     */
    public DpCacheManager cacheManager = new DpCacheManager(handler);
    /**
     * Supplies the device id for handleDataReport and takes back a batch whose upload failed.
     */
    public PendingDpsQueue pendingDpsQueue = new PendingDpsQueue();
    /**
     * Default bean used until setControllerBean supplies the real one.
     */
    public ControllerBean controllerBean = new ControllerBean.Builder().build();

    @Override
    public void setControllerBean(ControllerBean bean) {
        controllerBean = bean;
        // Null fields become empty strings, so connectParam never holds null for these three.
        connectParam.uuid = StringUtils.nullToEmpty(bean.uuid);
        connectParam.loginKey = StringUtils.nullToEmpty(bean.loginKey);
        connectParam.devId = StringUtils.nullToEmpty(bean.devId);
        // On a repeat call the existing flow is kept and only its connect options are rebuilt.
        initDeviceFlow();
    }

    @Override
    public void updateControllerBean(ControllerBean bean) {
        // Copies only the fields named in bean.updateFields; unlike setControllerBean it leaves
        // connectParam and the flow alone.
        BleUtils.copyFields(controllerBean, bean, bean.updateFields);
    }

    @Override
    public void setInfo(boolean isOriginal, boolean isOffline, String icon, int securityLevel, String productKey, String name, String devId, String uuid, String mac, boolean isI18N, boolean hasRegisterResultListener, Map<String, Object> activatePdid) {
    }

    public void setIotChannelListener(OnBleIoTChannelListener listener) {
        // A null listener is ignored, so this cannot clear the IoT listener, while
        // setToDeviceListener accepts null.
        if (null != listener) {
            this.iotChannelListener = listener;
        }
    }

    public void setToDeviceListener(OnBleToDeviceListener listener) {
        this.toDeviceListener = listener;
    }

    @Override
    public String getDeviceId() {
        return controllerBean.devId;
    }

    @Override
    public String getDeviceUuid() {
        return controllerBean.uuid;
    }

    @Override
    public int getDeviceType() {
        return controllerBean.deviceType;
    }

    @Override
    public long activeValue() {
        return lastConnectTime;
    }

    public void addConnectStatusListener(OnBleConnectStatusListener listener) {
        // Null and duplicate listeners are skipped, so each listener is notified once per status
        // change.
        if (listener != null && !connectStatusListeners.contains(listener)) {
            connectStatusListeners.add(listener);
        }
    }

    public void removeConnectStatusListener(OnBleConnectStatusListener listener) {
        connectStatusListeners.remove(listener);
    }

    public void connectDevice(ConnectOpt connectOpt) {
        // Resets requestedDpId so a dp request from an earlier connection does not carry over.
        lastConnectTime = System.currentTimeMillis();
        requestedDpId = -1;
        // The given options are used for this connect only; the connectOpt field is not updated
        // here.
        bleFlow.connectDeviceAction(connectOpt, new ConnectActionResponse() {
            @Override
            public void onSuccess(ConnectRsp connectRsp) {
                L.i(LOG_TAG, "onSuccess: ");
                lastConnectTime = System.currentTimeMillis();
                onConnectResult(connectRsp);
            }

            @Override
            public void onError(int state, int code, String msg) {
                L.d(LOG_TAG, "onError() called with: connectType = [" + state + "], code = [" + code + "], msg = [" + msg + "]");
                lastConnectTime = System.currentTimeMillis();
                onConnectError(state, code, msg);
            }
        });
    }

    public abstract void onDeviceRequest(DevRequest request);

    public abstract void onActivatorStatus(DeviceActivatorStatus activatorStatus);

    public abstract void onConnectResult(ConnectRsp connectRsp);

    public abstract void onConnectError(int connectType, int code, String msg);

    public abstract void onDpsReport(BleDps dps);

    /**
     * Optional hook, called after all connect status listeners were notified.
     */
    public void onConnectStatusChanged(String devId, String status) {
    }

    @Override
    public int requestRssi(BleRssiListener listener) {
        return bleFlow.requestRssi(listener);
    }

    public void disconnectDevice2() {
        bleFlow.disconnectDeviceAction();
    }

    @Override
    public void registerBleConfigListener(BleActivatorListener activatorListener) {
    }

    public boolean isPhyConnected() {
        // Only a status of 2 counts as connected; the data channel and both send methods refuse to
        // work otherwise with 205715.
        return bleFlow.getBlePhyConnectStatus() == 2;
    }

    public void activateZigBeeOld(ActionResponse<Boolean> response) {
        bleFlow.sendZigBeeOldActivate(response);
    }

    public void sendWifiConfig(Map<String, Object> wifiInfo, ActionResponse<Boolean> response) {
        //wifiInfo缺少必要参数
        if (!wifiInfo.containsKey(SSID_KEY) || wifiInfo.get(SSID_KEY) == null
                || !wifiInfo.containsKey(PWD_KEY) || wifiInfo.get(PWD_KEY) == null
                || !wifiInfo.containsKey(REGION_KEY) || wifiInfo.get(REGION_KEY) == null
                || !wifiInfo.containsKey(ENV_KEY) || wifiInfo.get(ENV_KEY) == null) {
            if (response != null) {
                response.onError(205202, "PARAM_ERROR");
            }
            return;
        }
        // Values are converted with toString and any other keys are dropped, e.g. a pwd of Integer
        // 1234 is sent as "1234".
        Map<String, String> newWifiInfo = new HashMap<>();
        newWifiInfo.put(SSID_KEY, wifiInfo.get(SSID_KEY).toString());
        newWifiInfo.put(PWD_KEY, wifiInfo.get(PWD_KEY).toString());
        newWifiInfo.put(REGION_KEY, wifiInfo.get(REGION_KEY).toString());
        newWifiInfo.put(ENV_KEY, wifiInfo.get(ENV_KEY).toString());
        bleFlow.sendWifiInfo(newWifiInfo, response);
    }

    public void reportWifiDevInfo(ActionResponse<WiFiDevInfo> response) {
        bleFlow.fetchWifiDevInfoRet(response);
    }

    public void getBluetoothState(ActionResponse<BluetoothBondStateBean> response) {
        bleFlow.getBluetoothState(response);
    }

    public void activateZigBee(Map<String, Object> wifiInfo, ActionResponse<Boolean> response) {
        bleFlow.sendZigBeeActivateInfo(wifiInfo, response);
    }

    public void recordLog(String log) {
        BleLogHub.INSTANCE.log(controllerBean.address, log);
    }

    public void checkDevice(ActionResponse<Boolean> response) {
        bleFlow.checkDevice(response);
    }

    public void sendDevInfoMap(Map<String, Object> requestMap, ActionResponse<Boolean> response) {
        bleFlow.sendDevInfoMap(requestMap, response);
    }

    public void sendDevStateMap(Map<String, Object> requestMap, ActionResponse<Boolean> response) {
        bleFlow.sendDevStateMap(requestMap, response);
    }

    public void sendDevConfigMap(Map<String, Object> requestMap, ActionResponse<Boolean> response) {
        bleFlow.sendDevConfigMap(requestMap, response);
    }

    public void reportZigBeeEvent(String zigBeeEvent) {
        BleEventRecorder.INSTANCE.record(controllerBean.address, zigBeeEvent);
    }

    public void sendActivateInfo(Map<String, Object> wifiInfo, ActionResponse<Boolean> response) {
        //wifiInfo缺少必要参数
        if (!wifiInfo.containsKey(TOKEN_KEY) || wifiInfo.get(TOKEN_KEY) == null
                || !wifiInfo.containsKey(SSID_KEY) || wifiInfo.get(SSID_KEY) == null
                || !wifiInfo.containsKey(PWD_KEY) || wifiInfo.get(PWD_KEY) == null) {
            if (response != null) {
                response.onError(205202, "PARAM_ERROR");
            }
            return;
        }
        Map<String, String> newWifiInfo = new HashMap<>();
        newWifiInfo.put(TOKEN_KEY, wifiInfo.get(TOKEN_KEY).toString());
        newWifiInfo.put(SSID_KEY, wifiInfo.get(SSID_KEY).toString());
        newWifiInfo.put(PWD_KEY, wifiInfo.get(PWD_KEY).toString());
        if (wifiInfo.containsKey(MAC_KEY) && wifiInfo.get(MAC_KEY) != null) {
            newWifiInfo.put(MAC_KEY, wifiInfo.get(MAC_KEY).toString());
        }
        bleFlow.sendActivateInfo(newWifiInfo, response);
    }

    public void sendActivatedInfo(Map<String, Object> wifiInfo, ActionResponse<Boolean> response) {
        //判断wifiInfo的参数是否合规
        Object packetMaxSize = wifiInfo.get(PACKET_MAX_SIZE_KEY);
        if (!BleUtils.isNumber(packetMaxSize)) {
            if (response != null) {
                response.onError(205202, "PARAM_ERROR");
            }
            return;
        }
        int packetMaxSizeValue = Integer.parseInt(packetMaxSize.toString());
        if (packetMaxSizeValue <= 0) {
            if (response != null) {
                response.onError(205202, "PARAM_ERROR");
            }
            return;
        }
        // The key is removed from the caller's own map, since the size goes to the flow as a
        // separate argument.
        wifiInfo.remove(PACKET_MAX_SIZE_KEY);
        bleFlow.sendActivatedInfo(wifiInfo, packetMaxSizeValue, response);
    }

    @Override
    public void sendFileTransfer(String filePath, FileTransferInfo fileInfo, ActionProgressResponse<Boolean> progressResponse) {
        // Returns without calling progressResponse when there is no file info or no flow yet.
        if (fileInfo == null || bleFlow == null) {
            return;
        }
        // Event payload built at start; success or failure fields and endTime are added by the
        // callbacks before it is logged.
        final Map<String, Object> obj = new HashMap<>();
        obj.put("startTime", System.currentTimeMillis());
        obj.put("fileId", fileInfo.getFileId());
        obj.put("fileIdentifier", fileInfo.getFileIdentifier());
        obj.put("fileVersion", fileInfo.getFileVersion());
        obj.put("data_length", fileInfo.getFileLength());
        obj.put("action", "start_send_file");
        bleFlow.sendFileTransfer(fileInfo, new ActionProgressResponse<Boolean>() {
            @Override
            public void onProgress(int progress) {
                if (null != progressResponse) {
                    progressResponse.onProgress(progress);
                }
            }

            @Override
            public void onSuccess(Boolean result) {
                obj.put("result", "success");
                obj.put("endTime", System.currentTimeMillis());
                // The same event name is logged on success and on failure; only the result fields
                // differ.
                PluginManager.service(ITuyaLogPlugin.class).event("ty_z1q91iks0ybwi0lbgusbrydowal84nw4", obj);
                if (null != progressResponse) {
                    progressResponse.onSuccess(result);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                obj.put("result", "failure");
                obj.put("errorCode", errorCode);
                obj.put("errorMsg", errorMessage);
                obj.put("endTime", System.currentTimeMillis());
                PluginManager.service(ITuyaLogPlugin.class).event("ty_z1q91iks0ybwi0lbgusbrydowal84nw4", obj);
                if (null != progressResponse) {
                    progressResponse.onError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void stopFileTransfer(final String fileLocalPath, final FileTransferInfo fileInfo) {
        if (fileInfo != null && bleFlow != null) {
            bleFlow.stopFileTransfer(fileInfo);
        }
    }

    public void updateDeviceInfo(DeviceInfoRsp deviceInfoRsp) {
        // A null response leaves the bean unchanged; otherwise device-reported versions, keys and
        // capabilities overwrite the bean's values.
        if (deviceInfoRsp == null) {
            return;
        }
        controllerBean.dv = deviceInfoRsp.deviceVersion;
        controllerBean.pv = deviceInfoRsp.protocolVersion;
        controllerBean.authKey = deviceInfoRsp.authKey;
        controllerBean.oldDevId = deviceInfoRsp.devId;
        controllerBean.mv = deviceInfoRsp.mcuVersion;
        controllerBean.newAuthKey = deviceInfoRsp.newAuthKey;
        controllerBean.needBeaconKey = deviceInfoRsp.needBeaconKey;
        controllerBean.plugPlayFlag = deviceInfoRsp.plugPlayFlag;
        controllerBean.zigbeeMac = deviceInfoRsp.zigbeeMac;
        controllerBean.deviceCapability = deviceInfoRsp.deviceCapability;
        controllerBean.otaChannelList = deviceInfoRsp.otaChannelList;

    }

    public void syncAllDps() {
        // The query carries an empty id list and its outcome is only logged; callers get no
        // result.
        DpsQueryDp queryDp = new DpsQueryDp();
        queryDp.dpIdList = new ArrayList<>();
        bleFlow.queryDps(queryDp, new ActionResponse<Boolean>() {
            @Override
            public void onSuccess(Boolean ret) {
                L.d(LOG_TAG, "syncDeviceAllDps:, Boolean = " + ret);
            }

            @Override
            public void onError(int code, String errorMsg) {
                L.e(LOG_TAG, "syncDeviceAllDps: code:" + code + ", msg:" + errorMsg);
            }
        });
    }

    public void publishDps(String dps, String pv, ActionResponse<Boolean> response) {
        DpsCombine dpsSplit = DpsSender2.combineSendDps(dps, pv);
        // The combined dps are sent only if all three lists exist and the id list is non-empty;
        // otherwise an event is recorded and DPS_INVALID 205223 is reported.
        if (dpsSplit.dpIdList != null && dpsSplit.dpTypeList != null && dpsSplit.valueList != null
                && dpsSplit.dpIdList.size() != 0) {
            bleFlow.publishDps(dpsSplit, response);
            // Sending dps counts as activity, so activeValue moves forward.
            lastConnectTime = System.currentTimeMillis();
        } else {
            L.e(LOG_TAG, "sendDps dpIdList is empty");
            reportZigBeeEvent("[publish]no dps or dps is invalid");
            if (response != null) {
                response.onError(205223, "DPS_INVALID");
            }
        }
    }

    @Override
    public void publishTransferData(byte[] data, IResultCallback callback) {
        // Null or empty data never reaches the flow; the callback gets an "error" code instead.
        if (data != null && data.length != 0) {
            bleFlow.publishTransferData(data, callback);
            return;
        }
        if (callback != null) {
            callback.onError("error", "data is empty");
        }
    }

    public void queryDps2(List<String> dpsIds, ActionResponse<Boolean> response) {
        List<Integer> dpsIdList = new ArrayList<>();
        try {
            // A null or empty id list produces a query with an empty id list.
            if (dpsIds != null && dpsIds.size() > 0) {
                for (String dpId : dpsIds) {
                    dpsIdList.add(Integer.valueOf(dpId));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DpsQueryDp queryDp = new DpsQueryDp();
        queryDp.dpIdList = dpsIdList;
        bleFlow.queryDps(queryDp, response);
    }

    @Override
    public void startDataChannel(final DataChannelListener listener) {
        // This variant does no connection check and replaces any stored listener before starting
        // the v1 channel.
        dataChannelListener = listener;
        bleFlow.startV1DataChannel();
    }

    @Override
    public void startDataChannel(final String devId, final int type, final DataChannelListener listener) {
        if (!isPhyConnected()) {
            if (listener != null) {
                listener.onFail(205715, "DEVICE_CONNECTED_ERROR");
            }
            return;
        }
        L.i(LOG_TAG, "[DATA_CHANNEL] startDataChannel ,devId :" + devId + ",type:" + type);
        // While a channel runs, a request of another type is refused with CHANNEL_ON_USING 205708
        // unless the stored type is 0; for example stored 1 and requested 2 fails, stored 0 and
        // requested 2 only swaps the listener.
        if (bleFlow.isDataChannelRunning()) {
            L.i(LOG_TAG, "[DATA_CHANNEL] startDataChannel , the data channel is running...");
            if (type != dataChannelType && dataChannelType != 0) {
                L.i(LOG_TAG, "[DATA_CHANNEL] startDataChannel , return by using error");
                if (listener != null) {
                    L.i(LOG_TAG, "[DATA_CHANNEL][controller] startDataChannel return error...");
                    listener.onFail(205708, "CHANNEL_ON_USING");
                }
            } else {
                L.i(LOG_TAG, "[DATA_CHANNEL] startDataChannel , update data channel listener");
                dataChannelListener = listener;
            }
        } else {
            L.i(LOG_TAG, "[DATA_CHANNEL][controller] startDataChannel launch deleagte start datachannel...");
            //设置参数
            dataChannelType = type;
            dataChannelListener = listener;
            L.i(LOG_TAG, "[DATA_CHANNEL] startDataChannel , start v4 delegate data channel");
            bleFlow.startV4DataChannel(dataChannelType);
        }
    }

    @Override
    public void stopDataChannel() {
        // Only tells the flow to stop; the stored listener and type stay until a success or
        // failure callback clears them.
        bleFlow.stopDataChannel();
    }

    @Override
    public void clearDataChannel(String devId, final int channelType, final DataChannelListener listener) {
    }

    public void finishDataChannel() {
        // Finishing is reported as a success with an empty result string.
        onDataChannelSuccess2("");
    }

    @Override
    public void startIotDataTransfer(DevIotDataBean requestBean, final OnBleSendChannelListener listener) {
        //如果当前设备传输非连接状态的处理
        if (!isPhyConnected()) {
            if (null != listener) {
                listener.onFailure(205715, "DEVICE_CONNECTED_ERROR");
            }
            return;
        }

        //如果当前通道已经在使用，则不允许再次操作
        if (!iotSending.compareAndSet(false, true)) {
            //通道已经被占用
            if (null != listener) {
                listener.onFailure(205114, "CODE_SDK_IOT_CHANNEL_SENDING_DATA_MSG");
            }
            return;
        }
        //进行相关的参数校验
        if (packetMaxSize <= 0) {
            // The lock was taken just above, so it is released before this early exit.
            iotSending.set(false);
            if (null != listener) {
                listener.onFailure(205115, "CODE_SDK_IOT_CHANNEL_PARAM_ERROR_MSG");
            }
            return;
        }
        // The request bean always carries the size last reported by the device, not one chosen by
        // the caller.
        requestBean.setPacketMaxSize(packetMaxSize);
        bleFlow.startIotDataTransfer(requestBean, new ActionResponse<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                // The lock is released before the listener runs, so the listener can start another
                // send at once.
                iotSending.set(false);
                if (null != listener) {
                    if (success) {
                        listener.onSuccess();
                    } else {
                        listener.onFailure(205113, "CODE_SDK_IOT_CHANNEL_SEND_ERROR_MSG");
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                iotSending.set(false);
                if (null != listener) {
                    listener.onFailure(errorCode, msg);
                }
            }
        });
    }

    @Override
    public void transferDataApp2Device(byte[] datas, final OnBleSendChannelListener listener) {
        //如果当前设备传输非连接状态的处理
        if (!isPhyConnected()) {
            if (null != listener) {
                listener.onFailure(205715, "DEVICE_CONNECTED_ERROR");
            }
            return;
        }

        // At least two bytes are needed because the first two are read as the request id below.
        if (datas.length < 2) {
            if (null != listener) {
                listener.onFailure(205202, "PARAM_ERROR");
            }
            return;
        }

        //如果当前通道已经在使用，则不允许再次操作
        if (!iotSending.compareAndSet(false, true)) {
            //通道已经被占用
            if (null != listener) {
                listener.onFailure(205124, "CODE_SDK_BLE_CHANNEL_SENDING_DATA_MSG");
            }
            return;
        }
        DeviceDataBean transferRequestBean = new DeviceDataBean();

        transferRequestBean.setData(datas);
        // The fallback of 20 is written into the field, so later IoT sends also see a positive
        // size.
        if (packetMaxSize < 1) {
            packetMaxSize = 20;
        }
        transferRequestBean.setPacketMaxSize(packetMaxSize);

        // The second flag byte is 0x03 when the data needs more than one packet and 0x00
        // otherwise; e.g. with a size of 20, 50 bytes give {0x00, 0x03} and 12 bytes give {0x00,
        // 0x00}.
        byte[] flag = new byte[2];
        if (datas.length > packetMaxSize) {
            flag[1] = 0x03;
        } else {
            flag[1] = 0x00;
        }
        transferRequestBean.setFlag(flag);
        ByteBuffer bytes_2 = ByteBuffer.wrap(datas);
        // ByteBuffer reads big-endian, so first bytes 0x01 0x02 give request id 258; the buffer is
        // only read, the data is sent whole.
        short requestId = bytes_2.getShort();
        // The third argument is "true" when the data is longer than one packet.
        TransferTracker.getInstance().start("0x801B", requestId, String.valueOf(datas.length > packetMaxSize), packetMaxSize);
        bleFlow.transferDataApp2Device(transferRequestBean, new ActionResponse<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                TransferTracker.getInstance().success();
                iotSending.set(false);
                if (null != listener) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                TransferTracker.getInstance().fail(errorCode, msg);
                iotSending.set(false);
                if (null != listener) {
                    listener.onFailure(errorCode, msg);
                }
            }
        });
    }

    @Override
    public void registerTransferListener(OnBleDataTransferListener listener) {
        bleFlow.registerTransferListener(listener);
    }

    @Override
    public void unregisterTransferListener(OnBleDataTransferListener listener) {
        bleFlow.unregisterTransferListener(listener);
    }

    public void resetDevice(ActionResponse<Boolean> response) {
        // An unpaired device is not reset; it is only disconnected.
        if (pairChecker.isPaired()) {
            bleFlow.resetDevice(response);
        } else {
            L.w(LOG_TAG, "device is not pair,disconnect ,devId = " + controllerBean.devId);
            bleFlow.disconnectDeviceAction();
        }
    }

    public void unbindDevice2(ActionResponse<Boolean> response) {
        // The listed device type values pick which shared devices skip unbinding.
        int value = controllerBean.deviceType;
        boolean isUnBindBleWifi = value == 101
                || value == 301
                || value == 302
                || value == 304
                || value == 305
                || value == 401
                || value == 402
                || value == 404
                || value == 405;
        // A shared device of a listed type is only disconnected and reported as unbound at once;
        // response must be non-null on this path because it is called directly.
        if (controllerBean.isShare && isUnBindBleWifi) {
            bleFlow.disconnectDeviceAction();
            response.onSuccess(true);
        } else if (pairChecker.isPaired()) {
            bleFlow.unbindDevice(response);
        } else {
            //异常情况
            bleFlow.disconnectDeviceAction();
        }
    }

    public void onDeviceReady() {
    }

    @Override
    public void connectOrRegisterDevice() {
    }

    @Override
    public BLEDpResponseBean getAllDpBLEDpResponseBean() {
        return cacheManager.getAllDpResponseBean();
    }

    @Override
    public void uploadCache() {
        cacheManager.uploadCache();
    }

    @Override
    public void stopConfig() {
    }

    private void notifyConnectStatusListeners(String status) {
        // iterate over a copy so listeners may unregister while being notified
        for (OnBleConnectStatusListener listener : new ArrayList<>(connectStatusListeners)) {
            listener.onStatusChanged(status);
        }
    }

    public abstract void sendRawData(final String data, final IResultCallback onCallResultBoolListener);

    public abstract void onDeviceRawData(final String data);

    public abstract void onAudioEvent(String eventCode);

    public abstract void onLeAudioData(TuyaLEAudioDataArgs audioDataArgs);

    public abstract void onLeAudioProvide(TuyaLEAudioProvideArgs provideArgs);

    public abstract void onLeAudioStart(TuyaLEAudioStartArgs startArgs);

    @Override
    public String getTag() {
        // Always null here.
        return null;
    }

    private void handleDataReport(DataParseBean dataParseBean) {
        // Removes every pending callback and message on the handler, including anything
        // cacheManager queued on it.
        handler.removeCallbacksAndMessages(null);

        // A missing or empty report fails the channel with 264 before a device id is taken from
        // the queue.
        if (dataParseBean == null || dataParseBean.batchDps == null || dataParseBean.batchDps.size() <= 0) {
            onDataChannelFail(264, "ERROR_DATA_CHECK");
            return;
        }
        // Reports from this channel carry no device id, so it comes from pendingDpsQueue; with
        // none left the channel fails with 261.
        String finalDevId = pendingDpsQueue.nextDevId();
        if (finalDevId == null) {
            onDataChannelFail(261, "CODE_SDK_CHANNEL_ERROR_BLE_NO_DEV_ID");
            return;
        }
        // When processing is local nothing is uploaded and the channel is finished as a success.
        if (TuyaSecurityManager.INSTANCE.isBigDataLocalProcessing(finalDevId)) {
            finishDataChannel();
            return;
        }
        uploadToServer(finalDevId, dataParseBean.batchDps);
    }

    private void uploadToServer(String deviceId, List<DataParseBean.BatchDps> batchDps) {
        L.d(LOG_TAG, "uploadToServer() called with: deviceId = [" + deviceId + "], dpsList = [" + batchDps.size() + "]");
        // takeBatch removes up to 100 entries from the front of batchDps, so each round works on
        // what is left; 250 entries are sent as 100, 100 and 50, and the next round finds nothing
        // and finishes.
        final List<DataParseBean.BatchDps> dpsList = takeBatch(batchDps);
        if (dpsList.size() == 0) {
            finishDataChannel();
            return;
        }
        dpReportService.reportDps(deviceId, deviceId, JSON.toJSONString(dpsList), new Business.ResultListener<Boolean>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // The failed batch goes back to pendingDpsQueue and the channel fails with 263;
                // entries still in batchDps are not sent.
                pendingDpsQueue.requeue(dpsList);
                onDataChannelFail(263, "ERROR_DATA_UPLOAD");

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                L.d(LOG_TAG, "upload bleDeviceDpReport  onSuccess " + aBoolean);

                // 重复调用直到列表为空
                uploadToServer(deviceId, batchDps);

            }

        });

    }

    /**
     * Changes the given list: the returned entries are removed from it, e.g. 130 entries give a
     * batch of the first 100 and leave 30.
     */
    public List<DataParseBean.BatchDps> takeBatch(List<DataParseBean.BatchDps> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return new ArrayList<>();
        }
        int size = dataList.size();
        int count = size > 100 ? 100 : dataList.size();
        List<DataParseBean.BatchDps> batch = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            DataParseBean.BatchDps dps = dataList.remove(0);
            batch.add(dps);
        }
        return batch;
    }

    public void onDataChannelFail(int code, String msg) {
        // The listener is cleared after the failure call, so at most one of success or failure
        // reaches it and later events are ignored until a new listener is set.
        if (dataChannelListener != null) {
            dataChannelListener.onFail(code, msg);
            dataChannelListener = null;
            dataChannelType = -1;
        }
    }

    public void onDataChannelSuccess2(String ret) {
        // A DataCustomChannelListener gets extraData through onDataFinish before onSuccess.
        if (dataChannelListener != null) {
            if (dataChannelListener instanceof DataCustomChannelListener) {
                ((DataCustomChannelListener) dataChannelListener).onDataFinish(extraData);
            }
            L.i(LOG_TAG, "onDataChannelSuccess()");
            dataChannelListener.onSuccess(ret);
            dataChannelListener = null;
            dataChannelType = -1;
        }
    }

    public void onDataChannelProgress(int progress) {
        // Progress goes only to DataCustomChannelListener; other listeners get none.
        if (dataChannelListener instanceof DataCustomChannelListener) {
            ((DataCustomChannelListener) dataChannelListener).onProgress(progress);
        }
    }

    private void handleV4DataChannelPacket(BigDataPacket data) {
        // A null packet is ignored and leaves the channel open.
        if (data == null) {
            return;
        }

        if (data.isSupported()) {
            syncDpsFromDevice(data);
        } else {
            // A packet the device marks as unsupported fails the channel with 205201.
            onDataChannelFail(205201, "FUNCTION_NOT_SUPPORT");
        }
    }

    private void syncDpsFromDevice(BigDataPacket data) {
        DataParseBean dataParseBean = BigDataParser.parse(controllerBean.devId, controllerBean.address, data.getData());
        // An empty or unparsable packet skips the upload and goes straight to clearing the packet
        // and finishing as a success.
        if (dataParseBean != null && dataParseBean.batchDps != null && dataParseBean.batchDps.size() > 0) {
            this.totalBigDataCount = dataParseBean.batchDps.size();
            List<ChannelDataDps> channelDataDpsList = null;
            // A DataCustom2ChannelListener sees the parsed dps before they are uploaded or kept
            // locally.
            if (dataChannelListener instanceof DataCustom2ChannelListener) {
                channelDataDpsList = toChannelDataDps(dataParseBean.batchDps);
                ((DataCustom2ChannelListener) dataChannelListener).onDpsReceived(channelDataDpsList);
                L.i(LOG_TAG, "[DATA_CHANNEL] onDpsReceived, channelDataDpsList.size:" + channelDataDpsList.size());
            }

            // For an upload, clearing the packet and finishing happen in uploadBigDataToServer
            // after the last batch, so this path returns early.
            if (!TuyaSecurityManager.INSTANCE.isBigDataLocalProcessing(getDeviceId())) {
                //分包上报云端
                uploadBigDataToServer(data.getPacketId(), controllerBean.devId, dataParseBean.batchDps);
                return;
            }
            //本地处理
            if (channelDataDpsList == null || channelDataDpsList.size() == 0) {
                channelDataDpsList = toChannelDataDps(dataParseBean.batchDps);
            }
            extraData.put("local_processing_dps_data", channelDataDpsList);
        }
        bleFlow.clearBigData(data.getPacketId());
        finishDataChannel();
    }

    private List<ChannelDataDps> toChannelDataDps(List<DataParseBean.BatchDps> dpsList) {
        // Null or empty input gives an empty list, and null entries are skipped.
        if (null == dpsList || dpsList.isEmpty()) {
            return Collections.emptyList();
        }

        List<ChannelDataDps> channelDataDpsList = new ArrayList<>(dpsList.size());
        for (DataParseBean.BatchDps batchDps : dpsList) {
            if (batchDps != null) {
                channelDataDpsList.add(new ChannelDataDps(batchDps.getDpsTime(), batchDps.getDps()));
            }
        }
        return channelDataDpsList;
    }

    private ConnectOpt rebuildConnectOpt() {
        // Needs the connectOpt field to be set already, since every option except autoConnect is
        // copied from it; autoConnect comes from the current bean.
        connectOpt = new ConnectOpt.Builder()
                .setRequestDelegate(connectOpt.getDelegate())
                .setAddress(connectOpt.getAddress())
                .setConnectType(connectOpt.getConnectType())
                .setPhyConnectTimeout(connectOpt.getPhyConnectTimeout())
                .setTimeout(connectOpt.getTimeout())
                .setAutoConnect(controllerBean.autoConnect)
                .build();
        return connectOpt;
    }

    private void initDeviceFlow() {
        // A second setControllerBean keeps the same flow and its listeners and only updates the
        // connect options.
        if (bleFlow != null) {
            bleFlow.updateConnectOption(rebuildConnectOpt());
            return;
        }
        // The flow kind is chosen by deviceType, so the bean must be set before this runs.
        bleFlow = BleFlowFactory.create(controllerBean.deviceType);
        bleFlow.registerConnectStatusListener(connectStatusChangeListener);
        bleFlow.registerDpsReceiveListener(dpsReceiveListener);
        bleFlow.registerDeviceRequestListener(deviceRequestListener);
        bleFlow.registerWifiActivatorStatusListener(activatorStatusListener);
        bleFlow.registerDataChannelRequestListener(v1DataChannelListener);
        bleFlow.registerV4DataChannelRequestListener(v4DataChannelListener);
        bleFlow.registerLEAudioListener(leAudioListener);
    }

    private void uploadBigDataToServer(int packageOid, final String deviceId, final List<DataParseBean.BatchDps> dpsList) {
        L.d(LOG_TAG, "uploadBigDataToServer() called with: deviceId = [" + deviceId + "], dpsList = [" + dpsList.size() + "]");
        // Progress is computed after the batch was removed; with 250 entries the calls report 40,
        // 80, 100 and then 100 again on the empty round that finishes.
        final List batchDps = takeBatch(dpsList);
        if (dataChannelListener instanceof DataCustom2ChannelListener) {
            int i = (totalBigDataCount - dpsList.size()) * 100 / totalBigDataCount;
            ((DataCustom2ChannelListener) dataChannelListener).onUploadProgress(i);
            L.i(LOG_TAG, "[DATA_CHANNEL] uploadProgress:" + i);
        }

        if (batchDps.size() == 0) {
            // Resetting the total comes before finishing, and the packet is cleared after the
            // listener is told of success.
            totalBigDataCount = 0;
            finishDataChannel();
            bleFlow.clearBigData(packageOid);
            L.d(LOG_TAG, "[upload] data upload over");
        } else {
            L.d(LOG_TAG, "[upload] uploadToServer size = " + batchDps.size() + ", data = " + JSON.toJSONString(batchDps));
            dpReportService.reportDps(deviceId, deviceId, JSON.toJSONString(batchDps), new Business.ResultListener<Boolean>() {

                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    L.d(LOG_TAG, "uploadBigDataToServer:" + "[upload][ERROR] size = " + batchDps.size()
                            + ",  msg = " + businessResponse.getErrorCode() + "  " + businessResponse.getErrorMsg());
                    // On failure the code and message from the server response make up the failure
                    // text; remaining entries are not sent and the packet is not cleared.
                    onDataChannelFail(263, businessResponse.getErrorCode() + "  " + businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    // 重复调用直到列表为空
                    uploadBigDataToServer(packageOid, deviceId, dpsList);
                    L.d(LOG_TAG, "[upload][SUCCESS] upload size = " + batchDps.size() + "： upload result " + aBoolean);
                }

            });
        }
    }

}
