/*
 * Drives one Bluetooth LE device through plain connect, pre-connect and activation, and relays its
 * traffic with the server: data points, time, weather, daylight-saving data, firmware upgrades,
 * extended device info and LE audio. connect, preConnect and activator each build a ConnectOpt
 * with connect type 0, 2 or 1 and a request delegate, then hand it to the inherited
 * connectDevice(ConnectOpt); the protocol flow answers through onConnectResult, onConnectError,
 * onDeviceRequest and the other overridden callbacks. Every outcome ends in notifyConfigSuccess or
 * in reportError/notifyConfigError, which update pairChecker and fan out to the registered
 * listener lists. The shared state is controllerBean, connectParam, pairChecker, needUnbind and
 * configError; activation must finish writing devId and loginKey before the protocol flow reads
 * connectParam.
 */
package com.tuya.sdk.bluetooth;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.ble.core.GattCode;
import com.tuya.sdk.ble.core.analysis.BleConfigStatHelper;
import com.tuya.sdk.ble.core.analysis.BleConnectStatHelper;
import com.tuya.sdk.ble.core.bean.SummerTime;
import com.tuya.sdk.ble.core.bean.WiFiDevInfo;
import com.tuya.sdk.ble.core.business.ModuleBusiness;
import com.tuya.sdk.ble.core.connect.bean.AuthKeyBean;
import com.tuya.sdk.ble.core.connect.bean.BLEActiveBean;
import com.tuya.sdk.ble.core.connect.bean.BLERegisterBean;
import com.tuya.sdk.ble.core.controller.bean.ControllerBean;
import com.tuya.sdk.ble.core.manager.WeatherAbility;
import com.tuya.sdk.ble.core.open.TuyaBleManager;
import com.tuya.sdk.ble.core.packet.bean.ExpandDeviceInfoRep;
import com.tuya.sdk.ble.core.packet.bean.ExpandInfo;
import com.tuya.sdk.ble.core.protocol.ITuyaBleFlow;
import com.tuya.sdk.ble.core.protocol.api.ActionResponse;
import com.tuya.sdk.ble.core.protocol.api.IP4SuperSecurityAction;
import com.tuya.sdk.ble.core.protocol.api.OnMultiModeDevStatusListener;
import com.tuya.sdk.ble.core.protocol.api.Protocol4RequestDelegate;
import com.tuya.sdk.ble.core.protocol.api.ProtocolActivatorDelegate;
import com.tuya.sdk.ble.core.protocol.api.ProtocolRequestDelegate;
import com.tuya.sdk.ble.core.protocol.entity.ActivatorResultParam;
import com.tuya.sdk.ble.core.protocol.entity.AuthKeyParam;
import com.tuya.sdk.ble.core.protocol.entity.BleDps;
import com.tuya.sdk.ble.core.protocol.entity.ConnectOpt;
import com.tuya.sdk.ble.core.protocol.entity.ConnectParam;
import com.tuya.sdk.ble.core.protocol.entity.ConnectRsp;
import com.tuya.sdk.ble.core.protocol.entity.DevRequest;
import com.tuya.sdk.ble.core.protocol.entity.DeviceActivatorStatus;
import com.tuya.sdk.ble.core.protocol.entity.DeviceInfoRsp;
import com.tuya.sdk.ble.core.protocol.entity.OtaExtChannel;
import com.tuya.sdk.ble.core.protocol.entity.SupportType;
import com.tuya.sdk.ble.core.utils.DataKV;
import com.tuya.sdk.blelib.utils.StringUtils;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.ble.api.BleWiFiDeviceBean;
import com.tuya.smart.android.ble.api.ConfigErrorBean;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.ble.api.OnDeviceAttributeListener;
import com.tuya.smart.android.ble.api.WatchWeatherBean;
import com.tuya.smart.android.ble.api.audio.AudioCommnonResponse;
import com.tuya.smart.android.ble.api.audio.AudioCommonCommand;
import com.tuya.smart.android.ble.api.audio.AudioTokenBean;
import com.tuya.smart.android.ble.api.audio.LEAudioAlarmClockRequest;
import com.tuya.smart.android.ble.api.audio.LEAudioRequest;
import com.tuya.smart.android.ble.api.audio.LEAudioResult;
import com.tuya.smart.android.ble.api.audio.OnLEAudioStatusListener;
import com.tuya.smart.android.ble.api.audio.TuyaLEAudioDataArgs;
import com.tuya.smart.android.ble.api.audio.TuyaLEAudioProvideArgs;
import com.tuya.smart.android.ble.api.audio.TuyaLEAudioStartArgs;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.device.utils.TuyaBleUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.DpsInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 蓝牙设备操作控制类
 */
public class BleDeviceController extends BleDeviceController2 {

    /**
     * Tag passed to every L log call in this class.
     */
    public static final String LOG_TAG = "tyble_BleDeviceController";
    /**
     * Key looked up in controllerBean.params by getTimeoutMs; its value is a number of seconds.
     */
    public static final String TIMEOUT_KEY = "timeout";
    /**
     * Overall connect timeout used when controllerBean.params gives no usable timeout; the
     * physical-connect part is still capped at 40 s by the connect builders.
     */
    public static final long DEFAULT_TIMEOUT_MS = 60 * 1000L;
    /**
     * Key under which notifyPreConnectSuccess hands controllerBean.zigbeeMac to each pre-connect
     * listener.
     */
    public static final String ZIG_BEE_MAC_KEY = "ZIG_BEE_MAC";

    /**
     * Channel ids dispatched by sendChannel; each selects one inherited send routine wrapped by a
     * private adapter below.
     */
    public static final int CHANNEL_META = 1001;
    public static final int CHANNEL_STATE = 1002;
    public static final int CHANNEL_INFO = 1003;
    public static final int CHANNEL_DEV_STATE = 1004;
    public static final int CHANNEL_DEVICE_CHECK = 1005;
    /**
     * The only channel revChannel acts on; any other channel id is ignored.
     */
    public static final int CHANNEL_WIFI_INFO = 2001;

    /**
     * Public attribute listener; none of the methods here read or write it.
     */
    public OnDeviceAttributeListener deviceAttributeListener;
    /**
     * Non-null only while an upgrade started by deviceFirmwareUpgrade is running; sendDps refuses
     * data while it reports upgrading, and notifyDisconnect stops it.
     */
    public OtaUpgradeHelper otaHelper;
    /**
     * Listener lists are copy-on-write so add/remove from any thread is allowed during dispatch;
     * dispatch still synchronizes on the list and iterates a local ArrayList copy.
     */
    public final List<BleActivatorListener> activatorListeners = new CopyOnWriteArrayList<>();
    public final List<PreConnectListener> preConnectListeners = new CopyOnWriteArrayList<>();
    public final List<OnMultiModeDevStatusListener> multiModeListeners = new CopyOnWriteArrayList<>();
    public final List<OnLEAudioStatusListener> leAudioListeners = new CopyOnWriteArrayList<>();
    /**
     * Guard for sendDevInfoWithLock: set by compareAndSet before the send and cleared in both
     * callbacks, so at most one activate-info send is in flight.
     */
    public final AtomicBoolean sendingDevInfo = new AtomicBoolean(false);
    /**
     * Same single-flight guard for sendLEAudioResult; a second result sent while one is pending is
     * dropped after a log line.
     */
    public final AtomicBoolean sendingLEAudio = new AtomicBoolean(false);
    /**
     * True only between a successful server activation in doActivate and the end of a
     * non-pre-connect pairing; unbindIfBound removes the device from the server while it is true,
     * so a failed pairing does not leave a registered device behind.
     */
    public boolean needUnbind = false;
    /**
     * Server-side error details captured by doActivate or requestAuthKeyFromCloud; passed to
     * listeners by notifyConfigError and then cleared, and reset at the start of each activation.
     */
    public ConfigErrorBean configError = null;

    /***************************************************
     ****************** Channel 扩展实现 ********************
     ***************************************************/

    @Override
    public void sendChannel(int channel, Map<String, Object> requestMap, DeviceOperationCallback callback) {
        // Unknown channel ids fall through the switch without calling the callback, so the caller
        // never hears back for them.
        switch (channel) {
            case CHANNEL_META:
                sendDevInfoMap(requestMap, callback);
                break;
            case CHANNEL_INFO:
                sendDevInfoWithLock(requestMap, callback);
                break;
            case CHANNEL_STATE:
                sendDevStateMap(requestMap, callback);
                break;
            case CHANNEL_DEV_STATE:
                sendDevStateMapCallback(requestMap, callback);
                break;
            case CHANNEL_DEVICE_CHECK:
                sendDeviceCheck(callback);
                break;
        }
    }

    @Override
    public void revChannel(int channel, Map<String, Object> requestMap, WifiInfoCallback iBleConfigCallback) {
        // Reads Wi-Fi module details from the device and converts them into a BleWiFiDeviceBean
        // for the callback.
        if (channel == CHANNEL_WIFI_INFO) {
            fetchWifiDevInfo(iBleConfigCallback);
        }
    }

    /**
     * Maps the Boolean device-check answer onto the operation callback: false becomes failure
     * 205222 "DEVICE_RECEIVE_ERROR", errors are passed through with their code; a null callback
     * drops the result.
     */
    private void sendDeviceCheck(final DeviceOperationCallback callback) {
        checkDevice(new ActionResponse<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (callback != null) {
                    if (aBoolean) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(205222, "DEVICE_RECEIVE_ERROR");
                    }
                }
            }

