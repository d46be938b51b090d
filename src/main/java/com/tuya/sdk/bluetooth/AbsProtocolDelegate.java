/*
 * Runs one Bluetooth LE device session as an abstract base. It connects through
 * BleConnectionManager, fetches device info, optionally activates the device in the cloud, and
 * then hands pairing to a subclass. Most device operations keep a single pending callback field
 * and arm a delayed message on the main-looper mHandler. The matching super*Success or super*Error
 * method cancels that message before calling the stored callback, and handleMessage turns an
 * expired message into the same error path. Outgoing data is wrapped in XRequest objects and
 * queued through addXRequest. mConnectOpt must be set by connectDeviceAction or
 * updateConnectOption before any method that reads its address. Subclasses supply pairDevice,
 * getSecretKey, assembleConnectBuilder and fetchDeviceInfoRet, and override the many defaults that
 * answer 205201 FUNCTION_NOT_SUPPORT.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.ble.core.GattCode;
import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;
import com.tuya.sdk.ble.core.bean.DataParseBean;
import com.tuya.sdk.ble.core.bean.FileTransferInfo;
import com.tuya.sdk.ble.core.bean.WiFiDevInfo;
import com.tuya.sdk.ble.core.packet.bean.AbsSubcontractReps;
import com.tuya.sdk.ble.core.packet.bean.BondStateRep;
import com.tuya.sdk.ble.core.packet.bean.DeviceInfoRep;
import com.tuya.sdk.ble.core.packet.bean.ExpandDeviceInfoRep;
import com.tuya.sdk.ble.core.packet.bean.GetDevDataRep;
import com.tuya.sdk.ble.core.packet.bean.Ret;
import com.tuya.sdk.ble.core.packet.bean.WiFiDevInfoRep;
import com.tuya.sdk.ble.core.protocol.ITuyaBleFlow;
import com.tuya.sdk.ble.core.protocol.api.ActionOtaResponse;
import com.tuya.sdk.ble.core.protocol.api.ActionProgressResponse;
import com.tuya.sdk.ble.core.protocol.api.ActionResponse;
import com.tuya.sdk.ble.core.protocol.api.ConnectActionResponse;
import com.tuya.sdk.ble.core.protocol.api.OnBleDeviceRequestListener;
import com.tuya.sdk.ble.core.protocol.api.OnBleDpsReceiveListener;
import com.tuya.sdk.ble.core.protocol.api.OnMultiModeDevStatusListener;
import com.tuya.sdk.ble.core.protocol.api.ProtocolActivatorDelegate;
import com.tuya.sdk.ble.core.protocol.entity.ActivatorResultParam;
import com.tuya.sdk.ble.core.protocol.entity.AuthKeyParam;
import com.tuya.sdk.ble.core.protocol.entity.BleDps;
import com.tuya.sdk.ble.core.protocol.entity.BleOtaParam;
import com.tuya.sdk.ble.core.protocol.entity.ConnectOpt;
import com.tuya.sdk.ble.core.protocol.entity.ConnectParam;
import com.tuya.sdk.ble.core.protocol.entity.ConnectRsp;
import com.tuya.sdk.ble.core.protocol.entity.DevRequest;
import com.tuya.sdk.ble.core.protocol.entity.DeviceActivatorStatus;
import com.tuya.sdk.ble.core.protocol.entity.DeviceInfoRsp;
import com.tuya.sdk.ble.service.exception.BleConnectionException;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.api.BluetoothBondStateBean;
import com.tuya.smart.android.ble.api.DevIotDataBean;
import com.tuya.smart.android.ble.api.DeviceDataBean;
import com.tuya.smart.android.ble.api.OnBleDataTransferListener;
import com.tuya.smart.android.ble.api.audio.AudioCommnonResponse;
import com.tuya.smart.android.ble.api.audio.AudioCommonCommand;
import com.tuya.smart.android.ble.api.audio.AudioTokenBean;
import com.tuya.smart.android.ble.api.audio.LEAudioAlarmClockRequest;
import com.tuya.smart.android.ble.api.audio.LEAudioRequest;
import com.tuya.smart.android.ble.api.audio.LEAudioResult;
import com.tuya.smart.android.ble.connect.ConnectBuilder;
import com.tuya.smart.android.ble.connect.api.ConnectResponse;
import com.tuya.smart.android.ble.connect.api.INotifyDelegate;
import com.tuya.smart.android.ble.connect.api.OnBleConnectStatusChangeListener;
import com.tuya.smart.android.ble.connect.api.ReadRemoteRssiCallback;
import com.tuya.smart.android.ble.connect.request.XRequest;
import com.tuya.smart.android.ble.connect.request.XResponse;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The class is the Handler.Callback of its own mHandler, so every delayed WHAT_ message posted
 * here comes back to handleMessage on the main thread. It also receives link state changes through
 * onStatusChanged, which tears the session down on a disconnect.
 */
public abstract class AbsProtocolDelegate implements ITuyaBleFlow, Handler.Callback, INotifyDelegate, OnBleConnectStatusChangeListener {
    public static final String TAG = "tyble_AbsProtocolDelegate";

    /**
     * Single slot filled by registerConnectStatusListener; onStatusChanged forwards each state to
     * it before doing its own cleanup, and a null value skips forwarding.
     */
    public OnBleConnectStatusChangeListener onBleConnectStatusChangeListener;

    /**
     * Supplies the address, connect type, delegate and total timeout; getBlePhyConnectStatus,
     * addXRequest, requestRssi and deviceConnectError read it without a null check, so it must be
     * set before any of them runs.
     */
    public ConnectOpt mConnectOpt;
    /**
     * Built fresh by superFetchDeviceInfoRetSuccess and attached to the ConnectRsp in
     * deviceConnectSuccess; it stays null if device info was never received.
     */
    public DeviceInfoRsp mDeviceInfoRep;
    /**
     * Collects key material in connection order: encryptedAuthKey and random from requestAuthKey,
     * then authKey, newAuthKey and srand from device info, then needBeaconKey and beaconKey from
     * cloud activation.
     */
    public SecurityInfo securityRaw = new SecurityInfo();
    /**
     * Receives the DevRequest objects built by deal801CData; when it is null, single-packet device
     * data is dropped.
     */
    public OnBleDeviceRequestListener onBleDeviceRequestListener;
    /**
     * The bean being sent by transferDataApp2Device; its flag is reused to wrap every sub-packet,
     * so it must not change while a split transfer runs.
     */
    public DeviceDataBean mDeviceDataBean;
    /**
     * Non-null while a connect attempt is pending. Every result path copies it, nulls the field
     * and only then calls it, so at most one of success, error or the 207 error from destroy
     * reaches the caller.
     */
    public ConnectActionResponse connectActionResponse;

    // wifi
    public ActionResponse<Boolean> sendActivatedInfoResponse;
    /**
     * Like the other response fields, this holds only the latest caller's callback; a second
     * request before the reply overwrites it, and the earlier caller never hears back.
     */
    public ActionResponse<WiFiDevInfo> wiFiDevInfoActionResponse;
    public ActionResponse<BluetoothBondStateBean> bondStateRepActionResponse;
    // zigbee
    public ActionResponse<Boolean> sendZigBeeActivateInfoResponse;
    public ActionResponse<Boolean> sendZigBeeOldActivateResponse;
    /**
     * ota
     */
    public ActionOtaResponse actionOtaResponse;
    /**
     * Stored by otaDevice for subclass use; nothing in this class reads it.
     */
    public BleOtaParam mBleOtaParam;
    /**
     * Shared by startIotDataTransfer, transferDataApp2Device and the sub-packet error paths of
     * deal801CData. A result from any of these goes to whichever call set this last.
     */
    public ActionResponse<Boolean> sendIOTInfoResponse;
    public OnMultiModeDevStatusListener onMultiModeDevStatusListener;

    /**
     * Cleared by destroy and by both data channel end paths; the atomic type lets
     * isDataChannelRunning read it from any thread.
     */
    public final AtomicBoolean mIsDataChannelRunning = new AtomicBoolean(false);
    /**
     * This and needStopFileTransfer are reset together by destroy and by the file transfer success
     * and error paths, so a failed transfer never leaves either one set.
     */
    public final AtomicBoolean mIsFileTransfering = new AtomicBoolean(false);
    public final AtomicBoolean needStopFileTransfer = new AtomicBoolean(false);
    /**
     * Not assigned in this class, so stopFileTransfer and the superSendFileTransfer methods call
     * it only after a subclass sets it.
     */
    public ActionProgressResponse<Boolean> sendFileTransferResponse;
    public ActionResponse<ExpandDeviceInfoRep> sendExpandDeviceInfoResponse;
    public ActionResponse<Boolean> sendExpandActivateDeviceResponse;
    /**
     * Rebuilt for each oversized transfer in transferDataApp2Device;
     * startTransferData2DeviceBySubPkg pulls one packet from it per call and stops when nextPacket
     * returns null.
     */
    public MultiPacketHelper mSendDataToDeviceHelper;
    /**
     * Copy-on-write storage lets listeners register or unregister while notifyDataTransferReport
     * walks a snapshot of the list.
     */
    public final List<OnBleDataTransferListener> transferListenerList = new CopyOnWriteArrayList<OnBleDataTransferListener>();
    /**
     * Payload size per write. The default of 20 is replaced on connect by the negotiated MTU minus
     * 3, so 23 gives 20 and 247 gives 244. sendDataToDeviceWithNoCallback passes this value to its
     * request.
     */
    public int mGattMTU = 20;

