/*
 * Asks a device over MQTT for its backup Wi-Fi list, its current Wi-Fi info and an ECDH key
 * exchange, and routes the replies to the caller's callbacks. Each request method stores its
 * callback in a field, builds a request whose transaction id generateTid records in pendingTids,
 * and sends it through sendRequest, which routes send failures to the callback matching reqType.
 * Replies arrive through retainListener, which accepts only protocol 23 messages whose tId is
 * still pending, removes that id and parses the payload for the matching callback. The constructor
 * registers that listener and onDestroy unregisters it and clears the callbacks, so requests
 * belong between the two calls.
 */
package com.tuya.sdk.device;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.device.wifibackup.bean.NewWifiBean;
import com.tuya.sdk.device.wifibackup.bean.WifiCommonBean;
import com.tuya.sdk.device.wifibackup.bean.WifiSecureBean;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mqtt.ITuyaMqttChannel;
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener;
import com.tuya.smart.android.mqtt.MqttMessageBean;
import com.tuya.smart.android.network.util.AESCBCUtil;
import com.tuya.smart.android.network.util.ECDHEngine;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.wifibackup.api.ITuyaWifiBase;
import com.tuya.smart.sdk.api.wifibackup.api.bean.BackupWifiListInfo;
import com.tuya.smart.sdk.api.wifibackup.api.bean.BackupWifiResultBean;
import com.tuya.smart.sdk.api.wifibackup.api.bean.BaseInfo;
import com.tuya.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean;
import com.tuya.smart.sdk.api.wifibackup.api.bean.SwitchWifiResultBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Subclasses implement handleUnknownMessage, which receives every reply whose reqType is not
 * wifiList, wifiInfo or wifiSecure.
 */
public abstract class WifiBackupBase implements ITuyaWifiBase {

    public static final String TAG = "TuyaWifiBase";

    public final DeviceRespBean devRespBean;

    /**
     * Each field keeps only the latest callback of its kind; a second request of the same type
     * replaces it, so a reply to the earlier request is delivered to the newer callback.
     */
    public ITuyaDataCallback<BackupWifiListInfo> backupListCallback;
    public ITuyaDataCallback<CurrentWifiInfoBean> currentInfoCallback;
    public ITuyaDataCallback<WifiSecureBean> secureCallback;
    /**
     * Within this class these two are only read by sendRequest's error path and cleared by
     * onDestroy.
     */
    public ITuyaDataCallback<SwitchWifiResultBean> switchCallback;
    public ITuyaDataCallback<BackupWifiResultBean> settingBackupCallback;

    public final ITuyaMqttChannel mqttChannel;
    public final String deviceId;

    /**
     * Transaction ids sent but not yet answered; a reply is dispatched only when its tId is here,
     * and removal on first receipt makes a repeated reply be dropped. Ids whose send fails stay in
     * the set.
     */
    public Set<String> pendingTids = new HashSet<>();
    /**
     * Created once per instance in the constructor; requestSecure sends its public key, and its
     * private key is available for encryptWifiBean's prvKey argument.
     */
    public ECDHEngine.KeyEntity keyEntity;

    public final ITuyaMqttRetainChannelListener retainListener = new ITuyaMqttRetainChannelListener() {
        @Override
        public void onMessageReceived(MqttMessageBean messageBean) {
            int protocol = messageBean.getProtocol();
            // Replies are read on protocol 23, while sendRequest sends on 22.
            if (protocol != 23) {
                return;
            }
            JSONObject dataEncry = messageBean.getData();
            // The payload nests twice: the outer data holds reqType plus an inner data object, and
            // that inner object carries the tId and becomes the result bean.
            JSONObject data = dataEncry.getJSONObject("data");
            String reqType = data.getString("reqType");
            JSONObject json = data.getJSONObject("data");
            String tId = json.getString("tId");

            // Drops replies for ids this instance never issued or has already answered.
            if (TextUtils.isEmpty(tId) || !pendingTids.contains(tId)) {
                L.d(TAG, "not contains such tid");
                return;
            }

            L.d(TAG, "received message, remove tid :" + tId);
            pendingTids.remove(tId);

            // Re-serializes the inner object so JSON.parseObject can bind it to each result type.
            String content = json.toJSONString();

            switch (reqType) {
                case "wifiList":
                    if (backupListCallback != null) {
                        backupListCallback.onSuccess(JSON.parseObject(content, BackupWifiListInfo.class));
                    }
                    break;
                case "wifiInfo":
                    if (currentInfoCallback != null) {
                        currentInfoCallback.onSuccess(JSON.parseObject(content, CurrentWifiInfoBean.class));
                    }
                    break;
                case "wifiSecure":
                    if (secureCallback != null) {
                        secureCallback.onSuccess(JSON.parseObject(content, WifiSecureBean.class));
                    }
                    break;
                default:
                    // The tId has already been removed here, so the subclass gets each such reply
                    // at most once.
                    handleUnknownMessage(reqType, json);
                    break;
            }
        }
    };

    public abstract void handleUnknownMessage(String reqType, JSONObject json);