            @Override
            public void onError(int s, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(s, errorMsg);
                }
            }
        });
    }

    /**
     * wifi拓展通道
     */
    private void fetchWifiDevInfo(final WifiInfoCallback iBleConfigCallback) {
        // On success the converted info gets an auth key derived from controllerBean: for the old
        // key format it is the MD5-based Base64 digest of the key, for the new format the first 32
        // characters, or the whole key when it is 32 characters or shorter.
        reportWifiDevInfo(new ActionResponse<WiFiDevInfo>() {
            @Override
            public void onSuccess(WiFiDevInfo info) {
                if (iBleConfigCallback != null) {
                    BleWiFiDeviceBean deviceInfo = new BleWiFiDeviceBean();
                    WiFiDevInfoConverter.convert(info, deviceInfo);
                    String authkey = controllerBean.authKey;
                    if (!controllerBean.newAuthKey) {
                        deviceInfo.encryptedAuthKey = MD5Util.md5AsBase64For16(authkey);
                    } else {
                        // Example: a 40-character new-format key yields its first 32 characters; a
                        // 20-character key is sent unchanged.
                        deviceInfo.encryptedAuthKey = authkey.length() > 32 ? controllerBean.authKey.substring(0, 32) : controllerBean.authKey;
                    }
                    deviceInfo.needBeaconKey = controllerBean.needBeaconKey;
                    iBleConfigCallback.onSuccess(deviceInfo);
                }
            }

            @Override
            public void onError(int s, String errorMsg) {
                if (iBleConfigCallback != null) {
                    iBleConfigCallback.onFailure(s, errorMsg);
                }
            }
        });
    }

    @Override
    public void handleDataChannelResult(String type, String msg) {
        // Both link-loss messages are normalised to the single status "CONNECT_BREAK" after any
        // pending server binding is undone; every other message is forwarded to the activator
        // listeners verbatim.
        if ("DISCONNECT".equals(msg) || "CONNECT_BREAK".equals(msg)) {
            unbindIfBound();
            notifyActivatorStatus("CONNECT_BREAK");
        } else {
            notifyActivatorStatus(msg);
        }
    }

    @Override
    public void onDpsReport(BleDps dps) {
        // Device-reported data points go straight to the cache manager through reportDps.
        reportDps(dps);
    }

    @Override
    public void onDeviceReady() {
        // Reads bleFlow into a local once so the null check and the call use the same reference
        // even if the field changes on another thread.
        ITuyaBleFlow flow = bleFlow;
        if (flow != null) {
            flow.publishSystemTime();
        }
    }

    @Override
    public void onDeviceRawData(String data) {
        // Raw data from the device is delivered to every LE audio listener as a stop-speech event,
        // with the payload as the dialog id.
        L.i(LOG_TAG, "leAudioStopSpeech, dialogId = " + data);
        synchronized (leAudioListeners) {
            List<OnLEAudioStatusListener> listeners = new ArrayList<>(leAudioListeners);
            for (OnLEAudioStatusListener listener : listeners) {
                listener.onLEAudioStopSpeech(controllerBean.devId, data);
            }
        }
    }

    /**
     * 监听连接结果
     */
    @Override
    public void onConnectResult(ConnectRsp connectRsp) {
        // A paired result first stores the device info returned by the handshake, then, when
        // capability index 4 is set, fetches extended device info with no callback.
        if (connectRsp.pairedSuccess) {
            updateDeviceInfo(connectRsp.deviceInfoRsp);
            L.d(LOG_TAG, "pairDevice bind success");
            if (TuyaBleUtil.parseBleDeviceCapability(controllerBean.deviceCapability, 4)) {
                sendRawData(controllerBean.devId, null);
            }
            // Connect type 2 is the pre-connect path, which only notifies pre-connect listeners;
            // any other type is a full connect or activation and clears needUnbind so a later
            // error no longer removes the device from the server.
            if (connectRsp.connectType == 2) {
                notifyPreConnectSuccess();
            } else {
                needUnbind = false;
                notifyConfigSuccess();
                // Firmware versions are reported only for the legacy device types: with capability
                // index 4 just the first OTA channel is reported, otherwise the full channel list
                // with the protocol version.
                if (isLegacyDeviceType()) {
                    if (TuyaBleUtil.parseBleDeviceCapability(controllerBean.deviceCapability, 4)) {
                        List<OtaExtChannel> otaList = controllerBean.otaChannelList;
                        if (null != otaList && !otaList.isEmpty()) {
                            OtaExtChannel otaExtChannel = otaList.get(0);
                            updateFirmwareInfo(otaExtChannel.id, otaExtChannel.version);
                        }
                    } else {
                        updateAllFirmwareInfo();
                    }
                }
                // After success the capability metadata is synced and all data points are
                // requested from the device.
                uploadDeviceMetaData();
                syncAllDps();
            }
        } else {
            L.e(LOG_TAG, "pairDevice bind fail");
            // Pairing failure is reported as code 107, which also disconnects and undoes any
            // server binding.
            reportError(107);
        }
    }

    /**
     * Device types 100, 102, 200, 300 and 400 take the legacy firmware-report path in
     * onConnectResult and make reportDps pass false as the last cache argument.
     */
    private boolean isLegacyDeviceType() {
        if (controllerBean.deviceType == 100
                || controllerBean.deviceType == 102
                || controllerBean.deviceType == 200
                || controllerBean.deviceType == 300
                || controllerBean.deviceType == 400
        ) {
            return true;
        }
        return false;
    }

    /**
     * Second, disjoint group of device types; no method here calls this check.
     */
    private boolean isExtendedDeviceType() {
        int deviceType = controllerBean.deviceType;
        return 302 == deviceType || 304 == deviceType || 402 == deviceType || 404 == deviceType || 403 == deviceType
                || 401 == deviceType || 301 == deviceType || 101 == deviceType;
    }

    @Override
    public void onDeviceRequest(DevRequest opt) {
        // Request codes: 0 and 1 sync time, 3 sends weather for the current location, 4 and 5 send
        // weather for the home, 9 sends daylight-saving data; any other code is ignored and gets
        // no reply.
        switch (opt.getDr_code()) {
            case 0:
            case 1: {
                syncTime(opt);
            }
            break;
            case 3: {
                fetchCurrentWeather(opt);
            }
            break;
            case 4:
            case 5: {
                fetchWeather(opt);
            }
            break;
            case 9: {
                //获取夏令时
                fetchSummerTime(opt);
            }
            break;
        }
    }

    /**
     * 同步时间
     */
    private void syncTime(final DevRequest opt) {
        // On failure the request is only logged, so the device receives no time reply.
        dpReportService.getServerTime(new Business.ResultListener<Long>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Long aLong, String s) {
                L.e(LOG_TAG, "getTime onFailure " + "code = "
                        + businessResponse.getErrorCode() + ", msg = " + businessResponse.getErrorMsg());
                recordLog("getTime onFailure " + "code = "
                        + businessResponse.getErrorCode() + ", msg = " + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Long aLong, String s) {
                L.d(LOG_TAG, "onSuccess() called with: businessResponse = [" + businessResponse + "], aLong = [" + aLong + "], s = [" + s + "]");
                recordLog("update Time = " + aLong);
                // The server value is multiplied by 1000 before being passed back to the protocol
                // flow as the request input.
                opt.setInput(aLong * 1000L);
                bleFlow.onBusinessResult(opt, null);
            }
        });
    }

    /**
     * 获取家庭所在地天气
     */
    private void fetchWeather(final DevRequest opt) {
        // A non-String or missing parameter is answered with the plain success reply, so the
        // device is never left without a response; the same happens when the weather lookup fails.
        if (opt.getRequestParams() != null && opt.getRequestParams() instanceof String) {
            WeatherAbility.INSTANCE.getWeatherByHome(controllerBean.devId, opt.getRequestParams().toString(), new ITuyaResultCallback<WatchWeatherBean>() {
                @Override
                public void onSuccess(WatchWeatherBean result) {
                    // Home weather is encoded as the basic type; sendWeatherInfo further splits it
                    // by request code 4 or 5.
                    sendWeatherInfo(opt, result, WeatherPacketEncoder.WATCH_TYPE_BASIC);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    L.e(LOG_TAG, "[getHomeLocationWeather] get result error, code:" + errorCode + ",msg:" + errorMessage);
                    replySuccess(opt);
                }
            });
        } else {
            replySuccess(opt);
        }
    }

    /**
     * 获取当前地区天气
     */
    private void fetchCurrentWeather(final DevRequest opt) {
        // Same pattern as fetchWeather, but looks up weather for the current location and encodes
        // it as the location type.
        if (opt.getRequestParams() != null && opt.getRequestParams() instanceof String) {
            WeatherAbility.INSTANCE.getCurrentLocationWeathers(controllerBean.devId, opt.getRequestParams().toString(), new ITuyaResultCallback<WatchWeatherBean>() {
                @Override
                public void onSuccess(WatchWeatherBean result) {
                    sendWeatherInfo(opt, result, WeatherPacketEncoder.WATCH_TYPE_LOCATION);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    L.e(LOG_TAG, "[getCurrentLocationWeathers] get result error, code:" + errorCode + ",msg:" + errorMessage);
                    replySuccess(opt);
                }
            });
        } else {
            replySuccess(opt);
        }
    }

    /**
     * Serialises the weather bean to JSON with fastjson and encodes it into a device packet. A
     * null bean, a serialisation error or an empty JSON string return without replying to the
     * device; encoder failures and empty output fall back to replySuccess.
     */
    private void sendWeatherInfo(DevRequest opt, WatchWeatherBean result, int weatherType) {
        if (result == null) {
            L.e(LOG_TAG, "[wrapAndSendWeatherInfo] weatherBean is null");
            return;
        }
        String weatherStr;
        try {
            weatherStr = JSON.toJSONString(result);
            L.i(LOG_TAG, "[wrapAndSendWeatherInfo] weatherBean info: " + weatherStr);
        } catch (Exception e) {
            L.e(LOG_TAG, "[wrapAndSendWeatherInfo] weatherStr toJSONString error");
            e.printStackTrace();
            return;
        }
        if (TextUtils.isEmpty(weatherStr)) {
            L.e(LOG_TAG, "[wrapAndSendWeatherInfo] weatherStr isEmpty");
            return;
        }
        try {
            WeatherPacketEncoder encoder;
            // For the basic type, request code 4 uses the encoder built with WATCH_TYPE_BASIC and
            // code 5 uses the no-argument encoder; the location type always uses
            // WATCH_TYPE_LOCATION.
            if (weatherType == WeatherPacketEncoder.WATCH_TYPE_BASIC) {
                if (opt.getDr_code() == 4) {
                    encoder = new WeatherPacketEncoder(WeatherPacketEncoder.WATCH_TYPE_BASIC);
                } else {
                    encoder = new WeatherPacketEncoder();
                }
            } else if (weatherType == WeatherPacketEncoder.WATCH_TYPE_LOCATION) {
                encoder = new WeatherPacketEncoder(WeatherPacketEncoder.WATCH_TYPE_LOCATION);
            } else {
                L.e(LOG_TAG, "[wrapAndSendWeatherInfo] weatherType not watch");
                replySuccess(opt);
                return;
            }
            byte[] dataByte = encoder.encode(weatherStr);
            // An empty or null packet is not sent; the device instead receives the generic reply
            // with input 1.
            if (dataByte == null || dataByte.length == 0) {
                replySuccess(opt);
            } else {
                opt.setInput(dataByte);
                bleFlow.onBusinessResult(opt, null);
            }
        } catch (Exception e) {
            replySuccess(opt);
            if (L.getLogStatus()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Generic acknowledgement: sets the request input to the integer 1 and returns the request to
     * the protocol flow.
     */
    private void replySuccess(DevRequest opt) {
        opt.setInput(1);
        bleFlow.onBusinessResult(opt, null);
    }

    /**
     * 连接状态
     */
    @Override
    public void onActivatorStatus(DeviceActivatorStatus deviceActivatorStatus) {
        // Dispatch iterates a local copy while holding the list monitor; clearing the copy
        // afterwards leaves the registered listeners in place.
        synchronized (multiModeListeners) {
            List<OnMultiModeDevStatusListener> listeners = new ArrayList<>(multiModeListeners);
            for (OnMultiModeDevStatusListener listener : listeners) {
                listener.onActivatorStatusChanged(deviceActivatorStatus);
            }
            listeners.clear();
        }
    }

    private void fetchSummerTime(final DevRequest opt) {
        // Requires an Integer time type parameter; otherwise an all-zero payload from replyEmpty
        // is returned at once.
        if (opt.getRequestParams() == null || !(opt.getRequestParams() instanceof Integer)) {
            replyEmpty(opt);
            bleFlow.onBusinessResult(opt, null);
            return;
        }
        int timeType = (int) opt.getRequestParams();
        // The device is looked up in the plugin's cached device list; with no plugin or no cached
        // device the empty payload is returned.
        ITuyaDevicePlugin service = PluginManager.service(ITuyaDevicePlugin.class);
        DeviceBean dev = null;
        if (null != service) {
            dev = service.getDevListCacheManager().getDev(controllerBean.devId);
        }
        if (dev == null) {
            replyEmpty(opt);
            bleFlow.onBusinessResult(opt, null);
            return;
        }
        String nodeId = dev.getNodeId();
        String devId = dev.devId;
        // A device with a node id is a sub-device, so the parent device id is sent with the node
        // id instead of its own id.
        if (!TextUtils.isEmpty(nodeId)) {
            devId = dev.getParentDevId();
        }
        dpReportService.getSummerTime(devId, nodeId, timeType, new Business.ResultListener<SummerTime>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, SummerTime summerTime, String s) {
                replyEmpty(opt);
                bleFlow.onBusinessResult(opt, null);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, SummerTime summerTime, String s) {
                // Missing data or an empty standard time zone produce the empty payload;
                // onBusinessResult is called in both branches, so the device always gets an answer
                // after a server reply.
                if (null == summerTime || null == summerTime.getConfig() || summerTime.getConfig().getStdTimeZone().isEmpty()) {
                    replyEmpty(opt);
                } else {
                    SummerTime.Config config = summerTime.getConfig();
                    String stdTimeZone = config.getStdTimeZone();
                    long time = summerTime.getTime();
                    List<byte[]> dataPackets = new ArrayList<byte[]>();
                    // Payload order: timestamp, time-zone packet, one count byte, then a start and
                    // end timestamp for each interval.
                    dataPackets.add(encodeTimestamp(time));
                    // The zone string is split into its sign and the hours before the colon:
                    // "+08:00" gives "+" and "08", offset 800; "-05:00" gives offset -500.
                    String operator = stdTimeZone.substring(0, 1);
                    String _offset = stdTimeZone.substring(1, stdTimeZone.indexOf(":"));
                    boolean plus = TextUtils.equals(operator, "-");
                    int offset = plus ? Integer.parseInt(_offset) * (-100) : Integer.parseInt(_offset) * 100;
                    dataPackets.add(TimeZoneEncoder.encode(offset));
                    List<List<Long>> dstIntervals = config.getDstIntervals();
                    // The count byte holds the full interval list size cast to a byte, while the
                    // loop below skips entries with fewer than two values.
                    byte[] lengthByte = new byte[1];
                    lengthByte[0] = (byte) dstIntervals.size();
                    dataPackets.add(lengthByte);
                    for (List<Long> intervalTime : dstIntervals) {
                        if (intervalTime == null || intervalTime.size() <= 1) {
                            continue;
                        }
                        dataPackets.add(encodeTimestamp(intervalTime.get(0)));
                        dataPackets.add(encodeTimestamp(intervalTime.get(1)));
                    }
                    // BleFrameCodec concatenates the collected pieces in list order into one byte
                    // array used as the request input.
                    byte[] dataByte = BleFrameCodec.concatList(dataPackets);
                    opt.setInput(dataByte);
                }
                bleFlow.onBusinessResult(opt, null);
            }
        });
    }

    /**
     * Converts a timestamp to its decimal ASCII digits; a 13-digit value is taken as milliseconds
     * and divided by 1000, so 1234567890123 becomes the 10 bytes of "1234567890", while shorter
     * values are written as they are.
     */
    private byte[] encodeTimestamp(long input) {
        String strTime = String.valueOf(input);
        if (strTime.length() == 13) {
            input = input / 1000;
        }
        strTime = String.valueOf(input);
        return strTime.getBytes();
    }

    /**
     * Builds the reply used when no daylight-saving data is available: ten zero bytes in the
     * timestamp slot, two zero bytes where the time-zone packet sits, and a zero interval count.
     * It only sets the input; callers must still call onBusinessResult.
     */
    private void replyEmpty(DevRequest opt) {
        byte[] lengthByte = new byte[1];
        lengthByte[0] = (byte) 0;
        byte[][] emptyDate = new byte[][]{new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new byte[]{0, 0}, lengthByte,};
        byte[] dataByte = BleFrameCodec.concatArrays(emptyDate);
        opt.setInput(dataByte);
    }


    /*******************************************************
     ****************************************************
     * 流程实现
     ****************************************************
     ******************************************************/


    private boolean checkConnectable() {
        // Silent precondition for connect and activator: needs an address and no connect or
        // activation in progress; preConnect repeats these checks but reports each refusal with an
        // error code.
        if (TextUtils.isEmpty(controllerBean.address)) {
            L.e(LOG_TAG, "[checkConnectStatus] address is empty.");
            return false;
        }
        if (pairChecker.isActivating()) {
            L.i(LOG_TAG, "[checkConnectStatus] already for STATUS_ACTIVATOR_ING");
            return false;
        }

        if (pairChecker.isConnecting()) {
            L.i(LOG_TAG, "[checkConnectStatus] already for STATUS_CONNECT_ING");
            return false;
        }
        return true;
    }

    /**
     * 预连接成功
     */
    private void notifyPreConnectSuccess() {
        // Clears the direct flag and pending state before notifying, so a later error is not
        // rewritten to code 206 by notifyConfigError.
        controllerBean.directly = false;
        pairChecker.clearPending();
        synchronized (preConnectListeners) {
            List<PreConnectListener> listeners = new ArrayList<>(preConnectListeners);
            for (PreConnectListener listener : listeners) {
                // Each pre-connect listener gets its own map carrying only the zigbee MAC under
                // ZIG_BEE_MAC_KEY.
                Map<String, Object> map = new HashMap<>();
                map.put(ZIG_BEE_MAC_KEY, controllerBean.zigbeeMac);
                listener.onSuccess(map);
            }
            listeners.clear();
        }
    }

    @Override
    public void onConnectError(int disConnectType, int code, String msg) {
        // Error 205205 blanks the value stored under the device uuid in DataKV before the error is
        // reported.
        if (205205 == code) {
            DataKV.INSTANCE.saveV(controllerBean.uuid, "");
        }
        // Connect statistics are recorded only for disconnect type 0; every error then goes
        // through reportError, which disconnects, undoes server binding and notifies listeners.
        if (disConnectType == 0) {
            BleConnectStatHelper.INSTANCE.connectStatFail(controllerBean.uuid, controllerBean.productId, code, msg);
        }
        reportError(code, msg);
    }


    /**
     * 连接状态通知
     */
    private void notifyDisconnect() {
        // Handles a link loss: stops a running OTA, resets pairChecker, tells activator listeners
        // the device is disconnected and fails every pre-connect listener with 205224
        // "CONNECT_BREAK".
        L.d(LOG_TAG, "notifyDisconnect() called size = " + activatorListeners.size());
        recordLog("notifyDisconnect() called size = " + activatorListeners.size());
        if (otaHelper != null && otaHelper.isUpgrading()) {
            otaHelper.stop("BLE_OTA_DISCONNECT");
        }
        pairChecker.reset();
        //通知激活的设备断开连接
        synchronized (activatorListeners) {
            List<BleActivatorListener> listeners = new ArrayList<>(activatorListeners);
            for (BleActivatorListener listener : listeners) {
                listener.onConnectStateChanged(controllerBean.devId, controllerBean.uuid, controllerBean.devName, false);
            }
            listeners.clear();
        }
        //通知预连接断开连接
        synchronized (preConnectListeners) {
            List<PreConnectListener> listeners = new ArrayList<>(preConnectListeners);
            for (PreConnectListener preConnect : listeners) {
                preConnect.onFailure(205224, "CONNECT_BREAK", null);
            }
            listeners.clear();
        }
        // For devices with capability index 2 in their server properties, beacon scanning for this
        // device restarts 5 s later; cancelPendingTasks removes this posted task along with every
        // other handler callback.
        if (isBeaconDevice(controllerBean.devId)) {
            final List<String> devIds = new ArrayList<>();
            devIds.add(controllerBean.devId);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OnlineStatusManager.getInstance().startScanBeacon(devIds);
                }
            }, 5000L);
        }
    }

    /**
     * 是否为beacon设备 true-是
     */
    private boolean isBeaconDevice(String devId) {
        // Reads the cached server device bean, not controllerBean, so a device missing from the
        // cache or without business properties counts as not beacon-capable.
        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
        if (deviceBean == null) {
            return false;
        }
        DeviceBizPropBean bizBean = deviceBean.getDeviceBizPropBean();
        if (bizBean == null) {
            return false;
        }
        String bluetoothCapability = bizBean.getBluetoothCapability();
        return TuyaBleUtil.parseBleDeviceCapability(bluetoothCapability, 2);
    }

    /**
     * 需要时移除已激活的设备
     */
    private void unbindIfBound() {
        // The flag is cleared before the asynchronous removal starts, so repeated failure paths
        // request the removal at most once per activation; the result is only logged.
        if (needUnbind) {
            needUnbind = false;
            ModuleBusiness.INSTANCE.removeDevice(controllerBean.devId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.d(LOG_TAG, "unbind onError() called with: code = [" + code + "], error = [" + error + "]");
                }

                @Override
                public void onSuccess() {
                    L.d(LOG_TAG, "unbind onSuccess: ");
                }
            });
        }

    }

    /**
     * Activates the registered device on the server and stores the login key, then continues with
     * device info lookup. The version argument is 1 when capability index 4 is set, otherwise 0.
     */
    private void doActivate(final boolean isBind, final boolean needBeaconKey, final ActionResponse<ActivatorResultParam> response) {
        L.i(LOG_TAG, "active() called mVirtualDevId = " + controllerBean.devId + ",productId = " + controllerBean.productId);
        configError = null;
        boolean isNewConnectMode = TuyaBleUtil.parseBleDeviceCapability(controllerBean.deviceCapability, 4);
        int version = isNewConnectMode ? 1 : 0;
        dpReportService.activateDevice(
                controllerBean.newAuthKey, controllerBean.devId, controllerBean.authKey, controllerBean.productId
                , controllerBean.pv, controllerBean.dv, controllerBean.mv,
                controllerBean.isShare, needBeaconKey, version, new Business.ResultListener<BLEActiveBean>() {
                    @Override
                    public void onFailure(
                            BusinessResponse businessResponse,
                            BLEActiveBean bleActiveBean,
                            String s) {
                        L.e(LOG_TAG, "error code = " + businessResponse.getErrorCode() + "msg = " + businessResponse.getErrorMsg());
                        recordLog("[active]error msg " + businessResponse.getErrorMsg());
                        // When reusing an old device id fails with NOT_EXISTS or
                        // DEVICE_HAS_RESET_FACTORY, the old id is cleared first and registration
                        // restarts; clearing it is what stops registerDevice from reusing the same
                        // id and looping back here.
                        if ((TextUtils.equals(businessResponse.getErrorCode(), "NOT_EXISTS")
                                || TextUtils.equals(businessResponse.getErrorCode(), "DEVICE_HAS_RESET_FACTORY"))
                                && !TextUtils.isEmpty(controllerBean.oldDevId)) {
                            controllerBean.oldDevId = "";
                            registerDevice(isBind, needBeaconKey, response);
                        } else {
                            // Any other activation failure is reported as code 105 with the server
                            // error code as the message.
                            response.onError(105, businessResponse.getErrorCode());
                        }
                    }

                    @Override
                    public void onSuccess(
                            BusinessResponse businessResponse,
                            BLEActiveBean bleActiveBean,
                            String s) {
                        L.d(LOG_TAG, "activateDevice onSuccess bleActiveBean:" + JSON.toJSONString(bleActiveBean));
                        // A success response may still carry an error code; it is copied into
                        // configError (device id falls back to the uuid) and reported as 124 for
                        // GUEST_NOT_SUPPORT_STRONG_BIND, otherwise 114.
                        if (!TextUtils.isEmpty(bleActiveBean.getErrorCode())) {
                            configError = new ConfigErrorBean();
                            configError.devId = TextUtils.isEmpty(bleActiveBean.getDevId()) ? controllerBean.uuid : bleActiveBean.getDevId();
                            configError.errorCode = bleActiveBean.getErrorCode();
                            configError.errorMsg = bleActiveBean.getErrorMsg();
                            configError.iconUrl = bleActiveBean.getIconUrl();
                            configError.name = bleActiveBean.getName();
                            boolean equals = TextUtils.equals("GUEST_NOT_SUPPORT_STRONG_BIND", bleActiveBean.getErrorCode());
                            int errorCode = equals ? 124 : 114;
                            response.onError(errorCode, GattCode.getCodeMsg(errorCode));
                        } else {
                            String localKey = bleActiveBean.getLocalKey();
                            // Only the first 6 characters of the local key become the login key,
                            // and they are written into both controllerBean and connectParam
                            // because the protocol flow reads connectParam through
                            // getConnectParam.
                            String key = localKey.substring(0, 6);
                            recordLog("[active] active mLoginKey " + key);
                            controllerBean.loginKey = key;
                            connectParam.loginKey = key;
                            ActivatorResultParam param = new ActivatorResultParam();
                            param.needBeaconKey = needBeaconKey;
                            param.beaconKey = bleActiveBean.getBeaconKey();
                            // From here a failed pairing must undo the activation, so needUnbind
                            // is set before the remaining steps run.
                            needUnbind = true;
                            DeviceStatusNotifier.notifyActivated(controllerBean.devId);
                            // Without a known capability string the device info is fetched
                            // directly; otherwise the capability metadata is uploaded first and
                            // the same fetch follows whatever the upload result.
                            if (TextUtils.isEmpty(controllerBean.deviceCapability)) {
                                fetchDeviceInfoForActivation(param, response);
                            } else {
                                ControllerBean cbean = controllerBean;
                                uploadMetaAndActivate(cbean.devId, cbean.deviceCapability, param, response);
                            }
                        }
                    }
                });
    }

    /**
     * Refreshes name and product id from the server and, when flag capability 32 is set, the uuid
     * in connectParam; a null device still proceeds. The device is then bound to the current home
     * and the activation succeeds; a lookup error fails with 116.
     */
    private void fetchDeviceInfoForActivation(final ActivatorResultParam param,
                                              final ActionResponse<ActivatorResultParam> response) {
        ModuleBusiness.INSTANCE.queryDev(controllerBean.devId, new ITuyaDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean result) {
                if (result != null) {
                    controllerBean.devName = result.name;
                    controllerBean.productId = result.productId;
                    if (SupportType.isCapabilityEnable(controllerBean.flag, 32)) {
                        connectParam.uuid = result.getUuid();
                    }
                }
                HomeDeviceBinder.bind(TuyaBleManager.INSTANCE.getHomeId(), controllerBean.devId);
                response.onSuccess(param);
            }

            @Override
            public void onError(String code, String error) {
                response.onError(116, GattCode.getCodeMsg(116));
            }
        });
    }

    /**
     * 设备注册流程
     */
    private void registerDevice(final boolean isBind, final boolean needBeaconKey, final ActionResponse<ActivatorResultParam> response) {
        // An old device id is reused directly as the device id, skipping registration.
        if (!TextUtils.isEmpty(controllerBean.oldDevId)) {
            connectParam.devId = controllerBean.devId = controllerBean.oldDevId;
            doActivate(isBind, needBeaconKey, response);
            return;
        }
        // A shared device that is already bound skips registration and activates as bound.
        if (controllerBean.isShare) {
            //分享流程走快速激活
            if (isBind) {
                doActivate(true, needBeaconKey, response);
                return;
            }
        }
        // With flag capability 32 the uuid is sent in the address slot and the uuid slot is empty;
        // otherwise the uuid and the BLE address are sent in their own slots.
        boolean isSupportMac = SupportType.isCapabilityEnable(controllerBean.flag, 32);
        dpReportService.registerDevice(
                controllerBean.newAuthKey,
                isSupportMac ? "" : controllerBean.uuid,
                controllerBean.authKey,
                controllerBean.productId,
                isSupportMac ? controllerBean.uuid : controllerBean.address,
                new Business.ResultListener<BLERegisterBean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse,
                                           BLERegisterBean bleRegisterBean,
                                           String s) {
                        L.e(LOG_TAG, "error msg " + businessResponse.getErrorMsg());
                        recordLog("[register]error msg " + businessResponse.getErrorMsg());
                        // Registration failure is reported as code 103 with the server error code
                        // as the message.
                        response.onError(103, businessResponse.getErrorCode());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse,
                                          BLERegisterBean bleRegisterBean,
                                          String s) {
                        L.i(LOG_TAG, "onSuccess: mVirtualDevId = " + bleRegisterBean.getDevId());
                        recordLog("[register]onSuccess devId =  " + bleRegisterBean.getDevId());
                        // The new device id must reach both controllerBean and connectParam before
                        // doActivate, which sends it to the server and later to the device.
                        controllerBean.devId = bleRegisterBean.getDevId();
                        connectParam.devId = bleRegisterBean.getDevId();
                        doActivate(isBind, needBeaconKey, response);
                    }
                });
    }

    @Override
    public boolean handleMessage(Message msg) {
        L.i(LOG_TAG, "handleMessage: msg.what = " + msg.what + ", codeMsg = "
                + GattCode.getCodeMsg(msg.what));
        recordLog("handleMessage: msg.what = " + msg.what + ", codeMsg = " + GattCode.getCodeMsg(msg.what));
        switch (msg.what) {
            case 300: {
                Result result = (Result) msg.obj;
                if (result.getObj() instanceof DpsInfoBean) {
                    DpsInfoBean dpsInfoBean = (DpsInfoBean) result.getObj();
                    // Only a DpsInfoBean payload is cached; any other object in the Result is
                    // ignored.
                    storeDps(dpsInfoBean.getDps(), dpsInfoBean.getDpsTime());
                }
            }
            break;
            case 302:
            case 303:
                if (otaHelper != null) {
                    otaHelper.onMessage(msg.what);
                }
                break;
        }
        return false;
    }

    /**
     * Empty strings and "{}" are never written to the data point cache; storeDps applies the same
     * rule with per-point timestamps.
     */
    private void storeDpsJson(String dps) {
        if (!TextUtils.isEmpty(dps) && !TextUtils.equals(dps, "{}")) {
            DpsCacheStore.saveDps(controllerBean.devId, dps);
        }
    }

    private void storeDps(String dps, Map<String, Long> dpsTimes) {
        if (!TextUtils.isEmpty(dps) && !TextUtils.equals(dps, "{}")) {
            DpsCacheStore.saveDpsWithTime(controllerBean.devId, dps, dpsTimes);
        }
    }

    /**
     * 发送事件
     *
     * @param iControlCallback 回执
     */
    @Override
    public void sendDps(String eventId, String args, IResultCallback iControlCallback) {
        // Refuses to publish while an OTA upgrade is running; the error code string is always
        // "error" and the callback is required to be non-null.
        L.i(LOG_TAG, "sendDps() called with: dps = [" + args + "], iControlCallback = [" + iControlCallback + "]");
        recordLog("[publish] dps = " + args);
        if (otaHelper != null && otaHelper.isUpgrading()) {
            iControlCallback.onError("error", "now is upgrade ota");
            L.e(LOG_TAG, "now is upgrade ota");
            recordLog("[send][error]now is upgrade ota");
            return;
        }
        // Adapts the Boolean ActionResponse from publishDps to the string-coded IResultCallback.
        publishDps(eventId, args, new ActionResponse<Boolean>() {
            @Override
            public void onSuccess(Boolean t) {
                L.d(LOG_TAG, "publishDps onSuccess() called");
                recordLog("[publish] onSuccess ");
                iControlCallback.onSuccess();
            }

            @Override
            public void onError(int s, String errorMsg) {
                L.e(LOG_TAG, "publishDps onError code:" + s + ", msg:" + errorMsg);
                recordLog("[publish] error " + errorMsg);
                iControlCallback.onError("error", errorMsg);
            }
        });
    }

    /**
     * 预连接
     */
    @Override
    public void preConnect() {
        L.i(LOG_TAG, "[preConnect] called address:" + controllerBean.address + ",status = " + pairChecker.getStatus() + ",activator = " + pairChecker.getActivatorStatus());
        recordLog("[preConnect] called address:" + controllerBean.address);
        //地址为空或正在激活、连接中时直接回调失败
        if (TextUtils.isEmpty(controllerBean.address)) {
            L.e(LOG_TAG, "[checkConnectStatus] address is empty.");
            notifyConfigError(205202, "PARAM_ERROR");
            return;
        }
        if (pairChecker.isActivating()) {
            L.i(LOG_TAG, "[checkConnectStatus] already for STATUS_ACTIVATOR_ING");
            notifyConfigError(205216, "DEVICE_ACTIVATING");
            return;
        }
        if (pairChecker.isConnecting()) {
            L.i(LOG_TAG, "[checkConnectStatus] already for STATUS_CONNECT_ING");
            notifyConfigError(205217, "DEVICE_CONNECTING");
            return;
        }
        // Already paired with a live physical link: report success at once without reconnecting.
        if (pairChecker.isConnected() && isPhyConnected()) {
            L.i(LOG_TAG, "[preConnect] STATUS_CONNECTED");
            notifyPreConnectSuccess();
            return;
        }
        // Both connecting and activating are marked, so connect and activator refuse to start
        // until this attempt finishes or resets pairChecker.
        pairChecker.markConnecting();
        pairChecker.markActivating();
        connectForDirect();
    }

    /**
     * Connect type 2 never auto-connects; its delegate supplies the auth key from the server and
     * leaves server activation empty, so pre-connect never registers the device.
     */
    private void connectForDirect() {
        notifyActivatorStatus("CONNECTING");
        needUnbind = false;
        // Timeout example: params timeout "60" gives 60000 ms overall with the physical phase
        // capped at 40000 ms; "20" gives 20000 ms for both.
        Long timeout = getTimeoutMs();
        if (timeout == null) {
            timeout = DEFAULT_TIMEOUT_MS;
        }
        connectOpt = new ConnectOpt.Builder()
                .setAddress(controllerBean.address)
                .setAutoConnect(false)
                .setConnectType(2)
                .setPhyConnectTimeout(Math.min(timeout, 40 * 1000L))
                .setTimeout(timeout)
                .setRequestDelegate(new ProtocolActivatorDelegate() {
                    @Override
                    public void requestAuthKey(ActionResponse<AuthKeyParam> response) {
                        requestAuthKeyFromCloud(response);
                    }

                    @Override
                    public void activatorToCloud(DeviceInfoRsp deviceInfoRsp, ActionResponse<ActivatorResultParam> response) {
                    }

                    @Override
                    public ConnectParam getConnectParam() {
                        L.i(LOG_TAG, "getConnectParam: ");
                        return connectParam;
                    }
                }).build();
        connectDevice(connectOpt);
    }


    /**
     * 连接
     */
    @Override
    public void connect() {
        L.i(LOG_TAG, "connect() called address = " + controllerBean.address + ",isDirectly = " + controllerBean.directly
                + ",autoConnect = " + controllerBean.autoConnect + ",status = " + pairChecker.getStatus() + ",activator = " + pairChecker.getActivatorStatus());
        recordLog("connect() called  address = " + controllerBean.address + ",isDirectly = " + controllerBean.directly);
        // Unlike preConnect, a refused connect returns without telling any listener.
        if (!checkConnectable()) {
            return;
        }
        // Starts connect statistics; the second argument is true for every device type except 100.
        BleConnectStatHelper.INSTANCE.connectStatStart(controllerBean.uuid, controllerBean.deviceType != 100, controllerBean.directly);
        pairChecker.markConnecting();
        connectDevice();
    }

    /**
     * Connect type 0 reconnects an already activated device, honouring controllerBean.autoConnect;
     * its delegate only supplies connectParam, so no auth key or activation requests are answered
     * here.
     */
    private void connectDevice() {
        notifyActivatorStatus("CONNECTING");
        needUnbind = false;
        Long timeout = getTimeoutMs();
        if (timeout == null) {
            timeout = DEFAULT_TIMEOUT_MS;
        }
        connectOpt = new ConnectOpt.Builder()
                .setAddress(controllerBean.address)
                .setAutoConnect(controllerBean.autoConnect)
                .setConnectType(0)
                .setPhyConnectTimeout(Math.min(timeout, 40 * 1000L))
                .setTimeout(timeout)
                .setRequestDelegate(new ProtocolRequestDelegate() {
                    @Override
                    public ConnectParam getConnectParam() {
                        L.i(LOG_TAG, "getConnectParam: ");
                        return connectParam;
                    }
                }).build();
        connectDevice(connectOpt);
    }

    /**
     * 激活流程
     */
    @Override
    public void activator() {
        L.i(LOG_TAG, "activator() called address = " + controllerBean.address + ",isDirectly = " + controllerBean.directly + ",status = " + pairChecker.getStatus() + ",activator = " + pairChecker.getActivatorStatus());
        recordLog("activator() called  address = " + controllerBean.address + ",isDirectly = " + controllerBean.directly);
        // Same silent refusal as connect; on success activation statistics start and the
        // activating state is marked before connecting.
        if (!checkConnectable()) {
            return;
        }
        BleConfigStatHelper.INSTANCE.configStatStart(controllerBean.uuid, controllerBean.deviceType);
        pairChecker.markActivating();
        connectForRegister();
    }

    /**
     * Connect type 1 is the full activation path: the protocol flow asks this delegate for the
     * auth key, then calls activatorToCloud, which stores the device info and runs registration
     * and activation.
     */
    private void connectForRegister() {
        notifyActivatorStatus("CONNECTING");
        needUnbind = false;
        Long timeout = getTimeoutMs();
        if (timeout == null) {
            timeout = DEFAULT_TIMEOUT_MS;
        }
        connectOpt = new ConnectOpt.Builder().setAddress(controllerBean.address)
                .setAutoConnect(false)
                .setConnectType(1)
                .setPhyConnectTimeout(Math.min(timeout, 40 * 1000L))
                .setTimeout(timeout)
                .setRequestDelegate(new Protocol4RequestDelegate() {
                    @Override
                    public void activatorToCloud(DeviceInfoRsp deviceInfoRsp, ActionResponse<ActivatorResultParam> response) {
                        L.i(LOG_TAG, "activatorToCloud: ");
                        updateDeviceInfo(deviceInfoRsp);
                        // The bind and beacon-key flags come from the device's own info response.
                        registerDevice(deviceInfoRsp.isBind, deviceInfoRsp.needBeaconKey, response);
                    }

                    @Override
                    public IP4SuperSecurityAction getSuperSecurityAction() {
                        return new SuperSecurityHandler();
                    }

                    @Override
                    public void requestAuthKey(ActionResponse<AuthKeyParam> response) {
                        L.i(LOG_TAG, "requestAuthKey: ");
                        requestAuthKeyFromCloud(response);
                    }

                    @Override
                    public ConnectParam getConnectParam() {
                        L.i(LOG_TAG, "getConnectParam: ");
                        return connectParam;
                    }
                }).build();
        connectDevice(connectOpt);
    }

    /**
     * Convenience overload that uses the GattCode message for the code.
     */
    private void reportError(int disConnectType) {
        reportError(disConnectType, GattCode.getCodeMsg(disConnectType));
    }

    /**
     * Order matters: the link is torn down and any server binding undone before listeners hear
     * about the failure.
     */
    private void reportError(int disConnectType, String msg) {
        L.i(LOG_TAG, "onErrorPrint() called with: code = [" + disConnectType + "],msg = [" + msg + "], disconnect address = " + controllerBean.address);
        disconnectDevice2();
        unbindIfBound();
        notifyConfigError(disConnectType, msg);
    }

    /**
     * 设备配网成功回调
     */
    private void notifyConfigSuccess() {
        // Completes a successful pairing: records the connect time, saves the address for this
        // device id and stores the uuid's update time. Activation and plain connect record
        // different statistics; only plain connect marks beacon-capable devices online.
        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(controllerBean.devId);
        recordLog("notifyConfigSuccess , listener size = " + activatorListeners.size());
        lastConnectTime = System.currentTimeMillis();
        controllerBean.directly = false;
        cacheManager.saveAddress(controllerBean.address, controllerBean.devId);
        DataKV.INSTANCE.saveUpdateTime(controllerBean.uuid + "_time", System.currentTimeMillis());
        if (pairChecker.isActivating()) {
            BleConfigStatHelper.INSTANCE.configStatSuccess(controllerBean.deviceType, controllerBean.uuid, controllerBean.productId);
            dpReportService.reportActivatorSuccess(controllerBean.devId);
        } else {
            BleConnectStatHelper.INSTANCE.connectStatSuccess(controllerBean.uuid, controllerBean.productId);
            //连接成功后上传一次在线状态
            if (deviceBean != null && TuyaBleUtil.parseBleDeviceCapability(deviceBean.getDeviceBizPropBean() == null ?
                    null : deviceBean.getDeviceBizPropBean().getBluetoothCapability(), 2)) {
                OnlineStatusManager.getInstance().updateDeviceOnlineStatus(deviceBean.getDevId(), true, false);
            }

        }
        // pairChecker leaves the connecting/activating state here even when listeners are skipped
        // below.
        pairChecker.markPaired();
        pairChecker.clearPending();
        // Listeners are notified only when the device is in the cached device list, because
        // onActivatorSuccess is handed that bean.
        if (deviceBean == null) {
            return;
        }
        synchronized (activatorListeners) {
            List<BleActivatorListener> listeners = new ArrayList<>(activatorListeners);
            for (BleActivatorListener listener : listeners) {
                listener.onActivatorSuccess(controllerBean.uuid, deviceBean);
            }
            listeners.clear();
        }
    }

    /**
     * 设备配网状态回调
     */
    private void notifyConfigError(int code, String msg) {
        // Central failure fan-out. Activation statistics are recorded only while activating, then
        // pairChecker is reset so new attempts are accepted.
        L.e(LOG_TAG, "notifyConfigError  code = " + code + ", msg = " + msg + ", listener size = " + activatorListeners.size());
        recordLog("onErrorPrint() called with: code = [" + code + "], disconnect address = " + controllerBean.address);
        if (pairChecker.isActivating()) {
            BleConfigStatHelper.INSTANCE.configStatFail(controllerBean.deviceType, controllerBean.uuid, controllerBean.productId, code, msg);
        }
        pairChecker.reset();
        // A direct-connect failure always reaches listeners as code 206 while keeping the original
        // message; the flag is cleared so this happens once.
        if (controllerBean.directly) {
            controllerBean.directly = false;
            recordLog("onErrorPrint() CONNECT_DIRECTLY_ERROR  raw msg = [" + msg + "], disconnect address = " + controllerBean.address);
            code = 206;
        }
        synchronized (preConnectListeners) {
            List<PreConnectListener> listeners = new ArrayList<>(preConnectListeners);
            for (PreConnectListener preConnect : listeners) {
                // Pre-connect and activator listeners both receive configError, which is cleared
                // after both lists have been notified.
                preConnect.onFailure(code, msg, configError);
            }
            listeners.clear();
        }

        //通知激活的设备失败
        synchronized (activatorListeners) {
            List<BleActivatorListener> listeners = new ArrayList<>(activatorListeners);
            for (BleActivatorListener listener : listeners) {
                listener.onActivatorFailure(controllerBean.devId, controllerBean.uuid, controllerBean.devName, controllerBean.isForce, code, msg, configError);
            }
            listeners.clear();
        }
        configError = null;
    }

    /**
     * 查询数据
     */
    @Override
    public void queryDps(List<String> list, final IResultCallback callback) {
        // A null callback is allowed; errors are converted to a string code.
        queryDps2(list, new ActionResponse<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(String.valueOf(code), msg);
                }
            }
        });
    }

    /**
     * 触发设备连接状态通知
     */
    @Override
    public void disconnectDevice() {
        // Does nothing when already disconnected; clearing directly first keeps code 207 from
        // being rewritten to 206.
        if (!pairChecker.isDisconnected()) {
            controllerBean.directly = false;
            reportError(207);
        }
    }

    /**
     * 上报 dps 数据
     */
    private void reportDps(BleDps dps) {
        // The last argument is true for every device type outside the legacy group.
        cacheManager.cacheDps(dps.getType(), dps.getFlag(), dps.getTime(), dps.getDpResponseBean(), !isLegacyDeviceType());
    }


    @Override
    public void updateControllerBean(ControllerBean controllerBean) {
        super.updateControllerBean(controllerBean);
        connectParam.loginKey = this.controllerBean.loginKey;
        cacheManager.saveAddress(this.controllerBean.address, this.controllerBean.devId);
        pairChecker.markPaired();
        pairChecker.clearPending();
        ConfigCacheManager.getInstance().refresh(controllerBean.uuid);
        uploadDeviceMetaData();
    }

    /**
     * 上报设备蓝牙能力元数据
     */
    private void uploadDeviceMetaData() {
        // Uploads the local capability string only when it is known, the device is in the server
        // cache and the cached capability differs; the cached properties bean is updated with the
        // new value before the request.
        DeviceRespBean deviceRespBean = ModuleBusiness.INSTANCE.getDeviceRespBean(controllerBean.devId);
        if (TextUtils.isEmpty(controllerBean.deviceCapability) || deviceRespBean == null) {
            return;
        }
        DeviceBizPropBean deviceBizPropBean = deviceRespBean.getDeviceBizPropBean();
        String bluetoothCapability = deviceBizPropBean == null ? null : deviceBizPropBean.getBluetoothCapability();
        //设备协议一致，不上报
        if (TextUtils.equals(controllerBean.deviceCapability, bluetoothCapability)) {
            return;
        }

        deviceBizPropBean = deviceRespBean.getDeviceBizPropBean();
        deviceBizPropBean = deviceBizPropBean == null ? new DeviceBizPropBean() : deviceBizPropBean;
        deviceBizPropBean.setBluetoothCapability(controllerBean.deviceCapability);
        Map<String, Object> metaData = new HashMap<>();
        metaData.put("bluetoothCapability", controllerBean.deviceCapability);
        // beaconEnable is added only for capability index 2; otherwise the key is absent instead
        // of false.
        if (TuyaBleUtil.parseBleDeviceCapability(controllerBean.deviceCapability, 2)) {
            metaData.put("beaconEnable", true);
        }
        JSONObject jsonObject = new JSONObject(metaData);
        L.d(LOG_TAG, "backup: uploadDeviceMetaData,  metaData:" + jsonObject.toJSONString());
        dpReportService.updateDeviceMetaData(controllerBean.devId, jsonObject.toJSONString(),
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        L.d(LOG_TAG, "uploadDeviceMetaData onFailure code = " + businessResponse.getErrorCode() + ", msg = " + businessResponse.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        L.d(LOG_TAG, "uploadDeviceMetaData isSuccess  = " + aBoolean);
                    }
                });
    }

    @Override
    public void registerBleActivatorListener(BleActivatorListener listener) {
        // Null and duplicate registrations are ignored; the same rule applies to the other
        // register methods.
        if (listener != null && !activatorListeners.contains(listener)) {
            activatorListeners.add(listener);
        }
    }


    @Override
    public synchronized void registerOnPreConnectListener(PreConnectListener listener) {
        if (listener != null && !preConnectListeners.contains(listener)) {
            preConnectListeners.add(listener);
        }
    }

    @Override
    public void unregisterOnPreConnectListener(PreConnectListener listener) {
        if (listener != null && preConnectListeners.contains(listener)) {
            preConnectListeners.remove(listener);
        }
    }

    @Override
    public synchronized void registerOnMultiModeDevStatusListener(OnMultiModeDevStatusListener listener) {
        if (listener != null && !multiModeListeners.contains(listener)) {
            multiModeListeners.add(listener);
        }
    }

    @Override
    public void unregisterOnMultiModeDevStatusListener(OnMultiModeDevStatusListener listener) {
        if (listener != null && multiModeListeners.contains(listener)) {
            multiModeListeners.remove(listener);
        }
    }


    @Override
    public void stopActivator() {
        // Stopping is a no-op once paired; otherwise it fails the attempt with code 113, which
        // disconnects and undoes any server binding.
        if (isPaired()) {
            return;
        }
        reportError(113);
    }

    @Override
    public boolean isPaired() {
        // isPaired may change state: checkPairedState drops a stale paired flag, so the answer
        // reflects the physical link.
        checkPairedState();
        return pairChecker.isPaired();
    }

    private void checkPairedState() {
        // Paired but without a physical link: error 209 is reported, and notifyConfigError's reset
        // of pairChecker makes the next isPaired check false.
        if (pairChecker.isPaired()) {
            if (!isPhyConnected()) {
                controllerBean.directly = false;
                notifyConfigError(209, GattCode.getCodeMsg(209));
            }
        }
    }

    /**
     * 获取 device net 能力
     */
    @Override
    public int getDeviceNetStatus() {
        return requestedDpId;
    }

    @Override
    public boolean isInConfig() {
        // True while either a connect or an activation is marked in progress.
        return pairChecker.isActivating() || pairChecker.isConnecting();
    }


    @Override
    public void resetFactory(final IResultCallback iResultCallback) {
        // Reset and unbind share one callback adapter that also notifies device removal and then
        // tears down the controller.
        resetDevice(createResetCallback("resetDevice", iResultCallback));
    }

    @Override
    public void unbindDevice(final IResultCallback bleResultCallback) {
        unbindDevice2(createResetCallback("unbindDevice", bleResultCallback));
    }


    /**
     * On success the caller is answered and removal is announced as successful, and teardown runs
     * 2 s later; on error it is announced as failed and teardown runs at once.
     */
    private ActionResponse<Boolean> createResetCallback(final String tag, final IResultCallback iResultCallback) {
        return new ActionResponse<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                L.i(LOG_TAG, tag + " onSuccess");
                iResultCallback.onSuccess();
                DeviceStatusNotifier.notifyRemoved(controllerBean.devId, true, "");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cancelPendingTasks();
                    }
                }, 2000L);
            }

            @Override
            public void onError(int code, String errorMsg) {
                L.e(LOG_TAG, tag + " onError code:" + code + ", msg:" + errorMsg);
                iResultCallback.onError(String.valueOf(code), errorMsg);
                DeviceStatusNotifier.notifyRemoved(controllerBean.devId, false, errorMsg);
                cancelPendingTasks();
            }
        };
    }

    /**
     * Removing callbacks with a null token drops every pending message and runnable on the
     * handler, including a delayed beacon scan, before the final error report with code 1.
     */
    private void cancelPendingTasks() {
        handler.removeCallbacksAndMessages(null);
        reportError(1);
    }

    /**
     * Returns null only when no controller bean is set.
     */
    public String getAddress() {
        if (controllerBean != null) {
            return controllerBean.address;
        }
        return null;
    }

    /**
     * 升级固件
     *
     * @param type 0-主设备 1-mcu
     */
    @Override
    public void deviceFirmwareUpgrade(
            final String firmwareFilePath,
            final int type,
            final String resource,
            final OnBleUpgradeListener listener) {
        (otaHelper = new OtaUpgradeHelper.Builder().setDevId(controllerBean.devId)
                .setHandler(handler).setBusinessService(dpReportService)
                .setBleFlow(bleFlow).setProductId(controllerBean.productId)
                .setType(type).setResource(resource).setFilePath(firmwareFilePath)
                .setListener(listener).setCallback(new OtaUpgradeHelper.UpgradeCallback() {
                    @Override
                    public void onProgress(int progress) {
                        OtaStatsReporter.getInstance().reportProgress(
                                controllerBean.devId,
                                controllerBean.deviceType,
                                type,
                                progress
                        );
                    }

                    @Override
                    public void onSuccess(long downloadSize, String version) {
                        L.d(LOG_TAG, "otaHelper onSuccess size:" + downloadSize + ", version:" + version);
                        BleLogHub.INSTANCE.log(controllerBean.address, "upgradeSuccess");
                        // A finished main-firmware upgrade updates dv, then notifies listeners and
                        // drops the link; an MCU upgrade only updates mv.
                        if (type == 0) {
                            controllerBean.dv = version;
                            notifyDisconnect();
                            disconnectDevice2();
                        } else if (type == 1) {
                            controllerBean.mv = version;
                        }
                        // The upgrade type is mapped to a firmware channel by normalizeCode before
                        // the version is reported.
                        updateFirmwareInfo(normalizeCode(type), version);
                        OtaStatsReporter.getInstance().reportSuccess(
                                controllerBean.devId,
                                controllerBean.productId,
                                downloadSize,
                                version
                        );
                        // Clearing the helper lets sendDps publish again.
                        otaHelper = null;
                    }

                    @Override
                    public void onFailure(String exceptionType, long downloadSize, String version) {
                        L.e(LOG_TAG, "otaHelper onFailure errorMsg:" + exceptionType + ", size:" + downloadSize + ", version:" + version);
                        BleLogHub.INSTANCE.log(controllerBean.address, "upgradeFail()  errorMsg:" + exceptionType + ", size:" + downloadSize + ", version:" + version);
                        // On failure the link is dropped before listeners are told, the reverse of
                        // the success order.
                        disconnectDevice2();
                        notifyDisconnect();
                        OtaStatsReporter.getInstance().reportFailure(
                                controllerBean.devId,
                                controllerBean.productId,
                                exceptionType,
                                downloadSize,
                                version
                        );
                        otaHelper = null;
                    }
                }).build())
                .start();
    }

    @Override
    public void sendRawData(String devId, IResultCallback callback) {
        // Fetches extended device info and, when present, reports it to the server; a null result
        // fails with an empty code and "Data is Null". The callback may be null.
        bleFlow.fetchExpandDevInfo(new ActionResponse<ExpandDeviceInfoRep>() {
            @Override
            public void onSuccess(ExpandDeviceInfoRep expandDeviceInfoRep) {
                if (expandDeviceInfoRep != null) {
                    reportExpandDevInfo(devId, expandDeviceInfoRep, callback);
                } else {
                    if (callback != null) {
                        callback.onError("", "Data is Null");
                    }
                }
            }

            @Override
            public void onError(int code, String erroMsg) {
                if (callback != null) {
                    callback.onError(String.valueOf(code), erroMsg);
                }
            }
        });
    }

    /**
     * Maps upgrade type to firmware channel: 0 becomes 1, 1 becomes 9, other values pass through.
     */
    private int normalizeCode(int code) {
        if (code == 0) {
            return 1;
        } else if (code == 1) {
            return 9;
        }
        return code;
    }

    /**
     * Reports extended device info to the server and, when the reply is non-empty and the info is
     * complete, sends the returned secKey to the device.
     */
    private void reportExpandDevInfo(
            String devId,
            ExpandDeviceInfoRep expandDeviceInfoRep,
            IResultCallback callback) {
        int em = expandDeviceInfoRep.emt;
        int expandStatus = expandDeviceInfoRep.mExpandStatus;
        ExpandInfo info = expandDeviceInfoRep.mExpandInfo;
        int[] mChannelPriority = expandDeviceInfoRep.mChannelPriority;
        int packetMaxSize = expandDeviceInfoRep.packetMaxSize;
        JSONObject em_info = new JSONObject();
        JSONObject options = new JSONObject();
        JSONArray em_array = new JSONArray();
        // Without info the em array stays "[]" and options only get the priority string.
        if (info != null) {
            em_info.put("pv", info.getPv());
            em_info.put("bv", info.getBv());
            em_info.put("sv", info.getSv());
            em_array.add(new JSONObject(em_info));
            L.d(LOG_TAG, "reportExpandDevInfo,  em:" + em_array.toJSONString());
            options.put("imei", info.getI());
            options.put("opt", info.getOpt());
            options.put("hbt", info.getH());
        }
        String mCommunicatePriority = "";
        // Channel priorities are joined with "|": {1, 2, 3} becomes "1|2|3"; a null array gives
        // "".
        if (mChannelPriority != null) {
            for (int i = 0; i < mChannelPriority.length; i++) {
                if (i == mChannelPriority.length - 1) {
                    mCommunicatePriority += mChannelPriority[i] + "";
                } else {
                    mCommunicatePriority += mChannelPriority[i] + "|";
                }
            }
        }
        options.put("communicatePriority", mCommunicatePriority);
        L.d(LOG_TAG, "reportExpandDevInfo,  options:" + options.toJSONString());
        // A status of 0 is reported as 2; the info counts as complete only for status 1 with
        // non-empty imei and opt values and a non-zero hbt.
        expandStatus = expandStatus == 0 ? 2 : expandStatus;
        boolean isParamsValid = expandStatus == 1
                && info != null
                && !TextUtils.isEmpty(info.getI())
                && !TextUtils.isEmpty(info.getOpt())
                && info.getH() != 0;
        dpReportService.reportExpandDevInfo(
                devId, em, em_array.toJSONString(),
                options.toJSONString(), expandStatus, new Business.ResultListener<String>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, String response, String apiName) {
                        L.d(LOG_TAG, "erroe:" + response + "  bizResponse：" + bizResponse + " apiName： " + apiName);
                        if (bizResponse != null && callback != null) {
                            callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, String response, String apiName) {
                        L.d(LOG_TAG, "onSuccess:" + response);
                        // An empty server reply ends the flow without calling the callback.
                        if (!TextUtils.isEmpty(response)) {
                            if (!isParamsValid) {
                                if (callback != null) {
                                    callback.onError("BLE_FRONT_OPERATION_ILLEGAL", "BLE_FRONT_OPERATION_ILLEGAL");
                                }
                                return;
                            }
                            // The caller hears success before the device step; a later device
                            // error can still call onError on the same callback.
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            JSONObject jsonObject = JSON.parseObject(response);
                            bleFlow.fetchExpandDevActivateNBInfo(em, devId,
                                    jsonObject.getString("secKey"), packetMaxSize,
                                    new ActionResponse<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean aBoolean) {

                                        }

                                        @Override
                                        public void onError(int code, String erroMsg) {
                                            if (callback != null) {
                                                callback.onError(String.valueOf(code), erroMsg);
                                            }
                                        }
                            });
                        }
                    }
                }
        );
    }

    /**
     * Reports the extended info's OTA channel list with no protocol version and no listener.
     */
    private void uploadOtaChannel(String devId, ExpandDeviceInfoRep expandDeviceInfoRep) {
        List<OtaExtChannel> otaChannelList = expandDeviceInfoRep.otaChannelList;
        dpReportService.updateAllFirmwareInfo(devId, otaChannelList, null, null);
    }


    /**
     * Skipped when no device id is known yet; the result is only logged.
     */
    private void updateFirmwareInfo(int channelType, String version) {
        String devId = controllerBean.devId;
        if (devId == null) {
            return;
        }
        dpReportService.updateFirmwareInfo(
                devId,
                channelType,
                version,
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        L.e(LOG_TAG, "firmwareUpgradeInfoUpdate onFailure "
                                + "code = " + businessResponse.getErrorCode()
                                + ", msg = " + businessResponse.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        L.d(LOG_TAG, "firmwareUpgradeInfoUpdate isSuccess  = " + aBoolean);
                    }
                });
    }

    /**
     * Reports every OTA channel with the protocol version; skipped without a device id.
     */
    private void updateAllFirmwareInfo() {
        String devId = controllerBean.devId;
        if (devId == null) {
            return;
        }
        dpReportService.updateAllFirmwareInfo(
                devId,
                controllerBean.otaChannelList,
                controllerBean.pv,
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        L.e(LOG_TAG, "updateDeviceAllFirmwareInfo onFailure "
                                + "code = " + businessResponse.getErrorCode()
                                + ", msg = " + businessResponse.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        L.d(LOG_TAG, "updateDeviceAllFirmwareInfo isSuccess  = " + aBoolean);
                    }
                });
    }

    /**
     * Returns the configured timeout in milliseconds, or null when params are missing, blank or
     * not a number, in which case callers use DEFAULT_TIMEOUT_MS. Example: "45" gives 45000.
     */
    private Long getTimeoutMs() {
        Map<String, Object> params = controllerBean.params;
        if (params == null || params.size() == 0 || controllerBean.params.get(TIMEOUT_KEY) == null) {
            return null;
        }
        try {
            String timeOutStr = controllerBean.params.get(TIMEOUT_KEY).toString();
            if (StringUtils.isBlank(timeOutStr)) {
                return null;
            }
            return Long.parseLong(timeOutStr) * 1000L;
        } catch (Exception e) {
            return null;
        }
    }

    private void requestAuthKeyFromCloud(final ActionResponse<AuthKeyParam> response) {
        // Flag capability 32 decides which request slot carries the uuid; the other slot is sent
        // empty.
        final boolean isSupportMac = SupportType.isCapabilityEnable(controllerBean.flag, 32);
        L.i(LOG_TAG, "requestAuthKeyByCloud: isSupportMac = " + isSupportMac);
        dpReportService.requestAuthKey(isSupportMac ? "" : controllerBean.uuid,
                isSupportMac ? controllerBean.uuid : "",
                new Business.ResultListener<AuthKeyBean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, AuthKeyBean authKeyBean, String s) {
                        L.e(LOG_TAG, "onFailure() called with: businessResponse = ["
                                + businessResponse.getErrorCode()
                                + "], s = [" + businessResponse.getErrorMsg() + "]");
                        // Request failure is reported as code 110 with the server error code as
                        // the message.
                        response.onError(110,
                                businessResponse.getErrorCode());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, AuthKeyBean authKeyBean, String s) {
                        L.d(LOG_TAG, "onSuccess() called with: businessResponse = ["
                                + businessResponse + "], s = [" + authKeyBean + "], s2 = [" + s + "]");
                        // An error code inside a success reply is handled like in doActivate:
                        // stored in configError, then 124 or 114.
                        if (!TextUtils.isEmpty(authKeyBean.getErrorCode())) {
                            configError = new ConfigErrorBean();
                            configError.devId = TextUtils.isEmpty(authKeyBean.getDevId()) ?
                                    controllerBean.uuid : authKeyBean.getDevId();
                            configError.errorCode = authKeyBean.getErrorCode();
                            configError.errorMsg = authKeyBean.getErrorMsg();
                            configError.iconUrl = authKeyBean.getIconUrl();
                            configError.name = authKeyBean.getName();
                            boolean equals = TextUtils.equals("GUEST_NOT_SUPPORT_STRONG_BIND",
                                    authKeyBean.getErrorCode());
                            int errorCode = equals ? 124 : 114;
                            response.onError(errorCode, GattCode.getCodeMsg(errorCode));
                        } else {
                            AuthKeyParam authKeyParam = new AuthKeyParam();
                            authKeyParam.encryptedAuthKey = authKeyBean.encryptedAuthKey;
                            authKeyParam.random = authKeyBean.random;
                            response.onSuccess(authKeyParam);
                        }
                    }
                });
    }

    /**
     * Adapts a Boolean answer: false becomes failure 205222; a null callback drops the result.
     */
    private void sendDevInfoMap(Map<String, Object> requestMap, final DeviceOperationCallback callback) {
        sendDevInfoMap(requestMap, new ActionResponse<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (callback != null) {
                    if (aBoolean) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(205222, "DEVICE_RECEIVE_ERROR");
                    }
                }
            }

            @Override
            public void onError(int s, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(s, errorMsg);
                }
            }
        });
    }

    /**
     * Same adapter for the device state send.
     */
    private void sendDevStateMap(Map<String, Object> requestMap, final DeviceOperationCallback callback) {
        sendDevStateMap(requestMap, new ActionResponse<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (callback != null) {
                    if (aBoolean) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(205222, "DEVICE_RECEIVE_ERROR");
                    }
                }
            }

            @Override
            public void onError(int s, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(s, errorMsg);
                }
            }
        });
    }

    private void sendDevInfoWithLock(
            Map<String, Object> requestMap,
            final DeviceOperationCallback callback) {
        // A second call while one send is pending fails at once with 205225; this path requires a
        // non-null callback.
        if (!sendingDevInfo.compareAndSet(false, true)) {
            callback.onFailure(205225,
                    "SENDING_DEV_ACTIVATE_INFO");
        } else {
            sendActivateInfo(requestMap, new ActionResponse<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    sendingDevInfo.set(false);
                    if (callback != null) {
                        if (aBoolean) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure(205222, "DEVICE_RECEIVE_ERROR");
                        }
                    }
                }

                @Override
                public void onError(int s, String errorMsg) {
                    sendingDevInfo.set(false);
                    if (callback != null) {
                        callback.onFailure(s, errorMsg);
                    }
                }
            });
        }
    }

    /**
     * Answers with the capability string under "deviceCapability"; a null capability gives error
     * 212. The string argument is not used.
     */
    public void getDeviceCapability(String s, OnDeviceAttributeListener iOnDeviceAttributeListener) {
        if (controllerBean.deviceCapability == null || iOnDeviceAttributeListener == null) {
            if (iOnDeviceAttributeListener != null) {
                iOnDeviceAttributeListener.onError(212, GattCode.getCodeMsg(212));
            }
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("deviceCapability", controllerBean.deviceCapability);
            iOnDeviceAttributeListener.onReceive(map);
        }
    }

    /**
     * Uploads capability metadata during activation; success and failure both continue with
     * fetchDeviceInfoForActivation, so a failed upload never blocks activation.
     */
    public void uploadMetaAndActivate(String devId, final String bluetoothCapability,
                                       final ActivatorResultParam param,
                                       final ActionResponse<ActivatorResultParam> response) {
        Map<String, Object> metaData = new HashMap<>();
        metaData.put("bluetoothCapability", bluetoothCapability);
        if (TuyaBleUtil.parseBleDeviceCapability(bluetoothCapability, 2)) {
            metaData.put("beaconEnable", true);
        }
        JSONObject jsonObject = new JSONObject(metaData);
        L.d(LOG_TAG, "uploadDeviceMetaData,  metaData:" + jsonObject.toJSONString());
        dpReportService.updateDeviceMetaData(devId, jsonObject.toJSONString(),
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        fetchDeviceInfoForActivation(param, response);
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        fetchDeviceInfoForActivation(param, response);
                    }
                });
    }

    /**
     * Adapter for the device config send with the same result mapping as the other channel
     * adapters.
     */
    private void sendDevStateMapCallback(Map<String, Object> requestMap, final DeviceOperationCallback callback) {
        sendDevConfigMap(requestMap, new ActionResponse<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (callback != null) {
                    if (aBoolean) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(205222, "DEVICE_RECEIVE_ERROR");
                    }
                }
            }

            @Override
            public void onError(int s, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(s, errorMsg);
                }
            }
        });
    }

    /**
     * Status strings such as "CONNECTING" and "CONNECT_BREAK" reach every activator listener with
     * the device id.
     */
    private void notifyActivatorStatus(String status) {
        synchronized (activatorListeners) {
            List<BleActivatorListener> listeners = new ArrayList<>(activatorListeners);
            for (BleActivatorListener listener : listeners) {
                listener.onStatusChanged(controllerBean.devId, status);
            }
        }
    }

    /**
     * When bleFlow is null the call is dropped and the callback is never invoked; the same holds
     * for the other LE audio request methods.
     */
    public void getLEAudioToken(final int audioType, final ITuyaResultCallback<AudioTokenBean> callback) {
        ITuyaBleFlow bleFlow = this.bleFlow;
        if (bleFlow != null) {
            bleFlow.getLEAudioToken(audioType, new ActionResponse<AudioTokenBean>() {
                @Override
                public void onSuccess(AudioTokenBean audioTokenBean) {
                    if (callback != null) {
                        callback.onSuccess(audioTokenBean);
                    }
                }

                @Override
                public void onError(int code, String errorMsg) {
                    if (callback != null) {
                        callback.onError(code + "", errorMsg);
                    }
                }
            });
        }
    }

    public void sendLEAudioToken(final String token, final String dialogueId, final ITuyaResultCallback<Boolean> callback) {
        ITuyaBleFlow bleFlow = this.bleFlow;
        if (bleFlow != null) {
            bleFlow.sendLEAudioToken(token, dialogueId, new ActionResponse<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (callback != null) {
                        callback.onSuccess(aBoolean);
                    }
                }

                @Override
                public void onError(int code, String errorMsg) {
                    if (callback != null) {
                        callback.onError(code + "", errorMsg);
                    }
                }
            });
        }
    }

    @Override
    public void onAudioEvent(String commandId) {
        L.i(LOG_TAG, "leAudioEndointSpeech, dialogId = " + commandId);
        synchronized (leAudioListeners) {
            List<OnLEAudioStatusListener> listeners = new ArrayList<>(leAudioListeners);
            for (OnLEAudioStatusListener listener : listeners) {
                listener.onLEAudioEndpointSpeech(controllerBean.devId, commandId);
            }
        }
    }

    @Override
    public void onLeAudioData(TuyaLEAudioDataArgs dataArgs) {
        // The data size is computed only for the log and is 0 for null arguments or data.
        int dateSize = dataArgs == null || dataArgs.getAudioData() == null ? 0 : dataArgs.getAudioData().length;
        L.i(LOG_TAG, "receiveLEAudioData, date.length = " + dateSize);
        synchronized (leAudioListeners) {
            List<OnLEAudioStatusListener> listeners = new ArrayList<>(leAudioListeners);
            for (OnLEAudioStatusListener listener : listeners) {
                listener.onReceiveAudioData(controllerBean.devId, dataArgs);
            }
        }
    }

    public void sendLEAudioResult(String dialogId, LEAudioResult result) {
        L.i(LOG_TAG, "sendLEAudioResult, dialogId = " + dialogId);
        // A result sent while another is pending is dropped, and its callback-less send is never
        // retried.
        if (!sendingLEAudio.compareAndSet(false, true)) {
            L.i(LOG_TAG, "sendLEAudioResult, dialogId = " + dialogId);
        } else {
            bleFlow.sendLEAudioResult(dialogId, result, new ActionResponse<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    sendingLEAudio.set(false);
                }

                @Override
                public void onError(int code, String errorMsg) {
                    sendingLEAudio.set(false);
                }
            });

        }
    }

    @Override
    public void onLeAudioProvide(TuyaLEAudioProvideArgs provideArgs) {
        L.i(LOG_TAG, "leAudioProvideSpeech, args = " + provideArgs);
        synchronized (leAudioListeners) {
            List<OnLEAudioStatusListener> listeners = new ArrayList<>(leAudioListeners);
            for (OnLEAudioStatusListener listener : listeners) {
                listener.onLEAudioProvideSpeech(controllerBean.devId, provideArgs);
            }
        }
    }

    @Override
    public void onLeAudioStart(TuyaLEAudioStartArgs startArgs) {
        L.i(LOG_TAG, "leAudioStartSpeech, format = " + startArgs);
        synchronized (leAudioListeners) {
            List<OnLEAudioStatusListener> listeners = new ArrayList<>(leAudioListeners);
            for (OnLEAudioStatusListener listener : listeners) {
                listener.onLEAudioStartSpeech(controllerBean.devId, startArgs);
            }
        }
    }

    public void registerLEAudioListener(OnLEAudioStatusListener listener) {
        L.i(LOG_TAG, "registerLEAudioListener, listener = " + listener);
        if (listener != null && !leAudioListeners.contains(listener)) {
            leAudioListeners.add(listener);
        }
    }

    public void unregisterLEAudioListener(OnLEAudioStatusListener listener) {
        L.i(LOG_TAG, "unregisterLEAudioListener, listener = " + listener);
        if (listener != null && leAudioListeners.contains(listener)) {
            leAudioListeners.remove(listener);
        }
    }

    /**
     * Forwards the control request without a null check on bleFlow and without a result callback.
     */
    public void sendLEAudioControl(LEAudioRequest audioRequest) {
        L.i(LOG_TAG, "sendLEAudioControlRequest, request = " + audioRequest);
        bleFlow.sendLEAudioControlRequest(audioRequest);
    }

    public void sendLEAudioCommand(final AudioCommonCommand command, final ITuyaResultCallback<AudioCommnonResponse> callback) {
        ITuyaBleFlow bleFlow = this.bleFlow;
        if (bleFlow != null) {
            bleFlow.sendLEAudioCommonCommandRequest(command, new ActionResponse<AudioCommnonResponse>() {

                @Override
                public void onSuccess(AudioCommnonResponse response) {
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onError(int code, String errorMsg) {

                    if (callback != null) {
                        callback.onError(code + "", errorMsg);
                    }
                }
            });
        }
    }

    public void setLEAudioAlarmClock(LEAudioAlarmClockRequest clockRequest, final ITuyaResultCallback<Boolean> callback) {
        ITuyaBleFlow bleFlow = this.bleFlow;
        if (bleFlow != null) {
            bleFlow.sendLEAudioAlarmCLockSetting(clockRequest, new ActionResponse<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (callback != null) {
                        callback.onSuccess(aBoolean);
                    }
                }

                @Override
                public void onError(int code, String errorMsg) {
                    if (callback != null) {
                        callback.onError(code + "", errorMsg);
                    }
                }
            });
        }
    }

}