    /**
     * Delay in milliseconds, 10 seconds, for the V4 data channel timeout.
     */
    public static final int TIME_DATA_CHANNEL_V4_TIMEOUT = 10000;//v4数据通道超时时间

    /**
     * Each WHAT_ value is the what code of one mHandler timeout message. They must stay distinct,
     * because removeMessages(what) cancels every message with that code and would otherwise stop
     * another operation's timer.
     */
    public static final int WHAT_DATA_CHANNEL_V4_TIMEOUT = 111;//数据通道超时
    public static final int WHAT_SEND_IOT_DATA_TIMEOUT = 110;//设备iot指令超时
    /**
     * Total connect deadline, posted with ConnectOpt.getTimeout(). On expiry handleMessage
     * disconnects instead of reporting a step-specific code, and destroy then reports 207 if the
     * connect callback is still pending.
     */
    public static final int WHAT_CONNECT_TOTAL_TIMEOUT = 102;
    public static final int WHAT_DEVICE_INFO_TIMEOUT = 100;
    public static final int WHAT_DEVICE_PAIR_TIMEOUT = 101;
    public static final int WHAT_OTA_PER_STEP_TIMEOUT = 103;
    public static final int WHAT_WIFI_DEVICE_INFO_TIMEOUT = 104;
    public static final int WHAT_BOND_STATE_TIMEOUT = 112;//设备绑定状态超时
    public static final int WHAT_SEND_DEVICE_ACTIVATED_INFO_TIMEOUT = 107;//设备激活信息超时
    public static final int WHAT_SEND_BLE_DATA_TIMEOUT = 113;//发送透传数据超时
    public static final int WHAT_SEND_AUDIO_TOKEN_DELIVERY_TIMEOUT = 115;//发送audio token下发超时
    public static final int WHAT_RECEIVER_AUDIO_REPORT_TOKEN_TIMEOUT = 114;//接受audio token获取超时

    /**
     * Zigbee激活
     */
    public static final int WHAT_SEND_ZIG_BEE_ACTIVATE_INFO_TIMEOUT = 108;
    public static final int WHAT_SEND_ZIG_BEE_OLD_ACTIVATE_TIMEOUT = 109;
    public static final int WHAT_SEND_AUDIO_ALARM_CLOCK_SETTTING_TIMEOUT = 116;//发送闹钟提示音设置超时
    public static final int WHAT_SENDER_AUDIO_COMMON_COMMAND_TIMEOUT = 117;
    public static final int WHAT_SEND_AUDIO_RESULT_TIMEOUT = 118;//发送audio通信结果超时
    public static final int WHAT_SEND_AUDIO_REQUIRE_TOKEN_TIMEOUT = 119;//发送audio requireToken超时
    public static final int WHAT_SEND_FILE_TRANSFER_TIMEOUT = 121;//传输文件超时
    /**
     * 链路状态超时
     */
    public static final int WHAT_LINK_STATUS_TIMEOUT = 120;

    /**
     * 查询拓展设备信息超时
     */
    public static final int WHAT_SEND_EXPAND_DEVICE_INFO_TIMEOUT = 122;//查询拓展设备信息超时

    /**
     * 激活拓展设备信息超时
     */
    public static final int WHAT_SEND_EXPAND_DEVICE_ACTIVATE_TIMEOUT = 123;//激活拓展设备超时
    /**
     * Restarted on every onOtaPercentUpdate, so the 15 seconds bound the gap between progress
     * reports, not the whole upgrade.
     */
    public static final long TIME_OTA_STEP_TIMEOUT = 15000;//ota单步超时
    /**
     * Map keys that sendActivateInfo and sendWifiInfo require. Only the presence of a key is
     * checked, not its value.
     */
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_SSID = "ssid";
    public static final String PARAM_PWD = "pwd";
    public static final String PARAM_MAC = "mac";
    /**
     * Shared 10-second deadline for single-reply operations, the connect steps and each data send.
     */
    public static final long TIME_DEFAULT_CALLBACK_TIMEOUT = 10000;//通用指令超时

    /**
     * Receives the BleDps objects built by superUploadBleDps; when it is null, those uploads are
     * discarded without building an object.
     */
    public OnBleDpsReceiveListener onBleDpsReceiveListener;

    /**
     * Target of onChannelDataControllerCallback and of the FUNCTION_NOT_SUPPORT answer in
     * startV1DataChannel.
     */
    public DataChannelRequestListener onDataChannelRequestListener;

    /**
     * Receives data channel progress, errors and results through onDataChannelProgress,
     * onDataChannelError and onDataChannelSuccess.
     */
    public V4DataChannelListener onV4DataChannelRequestListener;

    /**
     * The token request in progress. superSendAudioRequireTokenResultSuccess fills md5Token and
     * superReceiverAudioReportTokenResultSuccess fills token; both do nothing to it while it is
     * null.
     */
    public AudioTokenBean audioTokenBean;

    public ActionResponse<Boolean> sendAudioAlarmClockSettingResponse;
    public ActionResponse<Boolean> stopFileTransferResponse;

    public ActionResponse<AudioCommnonResponse> sendAudioCommonCommandResponse;
    public ActionResponse<Boolean> sendLEAudioResultResponse;
    public ActionResponse<Boolean> sendAudioTokenDeliveryResponse;
    public ActionResponse<AudioTokenBean> sendAudioTokenRequireResponse;

    /**
     * Set by registerLEAudioListener; this class never calls it.
     */
    public LEAudioStatusListener onLEAudioStatusListener;

    /**
     * Reads onDataChannelRequestListener at each event rather than at creation, so the listener
     * can be replaced after this adapter is handed to a data channel.
     */
    public DataChannelCallback onChannelDataControllerCallback = new DataChannelCallback() {
        @Override
        public void onError(int errorCode, String msg) {
            if (onDataChannelRequestListener != null) {
                onDataChannelRequestListener.onError(errorCode, msg);
            }
        }

        @Override
        public void onDataParsed(DataParseBean dataParseBean) {
            if (onDataChannelRequestListener != null) {
                onDataChannelRequestListener.onDataParsed(dataParseBean);
            }
        }

        @Override
        public void onDataParsed(String json) {
            if (onDataChannelRequestListener != null) {
                onDataChannelRequestListener.onDataParsed(json);
            }
        }
    };

    /**
     * Last OTA percent handed to the caller, used to drop repeats. Because it starts at 0, a first
     * report of 0 is not forwarded.
     */
    public int lastPercent = 0;
    /**
     * Starts at -1 so that a first progress of 0 gives 0 - (-1) = 1 and passes the throttle in
     * onDataChannelProgress. Both end paths reset it to -1.
     */
    public int lastProgress = -1;
    /**
     * Time of the last forwarded data channel progress, in System.currentTimeMillis units; 0 means
     * no progress has been forwarded yet.
     */
    public long lastPercentTimills = 0;

    /**
     * Sends V4 channel events through the overridable onDataChannel methods. Subclasses that
     * override them therefore see these events too, along with the timer and flag handling.
     */
    public V4DataChannelCallback onV4ChannelDataControllerCallback = new V4DataChannelCallback() {
        @Override
        public void onProgress(int progress) {
            onDataChannelProgress(progress);
        }

        @Override
        public void onError(int errorCode, String msg) {
            onDataChannelError(errorCode, msg);
        }

        @Override
        public void onSuccess(DataChannelResult dataChannelResult) {
            onDataChannelSuccess(dataChannelResult);
        }
    };

    /**
     * Bound to the main looper with this object as the callback, so all timeouts run on the main
     * thread. connectDeviceAction clears every pending message on it with
     * removeCallbacksAndMessages(null).
     */
    public Handler mHandler = new Handler(Looper.getMainLooper(), this);

    /**
     * Called once device info is stored and, for connect type 1, after cloud activation has filled
     * the beacon fields. The connect callback stays pending until deviceConnectSuccess or
     * deviceConnectError runs or the total timeout fires.
     */
    public abstract void pairDevice();

    /**
     * get secret key
     */
    public abstract byte[] getSecretKey(int type);

    /**
     * Called once per connect attempt to build what BleConnectionManager.connectBleDevice uses.
     */
    public abstract ConnectBuilder assembleConnectBuilder();

    /**
     * Called after a successful link, and after the auth key arrives when one is requested. This
     * class continues from superFetchDeviceInfoRetSuccess and ends the attempt from
     * superFetchDeviceInfoRetFailure.
     */
    public abstract void fetchDeviceInfoRet();