    /**
     * 发送mqtt请求
     *
     * @param reqType mqtt request wifi type
     * @param content mqtt request content
     */
    public void sendRequest(final String reqType, String content) {
        L.d(TAG, "sendMqtt reqType: " + reqType + " \njson: " + content);
        // The request string is turned back into a map because sendDeviceMqttMessage takes a map
        // rather than a JSON string.
        Map<String, Object> map = JSON.parseObject(content, new TypeReference<Map<String, Object>>() {
        });
        mqttChannel.sendDeviceMqttMessage(deviceId, new HashMap<>(map), 22, new IResultCallback() {
            @Override
            public void onSuccess() {
                L.i(TAG, "send reqType: " + reqType + " success");
            }

            @Override
            public void onError(String code, String error) {
                // Send failures are routed by request type; an unknown type reaches no callback,
                // and in every case the tId stays in pendingTids.
                switch (reqType) {
                    case "wifiInfo":
                        if (currentInfoCallback != null) {
                            currentInfoCallback.onError(code, error);
                        }
                        break;
                    case "wifiList":
                        if (backupListCallback != null) {
                            backupListCallback.onError(code, error);
                        }
                        break;
                    case "wifiSecure":
                        if (secureCallback != null) {
                            secureCallback.onError(code, error);
                        }
                        break;
                    case "wifiSwitchNew":
                    case "wifiSwitchBackup":
                        if (switchCallback != null) {
                            switchCallback.onError(code, error);
                        }
                        break;
                    case "wifiSettingNew":
                    case "wifiSettingBackup":
                        if (settingBackupCallback != null) {
                            settingBackupCallback.onError(code, error);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public String generateTid() {
        // Keeps the first 16 hex digits of a dashless random UUID, e.g.
        // "123e4567-e89b-12d3-a456-426614174000" gives "123e4567e89b12d3"; it is recorded before
        // sending so the reply is not rejected.
        String tId = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 16);
        pendingTids.add(tId);
        return tId;
    }

    public WifiBackupBase(String devId) {
        this.deviceId = devId;
        mqttChannel = PluginManager.service(ITuyaDevicePlugin.class).getMqttChannelInstance();
        // Every instance registers its own listener, so onDestroy must run to stop this instance
        // receiving messages.
        mqttChannel.registerMqttRetainChannelListener(retainListener);
        devRespBean = DeviceCacheManager.getInstance().getDevRespBean(devId);
        // A fresh key pair per instance, so each instance negotiates its own shared key.
        keyEntity = ECDHEngine.generateKeyPair("secp256r1");
    }

    @Override
    public void getBackupWifiList(ITuyaDataCallback<BackupWifiListInfo> callback) {
        // The callback is stored before sending so an early reply or a send failure can find it.
        this.backupListCallback = callback;
        WifiCommonBean<BaseInfo> bean = new WifiCommonBean<>();
        bean.reqType = "wifiList";
        BaseInfo data = new BaseInfo();
        data.devId = deviceId;
        data.tId = generateTid();
        bean.data = data;

        /*
         * 等待mqtt返回wifi列表
         */
        sendRequest(bean.reqType, JSON.toJSONString(bean));
    }

    @Override
    public void getCurrentWifiInfo(ITuyaDataCallback<CurrentWifiInfoBean> callback) {
        this.currentInfoCallback = callback;
        WifiCommonBean<BaseInfo> bean = new WifiCommonBean<>();
        bean.reqType = "wifiInfo";
        BaseInfo data = new BaseInfo();
        data.devId = deviceId;
        data.tId = generateTid();
        bean.data = data;

        /*
         * 等待mqtt返回当前wifi信息
         */
        sendRequest(bean.reqType, JSON.toJSONString(bean));
    }

    /**
     * Sends the curve name and this instance's public key; the device's answer comes back as a
     * WifiSecureBean through retainListener.
     */
    public void requestSecure(ITuyaDataCallback<WifiSecureBean> secureCallback) {
        this.secureCallback = secureCallback;
        WifiCommonBean<WifiSecureBean> bean = new WifiCommonBean<>();
        bean.reqType = "wifiSecure";
        WifiSecureBean data = new WifiSecureBean();
        data.devId = deviceId;
        data.tId = generateTid();
        data.curve = "secp256r1";
        data.pubkey = keyEntity.ecdhPublicKey;
        bean.data = data;
        sendRequest(bean.reqType, JSON.toJSONString(bean));
    }

    public static void encryptWifiBean(String tId, String peekPubKey, String prvKey, String json, NewWifiBean bean) {
        /*
         * 生成共享密钥
         */
        byte[] shareKey = ECDHEngine.ecdhKey(peekPubKey, prvKey);
        // Combines the transaction id with the ECDH shared secret via hmacSha256 and keeps the
        // first 32 hex characters, which hexStringToBytes turns into a 16-byte AES-128 key, so the
        // key differs for each tId.
        String hmacKey = ECDHEngine.hmacSha256(tId.getBytes(), shareKey, false).substring(0, 32);
        /*
         * 阶段1：生成16位随机IV，用于加密传输json数据
         */
        String iv = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 16);
        String encryptData = AESCBCUtil.encrypt(HexUtil.hexStringToBytes(hmacKey), iv, json);
        /*
         * 阶段2：对已加密的data计算hmac
         */
        String hmac = ECDHEngine.hmacSha256(HexUtil.hexStringToBytes(hmacKey), encryptData.getBytes(), true);
        /*
         * 填充请求数据
         */
        bean.iv = (iv);
        // The caller's bean is filled in place; nothing is returned.
        bean.data = (encryptData);
        bean.hmac = (hmac);
    }

    @Override
    public void onDestroy() {
        // Nulling the callbacks afterwards makes late send errors find no callback; pendingTids is
        // left as it is.
        if (mqttChannel != null && retainListener != null) {
            mqttChannel.unRegisterMqttRetainChannelListener(retainListener);
        }
        currentInfoCallback = null;
        backupListCallback = null;
        secureCallback = null;
        switchCallback = null;
        settingBackupCallback = null;
    }
}
