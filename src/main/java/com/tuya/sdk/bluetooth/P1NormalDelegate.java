/*
 * Implements one protocol variant of a BLE device session. Outgoing work goes through the native
 * library, which builds request packets, and is queued with addXRequest. Incoming notifications
 * come in through onFrameReceived, are parsed into beans, and are reduced in onReceiveData to a
 * type code and a result code. That dispatch drives each multi-step flow: password setting and
 * pairing, device-info replies, data-point uploads and their acks, time requests, and OTA. OTA has
 * a packet-chained version 1 path and a version 2 path driven by responses. The session key is
 * built from the security seed and login key, and the two OTA models are kept in fields, so
 * otaDevice must run before any OTA responses arrive.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.tuya.ble.jni.BLEJniLib;
import com.tuya.sdk.ble.core.bean.BLEDevInfoBean;
import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;
import com.tuya.sdk.ble.core.bean.BLEOtaBean;
import com.tuya.sdk.ble.core.bean.DpsCombine;
import com.tuya.sdk.ble.core.bean.DpsQueryDp;
import com.tuya.sdk.ble.core.bean.ExtTypeResponseBean;
import com.tuya.sdk.ble.core.bean.NormalResponseBean;
import com.tuya.sdk.ble.core.bean.NormalResponseSecretBean;
import com.tuya.sdk.ble.core.bean.OTA2AccessBean;
import com.tuya.sdk.ble.core.bean.OTA2IndexBean;
import com.tuya.sdk.ble.core.bean.RequestPackage;
import com.tuya.sdk.ble.core.bean.TimeDpResponseBean;
import com.tuya.sdk.ble.core.packet.bean.DeviceInfoRep;
import com.tuya.sdk.ble.core.protocol.api.ActionOtaResponse;
import com.tuya.sdk.ble.core.protocol.api.ActionResponse;
import com.tuya.sdk.ble.core.protocol.entity.BleOtaParam;
import com.tuya.sdk.ble.core.protocol.entity.ConnectParam;
import com.tuya.sdk.ble.core.protocol.entity.ConnectRsp;
import com.tuya.sdk.ble.core.protocol.entity.DevRequest;
import com.tuya.smart.android.ble.connect.ConnectBuilder;
import com.tuya.smart.android.ble.connect.ConnectOptions;
import com.tuya.smart.android.ble.connect.request.XRequest;
import com.tuya.smart.android.ble.connect.request.XResponse;
import com.tuya.smart.android.common.utils.L;

import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class P1NormalDelegate extends AbsProtocolDelegate implements BleDeviceDelegate {

    public static final String TAG = "tyble_P1NormalDelegate";

    /**
     * Passed to the native parser on every non-extra-channel frame so it can collect frames across
     * calls.
     */
    public PacketReceiver dataReceiver = new PacketReceiver(this);

    /**
     * Created in otaDevice and used only by the version 1 OTA path; it stays null until an OTA
     * starts.
     */
    public OtaV1Model mOtaV1Model;

    /**
     * Created in otaDevice with the same firmware as mOtaV1Model and used when the device reports
     * OTA version 3.
     */
    public OtaV1PlusDataModel mOtaV1PlusModel;

    /**
     * Receives raw frames from the extra characteristic and is enabled after a successful pair.
     */
    public DataChannelHelper mChannelHelper = new DataChannelHelper(onChannelDataControllerCallback);

    /**
     * Arms the fetch timeout before queueing, so a reply that never arrives still ends the step;
     * the reply comes back as a BLEDevInfoBean and is handled in onReceiveData case 0.
     */
    @Override
    public void fetchDeviceInfoRet() {
        setFetchDeviceInfoTimeout();
        XRequest xRequest = new XRequest(BLEJniLib.getInstance().getDeviceInfoRequest(),
                new LoggingXResponse(TAG));
        addXRequest(xRequest);
    }

    /**
     * With connect type 1 the password is set first, and only a type 5 reply with result 0 leads
     * on to requestPaired; any other type pairs directly.
     */
    @Override
    public void pairDevice() {
        setPairDeviceTimeout();
        if (mConnectOpt.getConnectType() == 1) {
            pairWithSetPassword();
        } else {
            requestPaired();
        }
    }

    /**
     * Opens the OTA handshake; the reply comes back as type 12 and picks the version 1 or version
     * 2 path.
     */
    public void requestOTA() {
        List<RequestPackage> ota = BLEJniLib.getInstance().getUpgradeRequest();
        addRequest(ota);
    }

    /**
     * Success only means the status query was written; the actual values arrive later as
     * data-point notifications.
     */
    @Override
    public void queryDps(DpsQueryDp dp, final ActionResponse<Boolean> callback) {
        List<RequestPackage> queryRequest = BLEJniLib.getInstance().getDeviceStatusQuery();
        XRequest xRequest = new XRequest(ByteListUtils.toPackageBytes(queryRequest), new XResponse() {
            @Override
            public void onCommandSuccess() {
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onError(205200, "SEND_COMMAND_ERROR");
                }
            }
        });
        addXRequest(xRequest);
    }

    /**
     * The callback reports whether the unbind request was written, not what the device does with
     * it.
     */
    @Override
    public void resetDevice(final ActionResponse<Boolean> callback) {
        List<RequestPackage> resetRequest = BLEJniLib.getInstance().getUnbindDeviceRequest();
        XRequest xRequest = new XRequest(ByteListUtils.toPackageBytes(resetRequest), new XResponse() {
            @Override
            public void onCommandSuccess() {
                L.d(TAG,"onCommandSuccess: ");
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onError(Exception e) {
                L.e(TAG,"onError: " + e.getMessage());
                if (callback != null) {
                    callback.onError(205200, "SEND_COMMAND_ERROR");
                }
            }
        });
        addXRequest(xRequest);
    }

    /**
     * Unbind and reset send the same request.
     */
    @Override
    public void unbindDevice(final ActionResponse<Boolean> callback) {
        resetDevice(callback);
    }

    @Override
    public boolean needRequestAuthKey() {
        return false;
    }

    /**
     * The dpId is not used, so every data point gets the same session key; an empty array stands
     * in when no key can be derived.
     */
    @Override
    public byte[] getSecretKey(int dpId) {
        byte[] sessionKey = getSessionKey();
        if (sessionKey == null) {
            return new byte[0];
        }
        return sessionKey;
    }

    /**
     * Rejects bad input through the callback before anything is sent; success only means the write
     * completed.
     */
    @Override
    public void publishDps(DpsCombine dps, final ActionResponse<Boolean> callback) {
        // The id, type and value lists are read by index together, so all three must be present;
        // an empty id list is rejected too.
        if (dps.dpIdList == null || dps.dpTypeList == null || dps.valueList == null || dps.dpIdList.size() == 0) {
            L.e(TAG,"sendDps dpIdList is empty");
            if (callback != null) {
                callback.onError(205203,"DPS_IS_INVALID");
            }
            return;
        }
        for (RequestPackage dp : dps.valueList) {
            // Values are capped at 255 bytes, so a 255-byte value passes and a 256-byte one fails
            // the whole batch.
            if (dp.getLen() > 255) {
                L.e(TAG,"sendDps dp value is overlength");
                if (callback != null) {
                    callback.onError(205203,"DPS_IS_INVALID");
                }
                return;
            }
        }
        // Type 2 values are reversed in place on the caller's packages before packing, so a
        // DpsCombine passed in a second time is reversed again.
        for (int i = 0; i < dps.dpTypeList.size(); i++) {
            if (dps.dpTypeList.get(i).intValue() == 2) {
                dps.valueList.get(i).reversalByteArray();
            }
        }
        // Splits the packages into parallel data and length arrays because the native command
        // builder takes them separately.
        byte[][] dataArray = new byte[dps.valueList.size()][];
        int[] lenArray = new int[dps.valueList.size()];
        for (int i = 0; i < dps.valueList.size(); i++) {
            dataArray[i] = dps.valueList.get(i).getData();
            lenArray[i] = dps.valueList.get(i).getLen();
        }

        // Passes getSessionKey directly, which may be null when no login key or seed is set.
        List<RequestPackage> requestList = BLEJniLib.getInstance().getDpsCommandList(ByteListUtils.toIntegerBytes(dps.dpIdList), ByteListUtils.toIntegerBytes(dps.dpTypeList), lenArray, dataArray, getSessionKey());

        XRequest xRequest = new XRequest(ByteListUtils.toPackageBytes(requestList), new XResponse() {
            @Override
            public void onCommandSuccess() {
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onError(205200, "SEND_COMMAND_ERROR");
                }
            }
        });
        addXRequest(xRequest);
    }

    @Override
    public void onFrameReceived(UUID serviceUuid, UUID characteristicUUID, byte[] data) {
        // Extra-channel data skips the protocol parser completely.
        if (BleUuids.EXTRA_CHAR_UUID.equals(characteristicUUID)) {
            mChannelHelper.onDataReceived(data);
            return;
        }
        // A null parse result is dropped, so only complete, recognised frames reach the
        // dispatcher.
        Object object = BLEJniLib.getInstance().parseReceived(data, dataReceiver);
        if (object != null) {
            onReceiveData(object);
        }
    }

    /**
     * Reduces each bean kind to a type and a result, then switches on the type; -1 marks a missing
     * value, and type -1 falls into the empty default.
     */
    public void onReceiveData(Object object) {
        int normalType = -1;
        int normalRet = -1;
        // The device-info bean carries no type field, so it is mapped to type 0 by hand.
        if (object instanceof BLEDevInfoBean) {
            normalType = 0;
        } else if (object instanceof NormalResponseBean) {
            NormalResponseBean bean = (NormalResponseBean) object;
            normalType = bean.getType();
            normalRet = bean.getData();
        } else if (object instanceof ExtTypeResponseBean) {
            ExtTypeResponseBean bean = (ExtTypeResponseBean) object;
            normalType = bean.type;
            normalRet = bean.subType;
        } else if (object instanceof TimeDpResponseBean) {
            TimeDpResponseBean bean = (TimeDpResponseBean) object;
            normalType = bean.type;
            normalRet = bean.subType;
        } else if (object instanceof BLEDpResponseBean) {
            BLEDpResponseBean bean = (BLEDpResponseBean) object;
            normalType = bean.getType();
        } else if (object instanceof NormalResponseSecretBean) {
            NormalResponseSecretBean bean = (NormalResponseSecretBean) object;
            normalType = bean.getType();
            // The result is encrypted with the session key; an empty decrypt gives -1, otherwise
            // the text is read as a decimal integer.
            String decryptData = CryptoUtils.decryptString(bean.getData(), getSecretKey(5), false);
            if (TextUtils.isEmpty(decryptData)) {
                normalRet = -1;
            } else {
                normalRet = Integer.parseInt(decryptData);
            }
        } else if (object instanceof BLEOtaBean) {
            BLEOtaBean bean = (BLEOtaBean) object;
            L.d(TAG, "notify BLEOtaBean   .... status " + bean.getStatus());
            switch (bean.getStatus()) {
                case 0:
                    onOtaSuccess(0);
                    break;
                case 1:
                    onOtaError(205214, "status error");
                    break;
                default:
                    onOtaError(205214, "status error,fail unknown");
            }
            return;
        } else if (object instanceof OTA2AccessBean) {
            OTA2AccessBean bean = (OTA2AccessBean) object;
            normalType = bean.getType();
            normalRet = bean.getStatus();
        } else if (object instanceof OTA2IndexBean) {
            OTA2IndexBean bean = (OTA2IndexBean) object;
            normalType = bean.getType();
            normalRet = bean.getStatus();
        }
        L.d(TAG, "type  " + normalType + "  normalRet " + normalRet);
        switch (normalType) {
            // password set response
            case 5:
                L.d(TAG, "type  FRM_PWD_SET_RESP " + normalType + "  normalRet " + normalRet);
                // A failed password set still completes the connect, with pairedSuccess false and
                // the connect type attached.
                if (normalRet == 0) {
                    requestPaired();
                    return;
                }
                ConnectRsp connectRsp = new ConnectRsp();
                connectRsp.pairedSuccess = false;
                connectRsp.connectType = mConnectOpt.getConnectType();
                deviceConnectSuccess(connectRsp);
                break;
            // pair response
            case 1:
                L.d(TAG, "type  PAIR_RESP " + normalType + "  normalRet " + normalRet);
                // The extra data channel is enabled only after a successful pair, before the
                // connect result is reported.
                if (normalRet == 0) {
                    mChannelHelper.enableChannel(mConnectOpt.getAddress());
                }
                ConnectRsp connectRsp2 = new ConnectRsp();
                connectRsp2.pairedSuccess = normalRet == 0;
                deviceConnectSuccess(connectRsp2);
                break;
            // command send response
            case 2:
                if (normalRet == 0) {
                    L.d(TAG, "cmd send success ");
                }
                break;
            // dp sent by the device, needs an ack
            case 3:
                if (object instanceof BLEDpResponseBean) {
                    superUploadBleDps(0, 0, (BLEDpResponseBean) object);
                }
                // Type 3 is acked even when the bean is not a data-point bean, while type 4 is
                // never acked.
                replyAck();
                break;
            // dp report
            case 4:
                if (object instanceof BLEDpResponseBean) {
                    superUploadBleDps(0, 0, (BLEDpResponseBean) object);
                }
                break;
            // device info response
            case 0:
                L.d(TAG, "type  FRA_QRY_DEV_INFO_RESP " + normalType + "  normalRet " + normalRet);
                if (object instanceof BLEDevInfoBean) {
                    BLEDevInfoBean bean = (BLEDevInfoBean) object;
                    DeviceInfoRep fetchDeviceInfoRep = new DeviceInfoRep();
                    fetchDeviceInfoRep.deviceVersion = bean.getDeviceVersionString();
                    fetchDeviceInfoRep.protocolVersion = bean.getProtocalVersionString();
                    fetchDeviceInfoRep.srand = bean.getRandom();
                    fetchDeviceInfoRep.authKey = bean.getAuthKeyString();
                    // This protocol's info reply has no device id or MCU version, so both are set
                    // empty rather than left null.
                    fetchDeviceInfoRep.devId = "";
                    fetchDeviceInfoRep.mcuVersion = "";
                    superFetchDeviceInfoRetSuccess(fetchDeviceInfoRep);
                }
                break;
            // OTA start response
            case 12:
                switch (normalRet) {
                    case 0:
                        int version = ((NormalResponseBean) object).getVersion();
                        L.d(TAG, "[start][WARNING] upgrade start ,OTA version = " + version);
                        // Needs the models from otaDevice. Version 3 takes the version 2 path,
                        // with the device's maximum as the packet size; any other version starts
                        // the version 1 packet chain.
                        if (version == 3) {
                            mOtaV1PlusModel.setPackageSize(((NormalResponseBean) object).getMaximum());
                            setOTAV2FileInfo();
                        } else {
                            sendOtaV1Data();
                        }
                        break;
                    default:
                        onOtaError(205214, "upgrade reject. ret = " + String.valueOf(normalRet));
                        break;
                }

                break;

            // OTA 2.0 file info check
            case 13:
                // Each version 2 reply triggers the next request: file info, offset query, index
                // check, repeated data chunks, and the end result.
                if (normalRet == 0) {
                    otaV2QueryRealFileOffset((OTA2AccessBean) object);
                } else {
                    onOtaError(205214, "ota 2.0 file info check error ret = " + normalRet);
                }
                break;
            // OTA 2.0 index check
            case 11:
                // The device's index is stored as the resume offset before the first chunk is
                // sent.
                if (normalRet == 0) {
                    mOtaV1PlusModel.setOffsetIndex2(((OTA2IndexBean) object).getIndex());
                    otaV2SendData();
                } else {
                    onOtaError(205214, "ota 2.0 upgrade can't update for index check error");
                }
                break;
            // OTA 2.0 data response
            case 14:
                // Each acknowledged chunk sends the next one; once the model has no more data, the
                // send-over request is sent instead.
                if (normalRet == 0) {
                    otaV2SendData();
                } else {
                    onOtaError(205214, "send ota check data error!");
                }
                break;
            // OTA 2.0 end result
            case 15:
                if (normalRet == 0) {
                    onOtaSuccess(0);
                } else {
                    onOtaError(205214, " ota 2.0  result error ");
                }
                break;
            // Subtype requests from the device are handed to the listener, and a missing listener
            // ends handling silently.
            case 10:
                // 0x81 becomes DevRequest(0, 0) and 0x82 becomes DevRequest(0, 1); the answers
                // come back through onBusinessResult.
                if (normalRet == 0x81) {
                    if (onBleDeviceRequestListener == null) {
                        return;
                    }
                    onBleDeviceRequestListener.onRequest(new DevRequest(0, 0));
                } else if (normalRet == 0x82) {
                    if (onBleDeviceRequestListener == null) {
                        return;
                    }
                    onBleDeviceRequestListener.onRequest(new DevRequest(0, 1));
                } else if (normalRet == 0x84) {
                    mChannelHelper.start();
                } else if (normalRet == 0x85) {
                    // A timed data point is uploaded with its time, and the device is always
                    // acked, with success only when the bean held a data-point payload.
                    if (object instanceof TimeDpResponseBean) {
                        TimeDpResponseBean bean = (TimeDpResponseBean) object;
                        int dpTime = bean.dpTime;
                        BLEDpResponseBean dpBean = bean.dpResponseBean;
                        if (dpBean != null) {
                            superUploadBleDps(0, dpTime, dpBean);
                            replayTimeDpAck(true);
                        } else {
                            replayTimeDpAck(false);
                        }
                    }
                } else {
                    L.e(TAG, "onNotificationReceived: unhandled subtype  = " + normalRet);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the login key as the password; the reply is handled as type 5.
     */
    private void pairWithSetPassword() {
        List<RequestPackage> requestPackages = BLEJniLib.getInstance().getSetPasswordRequest(getConnectParam().loginKey);
        addRequest(requestPackages);
    }

    /**
     * The pair request carries the uuid, the login key and the session key, and its reply is
     * handled as type 1.
     */
    private void requestPaired() {
        ConnectParam param = getConnectParam();
        List<RequestPackage> pairRequest = BLEJniLib.getInstance().getPairRequest(param.uuid, param.loginKey, getSessionKey());
        addRequest(pairRequest);
    }

    /**
     * Returns null unless both a login key and a seed are present, so callers must handle null.
     */
    private byte[] getSessionKey() {
        ConnectParam param = getConnectParam();
        // The raw material is the seed followed by the login key's bytes in the default charset;
        // for example, a 4-byte seed and a 6-character key give a 10-byte array.
        if (!TextUtils.isEmpty(param.loginKey) && securityRaw.seed != null) {
            byte[] loginKeyBytes = param.loginKey.getBytes();
            byte[] sessionKeyRaw = new byte[securityRaw.seed.length + loginKeyBytes.length];
            System.arraycopy(securityRaw.seed, 0, sessionKeyRaw, 0, securityRaw.seed.length);
            System.arraycopy(loginKeyBytes, 0, sessionKeyRaw, securityRaw.seed.length, loginKeyBytes.length);
            // The native call fills a fixed 16-byte output.
            byte[] sessionKey = new byte[16];
            BLEJniLib.madeSessionKey(sessionKeyRaw, 12, sessionKey);
            return sessionKey;
        }
        return null;
    }


    /**
     * Wraps packets in one queued request whose response only logs.
     */
    private void addRequest(List<RequestPackage> requestList) {
        XRequest xRequest = new XRequest(ByteListUtils.toPackageBytes(requestList), new LoggingXResponse(TAG));
        addXRequest(xRequest);
    }

    /**
     * Sends one packet per call and chains itself, so only one packet is in flight at a time and
     * progress is reported before each send.
     */
    private void sendOtaV1Data() {
        onOtaPercentUpdate(mOtaV1Model.getProgress());
        byte[] data = mOtaV1Model.getNextPacket();
        XRequest xRequest;
        // A null packet means every packet has gone out, so the final request carries the CRC, the
        // current index and the total count, and the chain stops.
        if (data == null) {
            data = BLEJniLib.getInstance().getUpgradeSendOverRequest(mOtaV1Model.getCrc(), mOtaV1Model.getPacketIndex(), mOtaV1Model.getTotalPackets());
            xRequest = new XRequest(data, new XResponse() {
                @Override
                public void onCommandSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    onOtaError(205214, "send Error");
                }
            });
        } else {
            xRequest = new XRequest(data, new XResponse() {
                @Override
                public void onCommandSuccess() {
                    // The next packet is posted 20 ms after a successful write instead of being
                    // sent right away.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendOtaV1Data();
                        }
                    }, 20);

                }

                @Override
                public void onError(Exception e) {
                    onOtaError(205214, "send Error");
                }
            });
        }
        // OTA packets go to the OTA service and characteristic, not the default communication
        // pair.
        xRequest.setServiceUuid(BleUuids.OTA_SERVICE_UUID);
        xRequest.setCharacterUuid(BleUuids.OTA_CHAR_UUID);
        addXRequest(xRequest);
    }

    /**
     * Encodes the time as text with ClockUtil's current text as the key and sends it as extended
     * request 129.
     */
    private void sendTimestampToDevice(long timestamp) {
        // NOTE: 13位，ms，不足13位时前面补0
        String ts13 = String.valueOf(timestamp);
        StringBuilder sb = new StringBuilder(ts13);
        // For example, the 12-digit value 999999999999 becomes 0999999999999.
        for (int len = ts13.length(); len < 13; len++) {
            sb.insert(0, "0");
        }
        byte[] signature = ByteUtils2.stringToBytes(sb.toString());
        byte[] keyBytes = ByteUtils2.stringToBytes(ClockUtil.getNowText());
        byte[] bytes = ByteUtils2.encode(signature, keyBytes);
        List<RequestPackage> list = BLEJniLib.getInstance().generateExtRequest(
                129, bytes);
        addRequest(list);
    }

    private void replyAck() {
        List<RequestPackage> list = BLEJniLib.getInstance().getReplayAckRequest();
        addRequest(list);
    }

    /**
     * Sends a single status byte as extended request 133: 0 for success and 1 for failure.
     */
    private void replayTimeDpAck(boolean success) {
        byte[] data = new byte[1];
        if (success) {
            data[0] = 0;
        } else {
            data[0] = 1;
        }
        List<RequestPackage> list = BLEJniLib.getInstance().generateExtRequest(
                133, data);
        addRequest(list);
    }

    /**
     * Packs the local calendar fields into 7 bytes, encodes them with the current clock text, and
     * sends them as extended request 130.
     */
    private void sendTimeToDevice(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added below to give 1 to 12.
        int month = calendar.get(Calendar.MONTH);
        int week = calendar.get(Calendar.DAY_OF_WEEK);

        byte[] data = new byte[7];
        // Each field is cast to a single byte, so the year is sent as its offset from 2000.
        data[0] = (byte) (year - 2000);
        data[1] = (byte) (month + 1);
        data[2] = (byte) calendar.get(Calendar.DAY_OF_MONTH);
        data[3] = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        data[4] = (byte) calendar.get(Calendar.MINUTE);
        data[5] = (byte) calendar.get(Calendar.SECOND);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives 0 to 6.
        data[6] = (byte) (week - 1);
        byte[] signature = ByteUtils2.stringToBytes(ClockUtil.getNowText());
        byte[] bytes = ByteUtils2.encode(data, signature);
        List<RequestPackage> list = BLEJniLib.getInstance().generateExtRequest(
                130, bytes);
        addRequest(list);
    }


    /**
     * Code 0 sends the millisecond timestamp and code 1 sends calendar fields; both need a Long
     * input, any other input is ignored, and the callback is never invoked.
     */
    @Override
    public void onBusinessResult(DevRequest request, ActionResponse<Boolean> callback) {
        if (request.getDr_code() == 0) {
            if (request.getInput() instanceof Long) {
                long utcMs = (Long) request.getInput();
                sendTimestampToDevice(utcMs);
            }
        } else if (request.getDr_code() == 1) {
            if (request.getInput() instanceof Long) {
                long utcMs = (Long) request.getInput();
                sendTimeToDevice(utcMs);
            }
        }
    }

    /**
     * The model maps the device's file-access reply to an index, which is sent as bytes to ask for
     * the offset.
     */
    private void otaV2QueryRealFileOffset(OTA2AccessBean backBean) {

        int index = mOtaV1PlusModel.getFileAccessIndex(backBean);
        List<RequestPackage> requestPackages = BLEJniLib.getInstance().getOTA2FileOffset(ByteUtils2.intToBytes(index));
        addRequest(requestPackages);
    }


    /**
     * Progress is reported before each chunk, and a null chunk switches to the send-over request.
     */
    private void otaV2SendData() {
        byte[] temp = mOtaV1PlusModel.getRequestPackage();
        onOtaPercentUpdate(mOtaV1PlusModel.getPercent());
        List<RequestPackage> requestPackages;
        if (temp != null) {
            requestPackages = BLEJniLib.getInstance().getOTA2FileData(temp);
            L.d(TAG, "otaV2SendData " + requestPackages.size());
        } else {
            requestPackages = BLEJniLib.getInstance().getOTA2FileDataSendOver();
        }
        addRequest(requestPackages);
    }

    /**
     * Builds the file-info block from the product id in mBleOtaParam, which is presumably set by
     * super.otaDevice.
     */
    private void setOTAV2FileInfo() {
        byte[] infoData = mOtaV1PlusModel.packageFileInfo(mBleOtaParam.productId);
        List<RequestPackage> requestPackages = BLEJniLib.getInstance().getOTA2FileInfo(infoData, infoData.length);
        addRequest(requestPackages);
    }

    /**
     * Both models are built up front because the version is not known until the type 12 reply
     * arrives.
     */
    @Override
    public void otaDevice(BleOtaParam param, ActionOtaResponse response) {
        super.otaDevice(param, response);
        mOtaV1Model = new OtaV1Model(param.firmwareData);
        mOtaV1PlusModel = new OtaV1PlusDataModel(param.firmwareData);
        requestOTA();
    }

    /**
     * Writes go to the communication service, and notifications come from both the notify service
     * and the extra service whose frames onFrameReceived routes to the channel helper.
     */
    @Override
    public ConnectBuilder assembleConnectBuilder() {
        return new ConnectBuilder.Builder().setAddress(mConnectOpt.getAddress())
                .addCommunicationService(new ConnectOptions.TuyaUUID(BleUuids.COMM_SERVICE_UUID,
                        BleUuids.COMM_CHAR_UUID))
                .addNotificationService(new ConnectOptions.TuyaUUID(BleUuids.NOTIFY_SERVICE_UUID,
                        BleUuids.NOTIFY_CHAR_UUID))
                .addNotificationService(new ConnectOptions.TuyaUUID(BleUuids.EXTRA_SERVICE_UUID,
                        BleUuids.EXTRA_CHAR_UUID, false))
                .setNotifyDelegate(this)
                .setAutoConnect(mConnectOpt.isAutoConnect())
                .setTimeout(mConnectOpt.getPhyConnectTimeout())
                .setStatusChangedListener(this)
                .build();
    }

    /**
     * Starts the extra channel on request; a 0x84 subtype notification starts it too.
     */
    @Override
    public void startV1DataChannel() {
        mChannelHelper.start();
    }

    @Override
    public void stopDataChannel() {
        mChannelHelper.stop();
    }
}