    @Override
    public void connectDeviceAction(ConnectOpt connectOpt, ConnectActionResponse response) {
        L.i(TAG, "startConnectAction() called. response = " + response);
        // With a null response nothing can be reported, so the call just returns. Other missing
        // pieces report 205202 PARAM_ERROR and pass the literal 2 as the first argument.
        if (response == null || connectOpt == null || connectOpt.getDelegate() == null
                || connectOpt.getDelegate().getConnectParam() == null || TextUtils.isEmpty(connectOpt.getAddress())) {
            if (response != null) {
                response.onError(2, 205202, "PARAM_ERROR");
            }
            return;
        }

        // A pending attempt with a different callback is not restarted. The new callback replaces
        // the stored one, so the result of the running attempt goes to the newer caller and the
        // older callback is never invoked.
        if (connectActionResponse != null && connectActionResponse != response) {
            L.e(TAG, "connectDeviceAction:  already connect connectActionResponse = " + connectActionResponse);
            connectActionResponse = response;
            return;
        }

        // Clears every pending timeout, including OTA, data and audio timers from earlier use of
        // this object, so no old message can fail the new attempt.
        mHandler.removeCallbacksAndMessages(null);
        this.mConnectOpt = connectOpt;
        connectActionResponse = response;

        mHandler.sendEmptyMessageDelayed(WHAT_CONNECT_TOTAL_TIMEOUT, connectOpt.getTimeout());

        BleConnectionManager.getInstance().connectBleDevice(assembleConnectBuilder(), new ConnectResponse() {
            @Override
            public void onConnectSuccess(String address, int mtu, int connectType) {
                BleStatisticsReporter.reportConnectSuccess(connectType);
                L.d(TAG, "onConnectSuccess() called with: mac = [" + address + "], mtu = [" + mtu + "]");
                // Subtracting 3 from the negotiated MTU gives the usable payload; for example an
                // MTU of 185 sets mGattMTU to 182.
                mGattMTU = mtu - 3;

                BleDeviceStateTracker.getInstance().markConnected(mConnectOpt.getAddress());

                // An auth key is requested only when the connect type is 1 or 2,
                // needRequestAuthKey returns true and the delegate is a ProtocolActivatorDelegate;
                // otherwise device info is fetched at once.
                if ((mConnectOpt.getConnectType() == 1 || mConnectOpt.getConnectType() == 2)
                        && needRequestAuthKey() && mConnectOpt.getDelegate() instanceof ProtocolActivatorDelegate) {
                    ((ProtocolActivatorDelegate) mConnectOpt.getDelegate()).requestAuthKey(new ActionResponse<AuthKeyParam>() {
                        @Override
                        public void onSuccess(AuthKeyParam rsp) {
                            // The key and random value must be stored before fetchDeviceInfoRet
                            // runs, because the later steps may need them.
                            securityRaw.encryptedAuthKey = rsp.encryptedAuthKey;
                            securityRaw.random = rsp.random;
                            fetchDeviceInfoRet();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            deviceConnectError(code, msg);
                        }
                    });
                } else {
                    fetchDeviceInfoRet();
                }
            }

            @Override
            public void onConnectError(int what, String msg) {
                // A link failure goes through deviceConnectError like the later step failures, so
                // the caller gets the failure code reported by the connection layer.
                BleStatisticsReporter.reportConnectError(what);
                L.e(TAG, "onConnectError() called with: code = [" + what + "], msg = [" + msg + "]");
                deviceConnectError(what, msg);
            }
        });
    }

    /**
     * 请求设备认证
     */
    public boolean needRequestAuthKey() {
        return true;
    }

    /**
     * Connect error
     *
     * @param code
     * @param msg
     */
    public void deviceConnectError(int code, String msg) {
        L.i(TAG, "deviceConnectError() called with: code = [" + code + "], msg = [" + msg + "]");
        mHandler.removeMessages(WHAT_DEVICE_INFO_TIMEOUT);
        mHandler.removeMessages(WHAT_DEVICE_PAIR_TIMEOUT);
        mHandler.removeMessages(WHAT_CONNECT_TOTAL_TIMEOUT);
        mHandler.removeMessages(WHAT_LINK_STATUS_TIMEOUT);

        final ConnectActionResponse response = connectActionResponse;
        if (response != null) {
            connectActionResponse = null;
            // mConnectOpt is read here for the connect type, so it must be non-null whenever a
            // callback is pending.
            response.onError(mConnectOpt.getConnectType(), code, msg);
        }
        // Disconnects only when getBlePhyConnectStatus returns 2, the same value addXRequest needs
        // before it queues a request.
        if (getBlePhyConnectStatus() == 2) {
            disconnectDeviceAction();
        }
    }

    @Override
    public void disconnectDeviceAction() {
        if (mConnectOpt != null) {
            BleConnectionManager.getInstance().disconnectBleDevice(mConnectOpt.getAddress());
        }
        destroy();
    }

    /**
     * Reports 207 with GattCode's message to a still-pending connect callback, using -1 as the
     * connect type when no options are set, then forces all three transfer flags to false.
     */
    private void destroy() {
        if (connectActionResponse != null) {
            int connectType = -1;
            if (mConnectOpt != null) {
                connectType = mConnectOpt.getConnectType();
            }
            ConnectActionResponse temp = connectActionResponse;
            connectActionResponse = null;
            temp.onError(connectType, 207, GattCode.getCodeMsg(207));
        }

        // Force set false
        mIsFileTransfering.set(false);
        needStopFileTransfer.set(false);

        mIsDataChannelRunning.set(false);
    }

    @Override
    public int getBlePhyConnectStatus() {
        return BleConnectionManager.getInstance().getConnectStatus(mConnectOpt.getAddress());
    }

    public ConnectParam getConnectParam() {
        // Reads through mConnectOpt's delegate; connectDeviceAction has already rejected options
        // whose delegate or connect param is null.
        return mConnectOpt.getDelegate().getConnectParam();
    }

    /**
     * Puts the stored device info into the caller's response, cancels the four connect-phase
     * timers and delivers success at most once. mDeviceInfoRep is null here if device info never
     * arrived.
     */
    public void deviceConnectSuccess(ConnectRsp rsp) {
        rsp.deviceInfoRsp = mDeviceInfoRep;
        L.i(TAG, "deviceConnectSuccess() called");
        // connect success.
        mHandler.removeMessages(WHAT_DEVICE_INFO_TIMEOUT);
        mHandler.removeMessages(WHAT_DEVICE_PAIR_TIMEOUT);
        mHandler.removeMessages(WHAT_CONNECT_TOTAL_TIMEOUT);
        mHandler.removeMessages(WHAT_LINK_STATUS_TIMEOUT);

        final ConnectActionResponse response = connectActionResponse;
        if (response != null) {
            connectActionResponse = null;
            response.onSuccess(rsp);
        }
    }

    /**
     * On expiry handleMessage reports 205205 FETCH_DEVICE_INFO_TIMEOUT through deviceConnectError.
     */
    public void setFetchDeviceInfoTimeout() {
        singleStepTimeout(WHAT_DEVICE_INFO_TIMEOUT);
    }

    /**
     * On expiry handleMessage reports 205213 DEVICE_PAIR_TIMEOUT through deviceConnectError.
     */
    public void setPairDeviceTimeout() {
        singleStepTimeout(WHAT_DEVICE_PAIR_TIMEOUT);
    }

    public void removeFetchDeviceInfoTimeout() {
        mHandler.removeMessages(WHAT_DEVICE_INFO_TIMEOUT);
    }

    @Override
    public void sendActivateInfo(Map<String, String> info, ActionResponse<Boolean> response) {
        if (!info.containsKey(PARAM_TOKEN)) {
            L.d(TAG, "[sendActivateInfo] token is empty.");
            if (response != null) {
                response.onError(205202, "PARAM_ERROR");
            }
            return;
        }

        if (!info.containsKey(PARAM_SSID)) {
            L.d(TAG, "[sendActivateInfo] ssid is empty.");
            if (response != null) {
                response.onError(205202, "PARAM_ERROR");
            }
            return;
        }

        if (!info.containsKey(PARAM_PWD)) {
            L.d(TAG, "[sendActivateInfo] pwd is empty.");
            if (response != null) {
                response.onError(205202, "PARAM_ERROR");
            }
            return;
        }

        // A mac key with an empty value is removed from the caller's own map, so the caller sees
        // the change after the call.
        if (info.containsKey(PARAM_MAC) && TextUtils.isEmpty(info.get(PARAM_MAC))) {
            info.remove(PARAM_MAC);
        }
    }

    @Override
    public void sendWifiInfo(Map<String, String> info, ActionResponse<Boolean> response) {
        if (!info.containsKey(PARAM_SSID)) {
            L.d(TAG, "[sendActivateInfo] ssid is empty.");
            if (response != null) {
                response.onError(205202, "PARAM_ERROR");
            }
            return;
        }
        if (!info.containsKey(PARAM_PWD)) {
            L.d(TAG, "[sendActivateInfo] pwd is empty.");
            if (response != null) {
                response.onError(205202, "PARAM_ERROR");
            }
            return;
        }
    }

    @Override
    public void fetchWifiDevInfoRet(ActionResponse<WiFiDevInfo> response) {
        L.i(TAG, "fetchWifiDevInfoRet called.");
        wiFiDevInfoActionResponse = response;
        mHandler.sendEmptyMessageDelayed(WHAT_WIFI_DEVICE_INFO_TIMEOUT, TIME_DEFAULT_CALLBACK_TIMEOUT);
    }

    @Override
    public void clearBigData(int type) {

    }

    @Override
    public void otaDevice(BleOtaParam bleOtaParam, ActionOtaResponse actionOtaResponse) {
        mBleOtaParam = bleOtaParam;
        this.actionOtaResponse = actionOtaResponse;
        mHandler.sendEmptyMessageDelayed(WHAT_OTA_PER_STEP_TIMEOUT, TIME_OTA_STEP_TIMEOUT);
        onOtaReady(-1);
    }

    /**
     * Also reached when the step timer expires, with 205215; it cancels the timer so no second
     * error follows.
     */
    public void onOtaError(int code, String msg) {
        L.e(TAG, "onOtaError() called with: code = [" + code + "], msg = [" + msg + "]");
        mHandler.removeMessages(WHAT_OTA_PER_STEP_TIMEOUT);
        if (actionOtaResponse != null) {
            actionOtaResponse.onOtaError(code, msg);
        }
    }

    /**
     * Restarts the step timer on every call, repeats included, but forwards only changed values.
     * For 5, 5, 6 the caller sees 5 and 6 while the timer restarts three times.
     */
    public void onOtaPercentUpdate(int percent) {
        L.d(TAG, "onOtaPercentUpdate: percent = " + percent);
        mHandler.removeMessages(WHAT_OTA_PER_STEP_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(WHAT_OTA_PER_STEP_TIMEOUT, TIME_OTA_STEP_TIMEOUT);
        if (lastPercent != percent) {
            lastPercent = percent;
            if (actionOtaResponse != null) {
                actionOtaResponse.onOtaPercent(percent);
            }
        }
    }

    /**
     * Only forwards the version; it neither arms nor cancels the step timer.
     */
    public void onOtaReady(int version) {
        L.d(TAG, "onOtaReady version:" + version);
        if (actionOtaResponse != null) {
            actionOtaResponse.onOtaReady(version);
        }
    }

    /**
     * Cancels the step timer before reporting success, so a late timeout cannot follow the
     * success.
     */
    public void onOtaSuccess(int version) {
        mHandler.removeMessages(WHAT_OTA_PER_STEP_TIMEOUT);
        L.d(TAG, "onOtaSuccess: ");
        if (actionOtaResponse != null) {
            actionOtaResponse.onOtaSuccess(version);
        }
    }

    @Override
    public void onStatusChanged(String mac, String state) {
        L.d(TAG, "onStatusChanged() called with: mac = [" + mac + "], state = [" + state + "]");
        if (onBleConnectStatusChangeListener != null) {
            onBleConnectStatusChangeListener.onStatusChanged(mac, state);
        }
        if ("DISCONNECT".equals(state) || "CONNECT_BREAK".equals(state)) {
            destroy();
        }
    }

    @Override
    public int requestRssi(final BleRssiListener listener) {
        BleConnectionManager.getInstance().readRemoteDeviceRssi(mConnectOpt.getAddress(), new ReadRemoteRssiCallback() {
            @Override
            public void onResult(boolean success, int rssi) {
                if (listener != null) {
                    listener.onResult(success, rssi);
                }
            }
        });
        return 0;
    }

    @Override
    public void registerDeviceRequestListener(OnBleDeviceRequestListener listener) {
        onBleDeviceRequestListener = listener;
    }

    @Override
    public void registerDpsReceiveListener(OnBleDpsReceiveListener listener) {
        onBleDpsReceiveListener = listener;
    }

    @Override
    public void registerV4DataChannelRequestListener(V4DataChannelListener listener) {
        onV4DataChannelRequestListener = listener;
    }

    @Override
    public void getBluetoothState(ActionResponse<BluetoothBondStateBean> response) {
        L.i(TAG, "queryBluetoothState: ");
        bondStateRepActionResponse = response;
        mHandler.sendEmptyMessageDelayed(WHAT_BOND_STATE_TIMEOUT, TIME_DEFAULT_CALLBACK_TIMEOUT);
    }

    @Override
    public void fetchExpandDevInfo(ActionResponse<ExpandDeviceInfoRep> response) {
        sendExpandDeviceInfoResponse = response;
        L.e(TAG, "fetchExpandDevInfo");
        mHandler.sendEmptyMessageDelayed(WHAT_SEND_EXPAND_DEVICE_INFO_TIMEOUT, TIME_DEFAULT_CALLBACK_TIMEOUT);
    }

    @Override
    public void fetchExpandDevActivateNBInfo(int type, String capDegree, String clearCode, int activeDevCap, ActionResponse<Boolean> response) {

    }

    @Override
    public void sendActivatedInfo(Map<String, Object> map, int type, ActionResponse<Boolean> response) {
        sendActivatedInfoResponse = response;
    }

    @Override
    public void startIotDataTransfer(DevIotDataBean mDevIotDataBean, ActionResponse<Boolean> response) {
        sendIOTInfoResponse = response;
    }

    @Override
    public void sendZigBeeActivateInfo(Map<String, Object> map, ActionResponse<Boolean> response) {
        sendZigBeeActivateInfoResponse = response;
        mHandler.sendEmptyMessageDelayed(WHAT_SEND_ZIG_BEE_ACTIVATE_INFO_TIMEOUT, TIME_DEFAULT_CALLBACK_TIMEOUT);
    }

    @Override
    public void sendZigBeeOldActivate(ActionResponse<Boolean> response) {
        sendZigBeeOldActivateResponse = response;
        mHandler.sendEmptyMessageDelayed(WHAT_SEND_ZIG_BEE_OLD_ACTIVATE_TIMEOUT, TIME_DEFAULT_CALLBACK_TIMEOUT);
    }


    /**
     * ret.reps must be a GetDevDataRep, or the cast throws. Single-packet data goes straight to
     * the request listener. Split data is handled by receiveStatus: 0 delivers result and may
     * reply, 1 only replies, 2 and 3 fail the pending send, and any other value is ignored.
     */
    public void deal801CData(Ret ret) {
        GetDevDataRep getDevDataRep = (GetDevDataRep) ret.reps;
        byte[] flag = getDevDataRep.flag;
        boolean isNeedSubPackage = getDevDataRep.isNeedSubPackage;

        if (!isNeedSubPackage) {
            if (onBleDeviceRequestListener != null) {
                // The request carries the frame's sequence number ret.sn and the fixed type 8; its
                // parameters come from getDevDataRep.exchange().
                DevRequest request = new DevRequest(ret.sn, 8);
                request.setRequestParams(getDevDataRep.exchange());
                onBleDeviceRequestListener.onRequest(request);
            }
        } else {
            int receiveState = getDevDataRep.receiveStatus;
            switch (receiveState) {
                case 0:
                    byte[] result = getDevDataRep.result;
                    DeviceDataBean temp = new DeviceDataBean();
                    temp.setFlag(flag);
                    temp.setData(result);
                    DevRequest request = new DevRequest(ret.sn, 8);
                    request.setRequestParams(temp);
                    if (onBleDeviceRequestListener != null) {
                        onBleDeviceRequestListener.onRequest(request);
                    }

                    // A reply frame is sent only when the device set isNeedResp.
                    if (getDevDataRep.isNeedResp) {
                        sendSubcontractReplyFrame(getDevDataRep, 32796, WHAT_SEND_BLE_DATA_TIMEOUT);
                    }
                    break;
                case 1:
                    if (getDevDataRep.isNeedResp) {
                        sendSubcontractReplyFrame(getDevDataRep, 32796, WHAT_SEND_BLE_DATA_TIMEOUT);
                    }
                    break;
                case 2:
                    // Both failure codes go through sendIOTInfoResponse and cancel
                    // WHAT_SEND_BLE_DATA_TIMEOUT; 205110 and 205111 tell the two statuses apart.
                    superSendIOTInfoRetError(WHAT_SEND_BLE_DATA_TIMEOUT
                            , 205110
                            , "CODE_SDK_IOT_CHANNEL_SUBCONTRACT_ERROR");
                    break;
                case 3:
                    superSendIOTInfoRetError(WHAT_SEND_BLE_DATA_TIMEOUT
                            , 205111
                            , "CODE_SDK_IOT_CHANNEL_SUBCONTRACT_UNKNOWN_ERROR");
                    break;
            }
        }
    }

    /**
     * Cancels the given timer and re-arms it for 10 seconds only when receiveStatus is 1, so
     * status 0 leaves it cancelled. The reply is sent only when it is exactly 15 bytes, with no
     * completion callback.
     */
    private void sendSubcontractReplyFrame(AbsSubcontractReps mAbsSubcontractReps, int command, int messageWhat) {
        if (mAbsSubcontractReps == null) {
            return;
        }

        mHandler.removeMessages(messageWhat);
        if (mAbsSubcontractReps.receiveStatus == 1) {
            mHandler.sendEmptyMessageDelayed(messageWhat, TIME_DEFAULT_CALLBACK_TIMEOUT);
        }

        byte[] replyFrame = mAbsSubcontractReps.getReplyFrameByte();
        if (replyFrame == null || replyFrame.length != 15) {
            return;
        }

        sendDataToDeviceWithNoCallback(command, replyFrame);
    }

    @Override
    public void registerConnectStatusListener(OnBleConnectStatusChangeListener listener) {
        onBleConnectStatusChangeListener = listener;
    }


    /**
     * Create reqeust.
     *
     * @param xRequest request
     */
    public void addXRequest(XRequest xRequest) {
        if (xRequest.getServiceUuid() == null) {
            xRequest.setServiceUuid(BleUuids.SERVICE_UUID);
            xRequest.setCharacterUuid(BleUuids.CHARACTER_UUID);
        }

        xRequest.setMac(mConnectOpt.getAddress());
        if (BleConnectionManager.getInstance().getConnectStatus(mConnectOpt.getAddress()) == 2) {
            BleConnectionManager.getInstance().addRequest(xRequest);
        } else {
            xRequest.deliverError(new BleConnectionException("connect break"));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        L.d(TAG, "handleMessage() called with: msg = [" + msg.what + "]");
        switch (msg.what) {
            case WHAT_DEVICE_INFO_TIMEOUT:
                deviceConnectError(205205, "FETCH_DEVICE_INFO_TIMEOUT");
                break;
            case WHAT_DEVICE_PAIR_TIMEOUT:
                deviceConnectError(205213, "DEVICE_PAIR_TIMEOUT");
                break;
            case WHAT_LINK_STATUS_TIMEOUT:
                deviceConnectError(205233, "CODE_SDK_233_LINK_STATUS_ERROR");
                break;
            case WHAT_CONNECT_TOTAL_TIMEOUT:
                // The total timeout disconnects instead of reporting a code; destroy then sends
                // 207 to the connect callback if it is still pending.
                disconnectDeviceAction();
                break;
            case WHAT_OTA_PER_STEP_TIMEOUT:
                onOtaError(205215, "WHAT_OTA_PER_STEP_TIMEOUT");
                break;
            case WHAT_WIFI_DEVICE_INFO_TIMEOUT:
                superFetchWifiDeviceInfoRetError(205220, "WAIT_DEVICE_TIMEOUT");
                break;
            case WHAT_SEND_ZIG_BEE_ACTIVATE_INFO_TIMEOUT:
                superSendZigBeeActivateInfoError(205220, "WAIT_DEVICE_TIMEOUT");
                break;
            case WHAT_SEND_ZIG_BEE_OLD_ACTIVATE_TIMEOUT:
                superSendZigBeeOldActivateError(205220, "WAIT_DEVICE_TIMEOUT");
                break;
            case WHAT_SEND_DEVICE_ACTIVATED_INFO_TIMEOUT:
                superSendDeviceActivatedInfoRetError(205229, "CODE_SDK_229_SEND_DEVICE_ACTIVATED_INFO_TIMEOUT");
                break;
            case WHAT_SEND_IOT_DATA_TIMEOUT:
                // The IOT and BLE data timers share sendIOTInfoResponse, so each passes its own
                // what code for cancellation and its own error code (205112 versus 205122).
                superSendIOTInfoRetError(WHAT_SEND_IOT_DATA_TIMEOUT
                        , 205112
                        , "CODE_SDK_IOT_CHANNEL_TIMEOUT_ERROR_MSG");
                break;
            case WHAT_SEND_BLE_DATA_TIMEOUT:
                superSendIOTInfoRetError(WHAT_SEND_BLE_DATA_TIMEOUT
                        , 205122
                        , "CODE_SDK_BLE_SEND_TIMEOUT_ERROR_MSG");
                break;
            case WHAT_DATA_CHANNEL_V4_TIMEOUT:
                onDataChannelError(205707, "TIMEOUT");
                break;
            case WHAT_BOND_STATE_TIMEOUT:
                superGetBluetoothStateRetError(205908, "BOND_STATE_TIMEOUT");
                break;
            case WHAT_SEND_AUDIO_ALARM_CLOCK_SETTTING_TIMEOUT:
                superSendAudioAlarmClockSettingResultError(205138, "CODE_SDK_SEND_AUDIO_ALARM_CLOCK_SETTTING_TIMEOUT_ERROR");
                break;
            case WHAT_SENDER_AUDIO_COMMON_COMMAND_TIMEOUT:
                superSendAudioCommonCommandResultError(205141, "CODE_SDK_SEND_AUDIO_COMMON_COMMAND_TIMEOUT_ERROR");
                break;
            case WHAT_SEND_AUDIO_RESULT_TIMEOUT:
                superSendLEAudioResultError(205129, "CODE_SDK_AUDIO_RESULT_TIMEOUT_ERROR_MSG");
                break;
            case WHAT_SEND_AUDIO_REQUIRE_TOKEN_TIMEOUT:
                superSendAudioRequireTokenResultError(205130, "CODE_SDK_AUDIO_RESULT_REQUIRE_TOKEN_TIMEOUR_ERROR");
                break;
            case WHAT_RECEIVER_AUDIO_REPORT_TOKEN_TIMEOUT:
                superReceiverAudioReportTokenResultError(205132, "CODE_SDK_AUDIO_RESULT_REPORT_TOKEN_TIMEOUT_ERROR");
                break;
            case WHAT_SEND_AUDIO_TOKEN_DELIVERY_TIMEOUT:
                superSendAudioTokenDeliveryResultError(205135, "CODE_SDK_AUDIO_RESULT_DELIVERY_TOKEN_TIMEOUT_ERROR");
                break;
            case WHAT_SEND_FILE_TRANSFER_TIMEOUT:
                superSendFileTransferError(205149, "CODE_SDK_FILE_TRANSFER_TIMEOUT_ERROR");
                break;
            case WHAT_SEND_EXPAND_DEVICE_INFO_TIMEOUT:
                superSendExpandDeviceInfoError(205234, "WAIT_EXPAND_DEVICE_TIMEOUT");
                break;
        }
        return false;
    }

    /**
     * Start single step timeout message.
     *
     * @param what Message
     */
    private void singleStepTimeout(int what) {
        L.i(TAG, "setPerStepTimeout: what = " + what);
        mHandler.sendEmptyMessageDelayed(what, TIME_DEFAULT_CALLBACK_TIMEOUT);
    }

    /**
     * Cancels the device info timer, stores the device's keys in securityRaw and copies the fields
     * into a new DeviceInfoRsp. Connect type 1 then needs cloud activation before pairDevice; any
     * other type pairs at once.
     */
    public void superFetchDeviceInfoRetSuccess(DeviceInfoRep deviceInfoRep) {
        L.i(TAG, "superFetchDeviceInfoRetSuccess: rep " + deviceInfoRep);

        mHandler.removeMessages(WHAT_DEVICE_INFO_TIMEOUT);

        // store key info, for encrypted data.
        securityRaw.authKey = deviceInfoRep.authKey;
        securityRaw.newAuthKey = deviceInfoRep.newAuthKey;
        securityRaw.srand = deviceInfoRep.srand;

        securityRaw.needBeaconKey = deviceInfoRep.needBeaconKey;
        mDeviceInfoRep = new DeviceInfoRsp();
        mDeviceInfoRep.deviceVersion = deviceInfoRep.deviceVersion;
        mDeviceInfoRep.protocolVersion = deviceInfoRep.protocolVersion;
        mDeviceInfoRep.flag = deviceInfoRep.flag;
        mDeviceInfoRep.isBind = deviceInfoRep.isBind;
        mDeviceInfoRep.newAuthKey = deviceInfoRep.newAuthKey;
        mDeviceInfoRep.hardwareVersion = deviceInfoRep.hardwareVersion;
        mDeviceInfoRep.authKey = deviceInfoRep.authKey;
        mDeviceInfoRep.devId = deviceInfoRep.devId;
        mDeviceInfoRep.mcuVersion = deviceInfoRep.mcuVersion;
        mDeviceInfoRep.mcuHardVersion = deviceInfoRep.mcuHardVersion;
        mDeviceInfoRep.needBeaconKey = deviceInfoRep.needBeaconKey;
        mDeviceInfoRep.plugPlayFlag = deviceInfoRep.plugPlayFlag;
        mDeviceInfoRep.zigbeeMac = deviceInfoRep.zigbeeMac;
        mDeviceInfoRep.deviceCapability = deviceInfoRep.deviceCapability;
        mDeviceInfoRep.otaChannelList = deviceInfoRep.otaChannelList;

        // For type 1 the delegate must be a ProtocolActivatorDelegate; any other delegate ends the
        // attempt with 205202 PARAM_ERROR instead of pairing.
        if (mConnectOpt.getConnectType() == 1) {
            if (mConnectOpt.getDelegate() instanceof ProtocolActivatorDelegate) {
                ProtocolActivatorDelegate delegate = (ProtocolActivatorDelegate) mConnectOpt.getDelegate();
                delegate.activatorToCloud(mDeviceInfoRep, new ActionResponse<ActivatorResultParam>() {
                    @Override
                    public void onSuccess(ActivatorResultParam activatorResultParam) {
                        // The cloud's needBeaconKey replaces the value the device reported a few
                        // lines above.
                        securityRaw.needBeaconKey = activatorResultParam.needBeaconKey;
                        securityRaw.beaconKey = activatorResultParam.beaconKey;
                        pairDevice();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        deviceConnectError(code, msg);
                    }
                });
            } else {
                L.e(TAG, "superFetchDeviceInfoRetSuccess: delegate not match = " + mConnectOpt.getDelegate());
                deviceConnectError(205202, "PARAM_ERROR");
            }
        } else {
            pairDevice();
        }
    }

    /**
     * Ends the connect attempt with 205204 FETCH_DEVICE_INFO_ERROR.
     */
    public void superFetchDeviceInfoRetFailure() {
        L.i(TAG, "superFetchDeviceInfoRetFailure");
        deviceConnectError(205204, "FETCH_DEVICE_INFO_ERROR");
    }

    /**
     * Ends the connect attempt with 205228 DEVICE_PAIR_ERROR.
     */
    public void superSenderPairFailure() {
        L.i(TAG, "superSenderPairFailure");
        deviceConnectError(205228, "DEVICE_PAIR_ERROR");
    }

    /**
     * Converts the reply into a fresh WiFiDevInfo, then cancels the timer and hands the result to
     * the stored callback if there is one.
     */
    public void superFetchWifiDevInfoRetSuccess(WiFiDevInfoRep rep) {
        L.i(TAG, "superFetchWifiDevInfoRetSuccess rep:" + JSON.toJSONString(rep));
        WiFiDevInfo devInfo = new WiFiDevInfo();
        WiFiDevInfoConverter.convert(rep, devInfo);

        mHandler.removeMessages(WHAT_WIFI_DEVICE_INFO_TIMEOUT);
        if (wiFiDevInfoActionResponse != null) {
            wiFiDevInfoActionResponse.onSuccess(devInfo);
        }
    }

    /**
     * Shared by the timeout path and subclasses; it cancels the timer first so no second error is
     * sent.
     */
    public void superFetchWifiDeviceInfoRetError(int code, String msg) {
        L.e(TAG, "superFetchWifiDeviceInfoRetError() called with: code = [" + code + "], msg = [" + msg + "]");
        mHandler.removeMessages(WHAT_WIFI_DEVICE_INFO_TIMEOUT);
        if (wiFiDevInfoActionResponse != null) {
            wiFiDevInfoActionResponse.onError(code, msg);
        }
    }

    /**
     * Each activation result method below cancels its own timer before calling its stored
     * callback, so a reply and its timeout cannot both be delivered.
     */
    public void superSendZigBeeActivateInfoError(int errCode, String s) {
        L.i(TAG, "superSendZigBeeActivateInfoError code:" + errCode + ", msg:" + s);
        mHandler.removeMessages(WHAT_SEND_ZIG_BEE_ACTIVATE_INFO_TIMEOUT);
        if (sendZigBeeActivateInfoResponse != null) {
            sendZigBeeActivateInfoResponse.onError(errCode, s);
        }
    }

    public void superSendZigBeeActivateInfoSuccess(boolean success) {
        L.i(TAG, "superSendZigBeeActivateInfoSuccess status:" + success);
        mHandler.removeMessages(WHAT_SEND_ZIG_BEE_ACTIVATE_INFO_TIMEOUT);
        if (sendZigBeeActivateInfoResponse != null) {
            sendZigBeeActivateInfoResponse.onSuccess(success);
        }
    }


    public void superSendZigBeeOldActivateSuccess(boolean success) {
        L.i(TAG, "superSendZigBeeOldActivateSuccess status:" + success);
        mHandler.removeMessages(WHAT_SEND_ZIG_BEE_OLD_ACTIVATE_TIMEOUT);
        if (sendZigBeeOldActivateResponse != null) {
            sendZigBeeOldActivateResponse.onSuccess(success);
        }
    }

    /**
     * Reports true; WHAT_SEND_DEVICE_ACTIVATED_INFO_TIMEOUT is cancelled even when no timer of
     * that code is pending.
     */
    public void superSendDeviceActivatedInfoRetSuccess() {
        L.i(TAG, "superSendDeviceActivatedInfoRetSuccess");
        mHandler.removeMessages(WHAT_SEND_DEVICE_ACTIVATED_INFO_TIMEOUT);
        if (sendActivatedInfoResponse != null) {
            sendActivatedInfoResponse.onSuccess(true);
        }
    }

    public void superSendDeviceActivatedInfoRetError(int errCode, String msg) {
        L.e(TAG, "superSendDeviceActivatedInfoRetError() called with: code = [" + errCode + "], msg = [" + msg + "]");
        mHandler.removeMessages(WHAT_SEND_DEVICE_ACTIVATED_INFO_TIMEOUT);
        if (sendActivatedInfoResponse != null) {
            sendActivatedInfoResponse.onError(errCode, msg);
        }
    }

    public void superSendZigBeeOldActivateError(int errCode, String s) {
        L.i(TAG, "superSendZigBeeOldActivateError code:" + errCode + ", msg:" + s);
        mHandler.removeMessages(WHAT_SEND_ZIG_BEE_OLD_ACTIVATE_TIMEOUT);
        if (sendZigBeeOldActivateResponse != null) {
            sendZigBeeOldActivateResponse.onError(errCode, s);
        }
    }

    /**
     * The caller names which timer to cancel, because IOT data and BLE data sends report through
     * the same sendIOTInfoResponse with different what codes.
     */
    public void superSendIOTInfoRetSuccess(int msgWhat) {
        L.i(TAG, "superSendDeviceActivatedInfoRetSuccess");
        mHandler.removeMessages(msgWhat);
        if (sendIOTInfoResponse != null) {
            sendIOTInfoResponse.onSuccess(true);
        }
    }

    /**
     * Used by timeouts, send failures and sub-packet errors; the given what code is cancelled
     * before the error is delivered.
     */
    public void superSendIOTInfoRetError(int messageWhat, int code, String s) {
        L.e(TAG, "superSendIOTInfoRetError() called with: code = [" + code + "], msg = [" + s + "]");
        mHandler.removeMessages(messageWhat);
        if (sendIOTInfoResponse != null) {
            sendIOTInfoResponse.onError(code, s);
        }
    }

    /**
     * Forwarded only when a listener is set; no timer is involved.
     */
    public void superWifiActivatorStatusCallBack(DeviceActivatorStatus deviceActivatorStatus) {
        if (onMultiModeDevStatusListener != null) {
            onMultiModeDevStatusListener.onActivatorStatusChanged(deviceActivatorStatus);
        }
    }

    /**
     * The BleDps object is built only when a listener exists, so uploads are simply dropped when
     * none is registered.
     */
    public void superUploadBleDps(int sn, int type, int dpCount, BLEDpResponseBean bean) {
        if (onBleDpsReceiveListener != null) {
            BleDps dps = new BleDps(sn, type, dpCount, bean);
            onBleDpsReceiveListener.onDpsUpload(dps);
        }
    }

    /**
     * Uses -1 as the sequence number for uploads that carry none.
     */
    public void superUploadBleDps(int type, int dpCount, BLEDpResponseBean bean) {
        superUploadBleDps(-1, type, dpCount, bean);
    }

    /**
     * Cancels the timer before the null check, so a late reply with no callback still stops the
     * timeout. bondState and ctkd count as true only when they equal 1; for example a bondState of
     * 2 gives pair false.
     */
    public void superQueryBondStateRetSuccess(BondStateRep rep) {
        L.w(TAG, "superQueryBondStateRetSuccess");
        mHandler.removeMessages(WHAT_BOND_STATE_TIMEOUT);
        if (bondStateRepActionResponse == null) {
            L.w(TAG, "bondStateRepActionResponse is null");
            return;
        }
        BluetoothBondStateBean result = new BluetoothBondStateBean();
        result.mac = rep.mac;
        result.connectState = rep.connectState;
        result.pair = rep.bondState == 1;
        result.ctkd = rep.ctkd == 1;
        result.bluetoothName = rep.deviceName;
        bondStateRepActionResponse.onSuccess(result);
    }

    /**
     * Reached on the 205908 timeout or from subclasses; it cancels the timer first.
     */
    public void superGetBluetoothStateRetError(int code, String msg) {
        L.e(TAG, "superQueryBluetoothStateRetError() called with: code = [" + code + "], msg = [" + msg + "]");
        mHandler.removeMessages(WHAT_BOND_STATE_TIMEOUT);
        if (bondStateRepActionResponse != null) {
            bondStateRepActionResponse.onError(code, msg);
        }
    }

    /**
     * 开始传输数据
     *
     * @param dataBean
     */
    @Override
    public void transferDataApp2Device(DeviceDataBean dataBean, ActionResponse<Boolean> actionResponse) {
        this.sendIOTInfoResponse = actionResponse;
        this.mDeviceDataBean = dataBean;

        int packetMaxSize = mDeviceDataBean.getPacketMaxSize();
        byte[] data = mDeviceDataBean.getData();
        if (data.length > packetMaxSize) {
            mSendDataToDeviceHelper = new MultiPacketHelper.Builder()
                    .setPacketSize(packetMaxSize - 2)
                    .setData(data)
                    .build();
            startTransferData2DeviceBySubPkg();
        } else {
            startTransferData2Device(BvByteUtils.buildPacket(dataBean.getFlag(), data));
        }
    }

    /**
     * Restarts the 10-second timer, then sends with command 32795. Success cancels the timer and
     * reports true, and failure reports 205123.
     */
    private void startTransferData2Device(byte[] data) {
        mHandler.removeMessages(WHAT_SEND_BLE_DATA_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(WHAT_SEND_BLE_DATA_TIMEOUT, TIME_DEFAULT_CALLBACK_TIMEOUT);
        // Send data
        transferData2Device(32795, data, new XResponse() {
            @Override
            public void onCommandSuccess() {
                superSendIOTInfoRetSuccess(WHAT_SEND_BLE_DATA_TIMEOUT);
                L.d(TAG, "onCommandSuccess() called");
            }

            @Override
            public void onError(Exception e) {
                L.e(TAG, "onError: " + e.getMessage());
                superSendIOTInfoRetError(WHAT_SEND_BLE_DATA_TIMEOUT, 205123, "CODE_SDK_BLE_CHANNEL_SEND_ERROR_MSG");
            }
        });
    }

    /**
     * 开始传输数据
     */
    public void startTransferData2DeviceBySubPkg() {
        mHandler.removeMessages(WHAT_SEND_BLE_DATA_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(WHAT_SEND_BLE_DATA_TIMEOUT, TIME_DEFAULT_CALLBACK_TIMEOUT);
        // Send data
        byte[] sendContainer = mSendDataToDeviceHelper.nextPacket();
        if (sendContainer == null) {
            return;
        }

        // Every sub-packet is wrapped with the same flag from mDeviceDataBean.
        sendContainer = BvByteUtils.buildPacket(mDeviceDataBean.getFlag(), sendContainer);

        transferData2Device(32795, sendContainer, new XResponse() {
            @Override
            public void onCommandSuccess() {
                // Not need callback.
                L.d(TAG, "onCommandSuccess() called");
            }

            @Override
            public void onError(Exception e) {
                L.e(TAG, "onError: " + e.getMessage());
                superSendIOTInfoRetError(WHAT_SEND_BLE_DATA_TIMEOUT, 205123, "CODE_SDK_BLE_CHANNEL_SEND_ERROR_MSG");
            }
        });
    }

    /**
     * A null frame returns without calling xResponse, so the caller's timer is what finally
     * reports. Requests are built with flag 0, version 5 and the type-5 secret key and then queued
     * through addXRequest.
     */
    public void transferData2Device(int command, byte[] deviceFrame, XResponse xResponse) {
        if (deviceFrame == null) {
            return;
        }

        XRequest request = new BleRequestBuilder.RequestBuilder()
                .setFlag(0)
                .setCommand(command)
                .setData(deviceFrame)
                .setLength(deviceFrame.length)
                .setSecretKey(getSecretKey(5))
                .setVersion(5)
                .setResponse(xResponse).build();
        addXRequest(request);
    }


    /**
     * Unlike transferData2Device this sets the MTU, sets no flag and uses LoggingXResponse in
     * place of a caller callback. deviceFrame must be non-null because its length is read.
     */
    public void sendDataToDeviceWithNoCallback(int command, byte[] deviceFrame) {
        XRequest request = new BleRequestBuilder.RequestBuilder()
                .setCommand(command)
                .setMtu(mGattMTU)
                .setData(deviceFrame)
                .setLength(deviceFrame.length)
                .setSecretKey(getSecretKey(5))
                .setVersion(5)
                .setResponse(new LoggingXResponse(TAG))
                .build();
        addXRequest(request);
    }


    /**
     * 传输数据通道
     */
    @Override
    public void startV1DataChannel() {
        if (onDataChannelRequestListener != null) {
            onDataChannelRequestListener.onError(205201, "FUNCTION_NOT_SUPPORT");
        }
    }

    /**
     * 传输数据通道
     */
    @Override
    public void startV4DataChannel(int module) {
        if (onV4DataChannelRequestListener != null) {
            onV4DataChannelRequestListener.onError(205201, "FUNCTION_NOT_SUPPORT");
        }
    }

    @Override
    public void publishTransferData(byte[] data, IResultCallback callback) {
        if (callback != null) {
            callback.onError(String.valueOf(205201), "FUNCTION_NOT_SUPPORT");
        }
    }

    @Override
    public boolean isDataChannelRunning() {
        return mIsDataChannelRunning.get();
    }

    /**
     * Forwards when progress rose by at least 1 since the previous call or more than 1000 ms have
     * passed since the last forward. From 40, a repeat 40 within 500 ms is dropped and 41 is
     * forwarded. lastProgress follows every call, forwarded or not.
     */
    public void onDataChannelProgress(int progress) {
        L.i(TAG, "[DATA CHANNEL] onDataChannelProgress progress:" + progress);
        if (progress - lastProgress >= 1 || (System.currentTimeMillis() - lastPercentTimills) > 1000) { // 每1000ms更新一次
            lastPercentTimills = System.currentTimeMillis();
            if (onV4DataChannelRequestListener != null) {
                onV4DataChannelRequestListener.onProgress(progress);
            }
        }
        lastProgress = progress;
    }

    /**
     * Clears the running flag, cancels the V4 timer, reports the error and resets the throttle
     * state so the next channel's first progress gets through.
     */
    public void onDataChannelError(int code, String msg) {
        L.i(TAG, "[DATA_CHANNEL] onDataChannelError,code:" + code + ",msg:" + msg);
        setDataChannelRunning(false);
        mHandler.removeMessages(WHAT_DATA_CHANNEL_V4_TIMEOUT);
        if (onV4DataChannelRequestListener != null) {
            onV4DataChannelRequestListener.onError(code, msg);
        }

        lastProgress = -1;
        lastPercentTimills = 0;
    }

    /**
     * Same cleanup as the error path before success is reported, so the running flag is already
     * false when the listener runs.
     */
    public void onDataChannelSuccess(DataChannelResult dataChannelResult) {
        L.i(TAG, "[DATA_CHANNEL] onDataChannelSuccess");
        setDataChannelRunning(false);
        mHandler.removeMessages(WHAT_DATA_CHANNEL_V4_TIMEOUT);
        if (onV4DataChannelRequestListener != null) {
            onV4DataChannelRequestListener.onSuccess(dataChannelResult);
        }
        lastProgress = -1;
        lastPercentTimills = 0;
    }

    /**
     * 传输数据状态
     *
     * @param b
     */
    public void setDataChannelRunning(boolean b) {
        L.i(TAG, "[DATA_CHANNEL] setDataChannelRunning:" + b);
        mIsDataChannelRunning.set(b);
    }

    /**
     * 数据通道关闭
     */
    @Override
    public void stopDataChannel() {
    }

    /**
     * 设置事件监听
     *
     * @param event
     */
    @Override
    public void registerDataChannelRequestListener(DataChannelRequestListener event) {
        onDataChannelRequestListener = event;
    }


    /**
     * Removing first leaves at most one pending message of that code, so calling it again only
     * moves the deadline.
     */
    public void notifyTimeOutMill(int what, long timeMills) {
        // Remove first
        mHandler.removeMessages(what);
        // Add time out message.
        mHandler.sendEmptyMessageDelayed(what, timeMills);
        L.i(TAG, "[handler] sendEmptyMessageDelayed:" + what);
    }

    /**
     * Cancels every pending message with this code.
     */
    public void removeTimeOutMill(int what) {
        L.i(TAG, "[handler] removeMessages:" + what);
        mHandler.removeMessages(what);
    }

    @Override
    public void sendFileTransfer(FileTransferInfo fileTransferInfo, ActionProgressResponse<Boolean> actionResponse) {
        actionResponse.onError(205201, "FUNCTION_NOT_SUPPORT");
    }

    @Override
    public void stopFileTransfer(FileTransferInfo fileTransferInfo) {
        if (sendFileTransferResponse != null) {
            sendFileTransferResponse.onError(205201, "FUNCTION_NOT_SUPPORT");
        }
    }

    /**
     * Cancels the transfer timer and clears both flags before reporting, so the caller can start a
     * new transfer from inside onSuccess.
     */
    public void superSendFileTransferSuccess() {
        L.i(TAG, "superSendFileTransferSuccess");
        removeTimeOutMill(WHAT_SEND_FILE_TRANSFER_TIMEOUT);

        mIsFileTransfering.set(false);
        needStopFileTransfer.set(false);

        if (sendFileTransferResponse != null) {
            sendFileTransferResponse.onSuccess(true);
        }
    }

    /**
     * Also reached when the transfer timer expires with 205149; cleanup matches the success path.
     */
    public void superSendFileTransferError(int code, String msg) {
        L.e(TAG, "superSendFileTransferError,code:" + code + ",msg:" + msg);
        removeTimeOutMill(WHAT_SEND_FILE_TRANSFER_TIMEOUT);

        mIsFileTransfering.set(false);
        needStopFileTransfer.set(false);

        if (sendFileTransferResponse != null) {
            sendFileTransferResponse.onError(code, msg);
        }
    }

    /**
     * Forwards progress only; it does not restart the transfer timer, so removing or re-arming
     * that timer is left to other code.
     */
    public void superSendFileTransferProgress(int progress) {
        L.i(TAG, "superSendFileTransferProgress:" + progress);
        if (sendFileTransferResponse != null) {
            sendFileTransferResponse.onProgress(progress);
        }
    }

    @Override
    public void updateConnectOption(ConnectOpt connectOpt) {
        mConnectOpt = connectOpt;
    }

    @Override
    public void registerLEAudioListener(LEAudioStatusListener listener) {
        onLEAudioStatusListener = listener;
    }

    @Override
    public void sendLEAudioResult(String token, LEAudioResult leAudioResult, ActionResponse<Boolean> actionResponse) {
        if (actionResponse != null) {
            actionResponse.onError(205201, "FUNCTION_NOT_SUPPORT");
        }
    }

    @Override
    public void sendLEAudioControlRequest(LEAudioRequest leAudioRequest) {

    }

    @Override
    public void sendLEAudioToken(String token, String md5Token, ActionResponse<Boolean> actionResponse) {
        if (actionResponse != null) {
            actionResponse.onError(205201, "FUNCTION_NOT_SUPPORT");
        }
    }

    @Override
    public void getLEAudioToken(int tokenRequestType, ActionResponse<AudioTokenBean> actionResponse) {
        if (actionResponse != null) {
            actionResponse.onError(205201, "FUNCTION_NOT_SUPPORT");
        }
    }

    @Override
    public void sendLEAudioCommonCommandRequest(AudioCommonCommand commonCommand, ActionResponse<AudioCommnonResponse> actionResponse) {
        if (actionResponse != null) {
            actionResponse.onError(205201, "FUNCTION_NOT_SUPPORT");
        }
    }

    @Override
    public void sendLEAudioAlarmCLockSetting(LEAudioAlarmClockRequest request, ActionResponse<Boolean> actionResponse) {
        if (actionResponse != null) {
            actionResponse.onError(205201, "FUNCTION_NOT_SUPPORT");
        }
    }

    @Override
    public void registerTransferListener(OnBleDataTransferListener listener) {
        if (listener != null && !transferListenerList.contains(listener)) {
            transferListenerList.add(listener);
        }
    }

    @Override
    public void unregisterTransferListener(OnBleDataTransferListener listener) {
        if (listener != null) {
            transferListenerList.remove(listener);
        }
    }

    /**
     * Null or empty data is dropped. Otherwise every listener gets the same array in order of
     * registration, called from a copy of the list taken under its lock.
     */
    public void notifyDataTransferReport(byte[] data) {

        if (data == null || data.length == 0) {
            return;
        }
        synchronized (transferListenerList) {
            L.d(TAG, "notifyDataTransferReport transferListenerList.size:" + transferListenerList.size());
            List<OnBleDataTransferListener> tmpList = new ArrayList<>(transferListenerList);
            for (OnBleDataTransferListener listener : tmpList) {
                listener.onReceive(data);
            }
        }
    }

    @Override
    public void registerWifiActivatorStatusListener(OnMultiModeDevStatusListener listener) {
        this.onMultiModeDevStatusListener = listener;
    }

    /**
     * Stores md5Token. Request type 0 finishes here with success. Any other type arms the
     * report-token timer and waits for superReceiverAudioReportTokenResultSuccess, which reports
     * through the same callback. With no audioTokenBean only the timer is cancelled.
     */
    public void superSendAudioRequireTokenResultSuccess(String md5Token) {
        L.i(TAG, "superSendAudioRequireTokenResultSuccess");
        mHandler.removeMessages(WHAT_SEND_AUDIO_REQUIRE_TOKEN_TIMEOUT);

        if (audioTokenBean != null) {
            audioTokenBean.md5Token = md5Token;
            if (audioTokenBean.tokenRequestType == 0) {
                //发送token返回成功
                if (sendAudioTokenRequireResponse != null) {
                    sendAudioTokenRequireResponse.onSuccess(audioTokenBean);
                }
            } else {
                mHandler.removeMessages(WHAT_RECEIVER_AUDIO_REPORT_TOKEN_TIMEOUT);
                mHandler.sendEmptyMessageDelayed(WHAT_RECEIVER_AUDIO_REPORT_TOKEN_TIMEOUT, TIME_DEFAULT_CALLBACK_TIMEOUT);
            }
        }
    }

    /**
     * Fails the token request with the given code and cancels only the require-token timer.
     */
    public void superSendAudioRequireTokenResultError(int code, String msg) {
        L.e(TAG, "superSendAudioRequireTokenResultError() called with: code = [" + code + "], msg = [" + msg + "]");
        mHandler.removeMessages(WHAT_SEND_AUDIO_REQUIRE_TOKEN_TIMEOUT);
        if (sendAudioTokenRequireResponse != null) {
            sendAudioTokenRequireResponse.onError(code, msg);
        }
    }

    /**
     * Second step of a token request whose type is not 0. It fills token and reports the whole
     * bean through sendAudioTokenRequireResponse.
     */
    public void superReceiverAudioReportTokenResultSuccess(String token) {
        L.i(TAG, "superReceiverAudioReportTokenResultSuccess");
        mHandler.removeMessages(WHAT_RECEIVER_AUDIO_REPORT_TOKEN_TIMEOUT);

        if (audioTokenBean != null) {
            audioTokenBean.token = token;

            if (sendAudioTokenRequireResponse != null) {
                sendAudioTokenRequireResponse.onSuccess(audioTokenBean);
            }
        }
    }

    /**
     * Expiry of the report-token timer arrives here with 205132, and the error goes to the same
     * callback as the require step.
     */
    public void superReceiverAudioReportTokenResultError(int code, String msg) {
        L.e(TAG, "superReceiverAudioReportTokenResultError() called with: code = [" + code + "], msg = [" + msg + "]");
        mHandler.removeMessages(WHAT_RECEIVER_AUDIO_REPORT_TOKEN_TIMEOUT);
        if (sendAudioTokenRequireResponse != null) {
            sendAudioTokenRequireResponse.onError(code, msg);
        }
    }

    /**
     * Each audio result method below cancels its own timer before calling its stored callback, so
     * a reply and its timeout are never both delivered.
     */
    public void superSendAudioAlarmClockSettingResultSuccess() {
        L.i(TAG, "superSendAudioAlarmClockSettingResultSuccess");
        mHandler.removeMessages(WHAT_SEND_AUDIO_ALARM_CLOCK_SETTTING_TIMEOUT);

        if (sendAudioAlarmClockSettingResponse != null) {
            sendAudioAlarmClockSettingResponse.onSuccess(true);
        }
    }

    public void superSendAudioAlarmClockSettingResultError(int code, String msg) {
        L.e(TAG, "superSendAudioAlarmClockSettingResultError() called with: code = [" + code + "], msg = [" + msg + "]");
        mHandler.removeMessages(WHAT_SEND_AUDIO_ALARM_CLOCK_SETTTING_TIMEOUT);
        if (sendAudioAlarmClockSettingResponse != null) {
            sendAudioAlarmClockSettingResponse.onError(code, msg);
        }
    }


    public void superSendAudioCommonCommandResultSuccess(AudioCommnonResponse response) {
        L.i(TAG, "superSendAudioAlarmClockSettingResultSuccess");
        mHandler.removeMessages(WHAT_SENDER_AUDIO_COMMON_COMMAND_TIMEOUT);

        if (sendAudioCommonCommandResponse != null) {
            sendAudioCommonCommandResponse.onSuccess(response);
        }
    }

    public void superSendAudioCommonCommandResultError(int code, String msg) {
        L.e(TAG, "superSendAudioAlarmClockSettingResultError() called with: code = [" + code + "], msg = [" + msg + "]");
        mHandler.removeMessages(WHAT_SENDER_AUDIO_COMMON_COMMAND_TIMEOUT);
        if (sendAudioCommonCommandResponse != null) {
            sendAudioCommonCommandResponse.onError(code, msg);
        }
    }

    public void superSendLEAudioResultSuccess() {
        L.i(TAG, "superSendLEAudioResultSuccess");
        mHandler.removeMessages(WHAT_SEND_AUDIO_RESULT_TIMEOUT);

        if (sendLEAudioResultResponse != null) {
            sendLEAudioResultResponse.onSuccess(true);
        }
    }

    public void superSendLEAudioResultError(int code, String msg) {
        L.e(TAG, "superSendLEAudioResultError() called with: code = [" + code + "], msg = [" + msg + "]");
        mHandler.removeMessages(WHAT_SEND_AUDIO_RESULT_TIMEOUT);
        if (sendLEAudioResultResponse != null) {
            sendLEAudioResultResponse.onError(code, msg);
        }
    }

    public void superSendAudioTokenDeliveryResultSuccess() {
        L.i(TAG, "superSendAudioTokenDeliveryResultSuccess");
        mHandler.removeMessages(WHAT_SEND_AUDIO_TOKEN_DELIVERY_TIMEOUT);

        if (sendAudioTokenDeliveryResponse != null) {
            sendAudioTokenDeliveryResponse.onSuccess(true);
        }
    }

    public void superSendAudioTokenDeliveryResultError(int code, String msg) {
        L.e(TAG, "superSendAudioTokenDeliveryResultError() called with: code = [" + code + "], msg = [" + msg + "]");
        mHandler.removeMessages(WHAT_SEND_AUDIO_TOKEN_DELIVERY_TIMEOUT);
        if (sendAudioTokenDeliveryResponse != null) {
            sendAudioTokenDeliveryResponse.onError(code, msg);
        }
    }

    /**
     * Passes the device's reply through unchanged after cancelling the 205234 timer.
     */
    public void superSendExpandDeviceInfoSuccess(ExpandDeviceInfoRep devInfo) {
        L.i(TAG, "superSendExpandDeviceInfoSuccess");
        mHandler.removeMessages(WHAT_SEND_EXPAND_DEVICE_INFO_TIMEOUT);
        if (sendExpandDeviceInfoResponse != null) {
            sendExpandDeviceInfoResponse.onSuccess(devInfo);
        }
    }

    public void superSendExpandDeviceInfoError(int code, String s) {
        L.e(TAG, "superSendExpandDeviceInfoError() called with: code = [" + code + "], msg = [" + s + "]");
        mHandler.removeMessages(WHAT_SEND_EXPAND_DEVICE_INFO_TIMEOUT);
        if (sendExpandDeviceInfoResponse != null) {
            sendExpandDeviceInfoResponse.onError(code, s);
        }
    }

    /**
     * Cancels the expand-device activate timer and reports true to
     * sendExpandActivateDeviceResponse, when it is set.
     */
    public void superSendActiviteExpandDeviceSuccess() {
        L.i(TAG, "superSendActiviteExpandDeviceSuccess");
        mHandler.removeMessages(WHAT_SEND_EXPAND_DEVICE_ACTIVATE_TIMEOUT);
        if (sendExpandActivateDeviceResponse != null) {
            sendExpandActivateDeviceResponse.onSuccess(true);
        }
    }

    public void superSendActiviteExpandDeviceError(int code, String s) {
        L.e(TAG, "superSendActiviteExpandDeviceError() called with: code = [" + code + "], msg = [" + s + "]");
        mHandler.removeMessages(WHAT_SEND_EXPAND_DEVICE_ACTIVATE_TIMEOUT);
        if (sendExpandActivateDeviceResponse != null) {
            sendExpandActivateDeviceResponse.onError(code, s);
        }
    }

    @Override
    public void publishSystemTime() {
    }
}
