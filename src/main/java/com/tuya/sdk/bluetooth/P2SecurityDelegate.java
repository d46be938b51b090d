/*
 * Runs one BLE device protocol over a GATT connection. Outgoing commands are framed with
 * BleRequestBuilder from a command code, payload, length, a key picked by key type and a write
 * callback, then queued with addXRequest. Incoming notifications reach onFrameReceived, are parsed
 * by PacketReceiver2 into a Ret, and are dispatched by code in dealWithResponse. That dispatch
 * drives several flows: pairing, data-point reports and their acks, Wi-Fi activation, multi-packet
 * activation info, and a firmware upgrade chain that steps through codes 12 to 16.
 * Device-initiated requests go to onBleDeviceRequestListener, and its answers come back through
 * onBusinessResult. The OTA model and the packet helper are the mutable state these flows share,
 * and each must be created before its flow starts.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.ble.core.bean.DpsCombine;
import com.tuya.sdk.ble.core.bean.DpsQueryDp;
import com.tuya.sdk.ble.core.bean.RequestPackage;
import com.tuya.sdk.ble.core.bean.WiFiDevInfo;
import com.tuya.sdk.ble.core.packet.bean.DataTransferRep;
import com.tuya.sdk.ble.core.packet.bean.DeviceInfoRep;
import com.tuya.sdk.ble.core.packet.bean.DeviceNetStatusRep;
import com.tuya.sdk.ble.core.packet.bean.DeviceStatusSendRep;
import com.tuya.sdk.ble.core.packet.bean.DpsReportRep;
import com.tuya.sdk.ble.core.packet.bean.DpsSendRep;
import com.tuya.sdk.ble.core.packet.bean.GetDevDataRep;
import com.tuya.sdk.ble.core.packet.bean.GetSummerTimeRep;
import com.tuya.sdk.ble.core.packet.bean.OTAFileRep;
import com.tuya.sdk.ble.core.packet.bean.OTAOffsetRep;
import com.tuya.sdk.ble.core.packet.bean.OTAResultRep;
import com.tuya.sdk.ble.core.packet.bean.OTASendRep;
import com.tuya.sdk.ble.core.packet.bean.OTAStartRep;
import com.tuya.sdk.ble.core.packet.bean.PairRep;
import com.tuya.sdk.ble.core.packet.bean.Reps;
import com.tuya.sdk.ble.core.packet.bean.ResetRep;
import com.tuya.sdk.ble.core.packet.bean.Ret;
import com.tuya.sdk.ble.core.packet.bean.SendAppDataRep;
import com.tuya.sdk.ble.core.packet.bean.SendDevActivateInfoRep;
import com.tuya.sdk.ble.core.packet.bean.SendWiFiInfoRep;
import com.tuya.sdk.ble.core.packet.bean.StatusDpsReportRep;
import com.tuya.sdk.ble.core.packet.bean.StatusTimeDpsReportRep;
import com.tuya.sdk.ble.core.packet.bean.Time1ReqRep;
import com.tuya.sdk.ble.core.packet.bean.Time2ReqRep;
import com.tuya.sdk.ble.core.packet.bean.TimeDpsReportRep;
import com.tuya.sdk.ble.core.packet.bean.UnbindRep;
import com.tuya.sdk.ble.core.packet.bean.WiFiConfigResultRep;
import com.tuya.sdk.ble.core.packet.bean.WiFiDevInfoRep;
import com.tuya.sdk.ble.core.protocol.api.ActionOtaResponse;
import com.tuya.sdk.ble.core.protocol.api.ActionResponse;
import com.tuya.sdk.ble.core.protocol.entity.BleOtaParam;
import com.tuya.sdk.ble.core.protocol.entity.ConnectParam;
import com.tuya.sdk.ble.core.protocol.entity.ConnectRsp;
import com.tuya.sdk.ble.core.protocol.entity.DevRequest;
import com.tuya.sdk.ble.core.protocol.entity.DeviceActivatorStatus;
import com.tuya.sdk.bluetooth.BleRequestBuilder.RequestBuilder;
import com.tuya.smart.android.ble.connect.ConnectBuilder;
import com.tuya.smart.android.ble.connect.ConnectOptions;
import com.tuya.smart.android.ble.connect.request.XRequest;
import com.tuya.smart.android.ble.connect.request.XResponse;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Fields such as mConnectOpt, mBleOtaParam, mHandler, securityRaw and onBleDeviceRequestListener,
 * and every super* result method, are not declared here and come from the superclass. Each public
 * command method only builds and queues a frame. Its listener is completed by the write callback,
 * or later by the matching branch in dealWithResponse.
 */
public class P2SecurityDelegate extends AbsProtocolDelegate implements BleDeviceDelegate {
    public static final String TAG = "tyble_P2SecurityDelegate";
    /**
     * Stays null until otaDevice builds it. The OTA branches of dealWithResponse (codes 12 to 16)
     * and the send helpers they call all read it, so an upgrade must be started through otaDevice.
     */
    public OtaV2DataModel otaV2DataModel;
    /**
     * Built by sendActivatedInfo from the device info map. Each call to
     * sendActivatedInfoSubpackage takes the next packet from it, which happens once at start and
     * again each time the device answers code 27 with status 1.
     */
    public MultiPacketHelper sendDataToDeviceHelper;
    /**
     * Turns raw notification bytes into a Ret. onFrameReceived drops a null result and passes
     * anything else to onReceiveData.
     */
    public PacketReceiver2 receiver = new PacketReceiver2(this);

    @Override
    public byte[] getSecretKey(int type) {
        if (type == 1) {
            return getSecretKey1();
        }
        if (type == 2) {
            return getSecretKey2();
        }
        if (type == 4) {
            return getSecretKey4();
        }
        if (type == 5) {
            return getSecretKey5();
        }
        return null;
    }

    /**
     * When parsing reports failure, the reps are swapped for a blank Reps. The instanceof checks
     * in dealWithResponse then fail and fall to their else paths. For code 32769, for example,
     * that means a failure ack (byte 1) is sent and nothing is uploaded. The frame is still
     * dispatched by its original code.
     */
    public void onReceiveData(Ret r) {
        Reps reps = r.reps;
        if (! reps.success()) {
            L.e(TAG, "onReceiveData: not success  = " + reps);
            Reps errorReps = new Reps();
            r.reps = errorReps;
        }
        dealWithResponse(r);
    }

    /**
     * Most codes below 32768 are the device's replies to commands this class sends with the same
     * code (1 pair, 2 DPs, 12 to 16 OTA, 27 activation info, and so on). Codes from 32769 up are
     * frames the device starts, which this method acks, answers or forwards to the request
     * listener. Unknown codes are ignored.
     */
    private void dealWithResponse(Ret r) {
        L.i(TAG, "dealWithResponse: ret" + r );
        switch (r.code) {
            case 1:
                // The pair reply always ends in deviceConnectSuccess. The device's bindStatus is
                // only carried in pairedSuccess, so the receiver must check that flag itself.
                if (r.reps instanceof PairRep) {
                    PairRep rep = (PairRep) r.reps;
                    ConnectRsp rsp = new ConnectRsp();
                    rsp.pairedSuccess = rep.bindStatus;
                    rsp.connectType = mConnectOpt.getConnectType();
                    deviceConnectSuccess(rsp);
                }
                break;

            case 2:
                // The publishDps listener was already completed when the write succeeded, so the
                // device's own status for codes 2, 5, 6 and 3 is only logged.
                if (r.reps instanceof DpsSendRep) {
                    boolean sendDpsRet = ((DpsSendRep) r.reps).status;
                    L.i(TAG, "dealWithResponse:FUN_SENDER_DPS, sendDpsRet = " + sendDpsRet);
                }
                break;

            case 5:
                if (r.reps instanceof UnbindRep) {
                    boolean unbindRet = ((UnbindRep) r.reps).status;
                    L.i(TAG, "dealWithResponse:FUN_SENDER_UNBIND, unbindRet = " + unbindRet);
                }
                break;

            case 6:
                if (r.reps instanceof ResetRep) {
                    boolean resetRet = ((ResetRep) r.reps).status;
                    L.i(TAG, "dealWithResponse:FUN_SENDER_DEVICE_RESET, resetRet = " + resetRet);
                }
                break;

            case 3:
                if (r.reps instanceof DeviceStatusSendRep) {
                    boolean statusQueryRet = ((DeviceStatusSendRep) r.reps).status;
                    L.d(TAG, "dealWithResponse:FUN_SENDER_DEVICE_STATUS, statusQueryRet = " + statusQueryRet);
                }
                break;

            case 32769:
                // Device DP report. The ack reuses the device's code and sn so the device can
                // match it, with byte 0 on success. The upload uses time 0 because this report
                // carries no timestamp.
                if (r.reps instanceof DpsReportRep) {
                    replayDpsReportAck(32769, r.sn, true);
                    DpsReportRep report = (DpsReportRep) r.reps;
                    superUploadBleDps(report.flag, 0, report.bleDpResponseBean);

                } else {
                    replayDpsReportAck(32769, r.sn, false);
                }
                break;
            case 32771:
                // Same as 32769, but the upload passes the device's dpTime instead of 0.
                if (r.reps instanceof TimeDpsReportRep) {
                    replayDpsReportAck(32771, r.sn, true);
                    TimeDpsReportRep reportRep = (TimeDpsReportRep) r.reps;
                    int time = reportRep.dpTime;
                    superUploadBleDps(reportRep.flag, time, reportRep.bleDpResponseBean);

                } else {
                    replayDpsReportAck(32771, r.sn, false);
                }
                break;
            case 32772:
                // The ack echoes the report's rsnh, rshl and flag, plus a result byte. Unlike
                // 32769 and 32771, a mismatched type sends no ack at all.
                if (r.reps instanceof StatusDpsReportRep) {
                    StatusDpsReportRep reportRep = (StatusDpsReportRep) r.reps;
                    replayDpsStatusReportAck(32772, r.sn, true, reportRep.rsnh, reportRep.rshl, reportRep.flag);
                    superUploadBleDps(reportRep.flag, 0, reportRep.bleDpResponseBean);
                }
                break;
            case 32773:
                // Combines the 32772 ack format with the timestamped upload of 32771.
                if (r.reps instanceof StatusTimeDpsReportRep) {
                    StatusTimeDpsReportRep statusTimeDpsReportRep = (StatusTimeDpsReportRep) r.reps;
                    replayDpsStatusReportAck(32773, r.sn, true, statusTimeDpsReportRep.rsnh, statusTimeDpsReportRep.rshl, statusTimeDpsReportRep.flag);
                    superUploadBleDps(statusTimeDpsReportRep.flag, statusTimeDpsReportRep.dpTime, statusTimeDpsReportRep.bleDpResponseBean);
                }
                break;

            case 26:
                // Requires both the right type and a successful parse. A blank Reps from
                // onReceiveData, or any other type, reports error 205230.
                if (r.reps instanceof WiFiDevInfoRep && r.reps.success()) {
                    L.d(TAG, "dealWithResponse:FUN_SENDER_WIFI_INFO, WiFiDevInfoRep:" + JSON.toJSONString(r.reps));
                    WiFiDevInfoRep rep = (WiFiDevInfoRep) r.reps;
                    superFetchWifiDevInfoRetSuccess(rep);
                } else {
                    superFetchWifiDeviceInfoRetError(205230, "CODE_SDK_230_FETCH_WIFI_DEVICE_INFO_ERROR");
                }
                break;

            case 34:
                // 收到回复Wi-Fi激活状态
                if (r.reps instanceof WiFiConfigResultRep) {
                    // The receipt ack goes out before the status callback. It uses r.flag as the
                    // key type, so it is encrypted the way the device framed this report.
                    sendReceiveAck(r.flag);
                    int typeValue = ((WiFiConfigResultRep) r.reps).type;
                    DeviceActivatorStatus status = new DeviceActivatorStatus();
                    // Only type values 9 and 0 count as success. Any other value is reported as
                    // failure, with the raw typeValue kept so the caller can tell the cases apart.
                    status.activatorSuccess = typeValue == 9 || typeValue == 0;
                    status.typeValue = typeValue;
                    superWifiActivatorStatusCallBack(status);
                }
                break;

            case 28:
                if (r.reps instanceof SendWiFiInfoRep) {
                    boolean sendStatus = ((SendWiFiInfoRep) r.reps).status;
                    L.d(TAG, "dealWithResponse:FUN_SENDER_WIFI_INFO_2, sendStatus = " + sendStatus);
                }
                break;

            case 33:
                if (r.reps instanceof SendWiFiInfoRep) {
                    boolean sendStatus = ((SendWiFiInfoRep) r.reps).status;
                    L.d(TAG, "dealWithResponse:FUN_SENDER_WIFI_INFO, sendStatus = " + sendStatus);
                }
                break;

            case 27:
                Reps reps2 = r.reps;

                // Status 0 means the whole activation info was accepted. Status 1 asks for the
                // next subpacket. Statuses 2 and 3 map to errors 205226 and 205227. Any other
                // status value gets no callback here. A failed parse or wrong type reports 205231.
                if (reps2 instanceof SendDevActivateInfoRep && reps2.success()) {
                    SendDevActivateInfoRep rep = (SendDevActivateInfoRep) r.reps;
                    int status = rep.status;
                    L.d(TAG, "dealWithResponse:FUN_SENDER_DEVICE_ACTIVATE_INFO, status = " + status);
                    if (status == 0) {//如果status = 0 ,则配网完成，压缩数据包模式中
                        superSendDeviceActivatedInfoRetSuccess();
                    } else if (status == 1) {//如果是1，则发送下一包，压缩数据包模式中
                        sendActivatedInfoSubpackage();
                    } else if (status == 3) {
                        superSendDeviceActivatedInfoRetError(205227, "SEND_DEV_ACTIVATE_INFO_UNKNOWN_ERROR");
                    } else if (status == 2) {
                        superSendDeviceActivatedInfoRetError(205226, "SEND_DEV_ACTIVATE_INFO_SUBCONTRACT_ERROR");
                    }
                } else {
                    superSendDeviceActivatedInfoRetError(205231, "CODE_SDK_231_SENDER_DEVICE_ACTIVATE_INFO_ERROR");
                }
                break;

            case 32785:
                // The device asks for a timestamp. Request kind 0 here pairs with the first branch
                // of onBusinessResult, which replies through sendTimestampToDevice with the same
                // sn. With no listener the request is dropped.
                if (r.reps instanceof Time1ReqRep) {
                    if (onBleDeviceRequestListener != null) {
                        DevRequest request = new DevRequest(r.sn, 0);
                        onBleDeviceRequestListener.onRequest(request);
                    }
                }
                break;

            case 32786:
                // Request kind 1 pairs with the second branch of onBusinessResult, which replies
                // with broken-out time fields through sendTimeToDevice.
                if (r.reps instanceof Time2ReqRep) {
                    if (onBleDeviceRequestListener != null) {
                        DevRequest request = new DevRequest(r.sn, 1);
                        onBleDeviceRequestListener.onRequest(request);
                    }
                }
                break;

            case 32787:
                //发送本地时间
                byte[] payload = packLocalTime();
                sendDataToDeviceWithNoCallback(32787, payload);
                break;

            case 12:
                Reps reps = r.reps;
                if (reps instanceof OTAStartRep) {
                    OTAStartRep rep = (OTAStartRep) reps;
                    // The upgrade continues only when the device allows it and reports otaVersion
                    // 3. maxLimit is stored before sendOTAInfo, so the model can use it when
                    // splitting the firmware.
                    if (rep.allowUpdate && rep.otaVersion == 3) {
                        otaV2DataModel.setMaxLimit(rep.maxLimit);
                        sendOTAInfo();
                    }else {
                        onOtaError(205214,"FUN_SENDER_OTA_START");
                    }
                }
                break;

            case 13:
                Reps reps1 = r.reps;
                if (reps1 instanceof OTAFileRep) {
                    OTAFileRep rep = (OTAFileRep) reps1;
                    if (rep.state == 0) {
                        // State 0 means the device accepted the firmware info. The model derives
                        // the resume offset from the reply, and that offset is proposed back with
                        // code 14.
                        int offset = otaV2DataModel.getOffset(rep);
                        sendOTAOffset(offset);
                    } else {
                        onOtaError(205214,"FUN_SENDER_OTA_FILE");
                    }
                }
                break;

            case 14:
                Reps offsetReps = r.reps;
                if (offsetReps instanceof OTAOffsetRep) {
                    OTAOffsetRep rep = (OTAOffsetRep) offsetReps;
                    // The offset in the device's answer replaces the model's own, then data
                    // streaming starts from it.
                    otaV2DataModel.setOffset(rep.offset);
                    sendOTAData();
                }
                break;

            case 15:
                Reps reps3 = r.reps;
                if (reps3 instanceof OTASendRep) {
                    OTASendRep rep = (OTASendRep) reps3;
                    // Each accepted code-15 packet triggers the next one, so the device's replies
                    // pace the transfer. Once the model runs out of data, sendOTAData switches to
                    // code 16.
                    if (rep.state == 0) {
                        sendOTAData();
                    } else {
                        onOtaError(205214,"FUN_SENDER_OTA_UPGRADE");
                    }
                }
                break;

            case 16:
                Reps reps4 = r.reps;
                if (reps4 instanceof OTAResultRep) {
                    OTAResultRep rep = (OTAResultRep) reps4;
                    if (rep.state == 0) {
                        // Final result of the upgrade. Success is reported with the OTA type taken
                        // from mBleOtaParam.
                        onOtaSuccess(mBleOtaParam.type);
                    } else {
                        onOtaError(205214, "TY_LOG_MSG_RESULT_FAIL");
                    }
                }
                break;

            case 32788:
                Object object1 = r.reps;
                if (object1 instanceof GetSummerTimeRep) {
                    GetSummerTimeRep rep = (GetSummerTimeRep) object1;
                    // Forwarded as request kind 9 carrying yearsNum. onBusinessResult answers kind
                    // 9 by sending the listener's byte[] under code 32788.
                    if (rep.success()) {
                        DevRequest req = new DevRequest(r.sn, 9);
                        req.setRequestParams(rep.yearsNum);
                        if (onBleDeviceRequestListener != null) {
                            onBleDeviceRequestListener.onRequest(req);

                        }
                    }
                }
                break;

            case 0:
                Object reps5 = r.reps;
                if (reps5 instanceof DeviceInfoRep) {
                    DeviceInfoRep rep = (DeviceInfoRep) reps5;
                    // The success callback runs before the listener hears of packetMaxSize as
                    // request kind 7. onBusinessResult has no branch for kind 7, so the listener
                    // handles it elsewhere.
                    superFetchDeviceInfoRetSuccess(rep);
                    if (onBleDeviceRequestListener != null) {
                        DevRequest req = new DevRequest(r.sn, 7);
                        req.setInput(rep.packetMaxSize);
                        onBleDeviceRequestListener.onRequest(req);
                    }
                }
                break;

            case 30:
                // Each inner break leaves the switch early, when the type does not match or no
                // listener is set. Otherwise the net status goes out as request kind 2.
                if (r.reps.success()) {
                    Reps reps6 = r.reps;
                    if (! (reps6 instanceof DeviceNetStatusRep)) {
                        break;
                    }
                    int status = ((DeviceNetStatusRep) reps6).status;
                    L.i(TAG, "handlerBusinessRet:FUN_RECEIVE_NET_STATUS =  status =  " + status);
                    if (onBleDeviceRequestListener == null) {
                        break;
                    }
                    DevRequest req = new DevRequest(r.sn, 2);
                    req.setInput(status);
                    onBleDeviceRequestListener.onRequest(req);
                } else {
                    L.e(TAG, "dealWithResponse:FUN_RECEIVE_NET_STATUS parse error " + r);
                }
                break;

            case 35:
                if (r.reps instanceof DataTransferRep) {
                    // Device-to-app passthrough data. The raw value is handed on without
                    // interpretation.
                    notifyDataTransferReport(((DataTransferRep) r.reps).value);
                }
                break;

            case 32795:
                // 拼接发送成功
                Reps reps7 = r.reps;
                if (reps7 instanceof SendAppDataRep) {
                    int status = ((SendAppDataRep) reps7).status;
                    L.d(TAG, "dealWithResponse:FUN_SENDER_IOT_DATA, status = " + status);
                    // status为0时，发送成功；为1时开始压缩传输数据包；为2，发送失败
                    if (status == 0) {
                        // All result callbacks for this code use channel 113. Status 0 means the
                        // data was sent, 1 starts the subpackaged transfer, 2 is error 205120, and
                        // anything else is error 205121.
                        superSendIOTInfoRetSuccess(113);
                    } else if (status == 1) {//开始压缩传输数据包
                        startTransferData2DeviceBySubPkg();
                    } else if (status == 2) {
                        // 拼接发送失败
                        superSendIOTInfoRetError(113, 205120,
                                "CODE_SDK_BLE_RECEIVE_SUBPACKAGE_ERROR_MSG");
                    } else {
                        // 无法识别
                        superSendIOTInfoRetError(113, 205121,
                                "CODE_SDK_BLE_RECEIVE_SUBPACKAGE_UNKNOWN_ERROR_MSG");
                    }
                }
                break;

            case 32796:
                // 蓝牙侧pkg拼接并解析成功
                Reps rep1 = r.reps;
                // The device reports that it reassembled and parsed the subpackaged data.
                // deal801CData handles the content. A wrong type or failed parse reports error
                // 205111 on channel 113.
                if (rep1 instanceof GetDevDataRep && rep1.success()) {
                    deal801CData(r);
                } else {
                    superSendIOTInfoRetError(113, 205111,
                            "CODE_SDK_IOT_CHANNEL_SUBCONTRACT_UNKNOWN_ERROR");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds seven time bytes from the phone's local time, then appends ClockUtil.now() decoded as
     * hex. The bytes are: year minus 2000, month converted from Calendar's 0-based index (index 2
     * becomes 3), day, hour, minute, second, and weekday from DAY_OF_WEEK minus 1, so Sunday (1)
     * becomes 0 and Saturday (7) becomes 6.
     */
    private byte[] packLocalTime() {
        Calendar calendar = Calendar.getInstance();
        byte[] payload = new byte[]{(byte) (calendar.get(Calendar.YEAR) - 2000), (byte) (calendar.get(Calendar.MONTH) + 1),
                (byte) calendar.get(Calendar.DATE), (byte) calendar.get(Calendar.HOUR_OF_DAY), (byte) calendar.get(Calendar.MINUTE),
                (byte) calendar.get(Calendar.SECOND), (byte) (calendar.get(Calendar.DAY_OF_WEEK) - 1)};
        return ByteUtils.concat(payload, ByteUtils.hexToBytes(ClockUtil.now()));
    }

    private void replayDpsReportAck(int code, int sn, boolean isSuccess) {
        // One result byte: 0 when the report was accepted, 1 when it was not. It is always sent
        // with key type 5.
        byte[] ackPayload = new byte[]{(byte) (!isSuccess ? 1 : 0)};
        RequestBuilder builder1 = new BleRequestBuilder.RequestBuilder()
                .setSn(sn)
                .setCode(code)
                .setPayload(ackPayload)
                .setLength(1)
                .setKey(getSecretKey(5))
                .setKeyType(5)
                .setCallback(new LoggingXResponse(TAG));
        addXRequest(builder1.build());
    }

    private void replayDpsStatusReportAck(int code, int sn, boolean isSuccess, byte rsnh, byte rshl, int flag) {
        // Four bytes: the two report bytes echoed unchanged, the flag cut to its low 8 bits, then
        // the result byte (0 success, 1 failure).
        byte[] ackPayload = new byte[]{rsnh, rshl, (byte) flag, (byte) (!isSuccess ? 1 : 0)};
        RequestBuilder builder1 = new BleRequestBuilder.RequestBuilder()
                .setSn(sn)
                .setCode(code)
                .setPayload(ackPayload)
                .setLength(4)
                .setKey(getSecretKey(5))
                .setKeyType(5)
                .setCallback(new LoggingXResponse(TAG));
        addXRequest(builder1.build());
    }

    //发送固件数据
    private void sendOTAData() {
        // Progress is reported before each packet, so the last report is the percent after the
        // previous packet. While getData returns bytes, they go out as code 15 marked
        // setWriteNoRsp. A null means the firmware is done, and a code-16 frame carrying the stage
        // byte asks the device for the result handled in case 16.
        onOtaPercentUpdate(otaV2DataModel.getPercent());
        L.d(TAG, "[send] sendOTAData3 percent = " + otaV2DataModel.getPercent() + "%, index = " + otaV2DataModel.getIndex());
        byte[] payload = otaV2DataModel.getData();
        XRequest request;
        if (payload != null) {
            request = new BleRequestBuilder.RequestBuilder()
                    .setSn(0)
                    .setCode(15)
                    .setPayload(payload)
                    .setLength(payload.length)
                    .setKey(getSecretKey(5))
                    .setKeyType(5)
                    .setCallback(new LoggingXResponse(TAG))
                    .build();

            request.setWriteNoRsp(true);
        } else {
            payload = new byte[]{(byte) otaV2DataModel.getStage()};
            request = new BleRequestBuilder.RequestBuilder()
                    .setSn(0)
                    .setCode(16)
                    .setPayload(payload)
                    .setLength(payload.length)
                    .setKey(getSecretKey(5))
                    .setKeyType(5)
                    .setCallback(new LoggingXResponse(TAG))
                    .build();
        }
        addXRequest(request);
    }

    //发送固件关键信息
    private void sendOTAInfo() {
        // Firmware description built by the model from the product id. It is sent after code 12 is
        // accepted, and the reply is handled in case 13.
        byte[] payload = otaV2DataModel.getInfoBytes(mBleOtaParam.productId);
        RequestBuilder builder1 = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCode(13)
                .setPayload(payload)
                .setLength(payload.length)
                .setKey(getSecretKey(5))
                .setKeyType(5)
                .setCallback(new LoggingXResponse(TAG));
        addXRequest(builder1.build());
    }

    //发送固件断点数据
    private void sendOTAOffset(int offset) {
        // Payload is one stage byte followed by ByteUtils.intToBytes(offset). The length is taken
        // from the joined array, so it follows whatever width intToBytes produces.
        byte[] payload = new byte[]{(byte) otaV2DataModel.getStage()};
        byte[] offsetBytes = ByteUtils.intToBytes(offset);
        payload = ByteUtils.concat(payload, offsetBytes);
        RequestBuilder builder1 = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCode(14)
                .setPayload(payload)
                .setLength(payload.length)
                .setKey(getSecretKey(5))
                .setKeyType(5)
                .setCallback(new LoggingXResponse(TAG));
        addXRequest(builder1.build());
    }

    public void requestOTA() {
        // Starts the OTA chain 12, 13, 14, 15 (repeated), 16 with a single byte holding the OTA
        // type. otaV2DataModel must already exist, because the reply to this command uses it.
        byte[] payload = new byte[]{(byte) mBleOtaParam.type};
        RequestBuilder builder1 = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCode(12)
                .setPayload(payload)
                .setLength(1)
                .setKey(getSecretKey(5))
                .setKeyType(5)
                .setCallback(new LoggingXResponse(TAG));
        addXRequest(builder1.build());
    }

    private void sendReceiveAck(int keyType) {
        // Acknowledges the code-34 activation report with a single zero byte. The key type comes
        // from the report's flag, and a flag outside 1, 2, 4 and 5 gives a null key.
        byte[] payload = new byte[]{0};
        RequestBuilder builder1 = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCode(34)
                .setPayload(payload)
                .setLength(payload.length)
                .setKey(getSecretKey(keyType))
                .setKeyType(keyType)
                .setCallback(new XResponse() {
                    @Override
                    public void onCommandSuccess() {

                        L.d(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }
                });
        addXRequest(builder1.build());
    }

    private void sendTimeToDevice(long input, int sn) {

        // The Calendar is in the default zone, so subtracting that zone's offset at this instant
        // turns the fields into UTC wall time. For example, with an offset of +8 hours, a local
        // 10:00 becomes 02:00. The layout matches packLocalTime, but ClockUtil.now() is appended
        // through toBytes here, not hexToBytes.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(input);
        TimeZone tz = TimeZone.getDefault();
        int offset = tz.getOffset(input);
        calendar.add(Calendar.MILLISECOND,  -offset);

        int year = calendar.get(Calendar.YEAR) - 2000;
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        byte[] payload = new byte[]{(byte) year, (byte) month, (byte) day, (byte) hour, (byte) minute, (byte) second,
                (byte) weekDay};
        payload = ByteUtils.concat(payload, ByteUtils.toBytes(ClockUtil.now()));
        RequestBuilder builder1 = new BleRequestBuilder.RequestBuilder()
                .setSn(sn)
                .setCode(32786)
                .setPayload(payload)
                .setLength(payload.length)
                .setKey(getSecretKey(5))
                .setKeyType(5)
                .setCallback(new LoggingXResponse(TAG));
        addXRequest(builder1.build());
    }

    private void sendTimestampToDevice(long input, int sn) {
        // Sends the epoch value as decimal text left-padded to 13 digits, followed by
        // ClockUtil.now(). For example, 123456789 becomes "0000123456789", and a value already 13
        // digits or longer is left as is. The reply reuses the device's sn and code 32785.
        String timeStr = String.valueOf(input);
        StringBuilder stringBuilder = new StringBuilder(timeStr);

        // left-pad the timestamp to 13 digits
        for (int i = timeStr.length(); i < 13; i++) {
            stringBuilder.insert(0, "0");
        }

        byte[] payload = ByteUtils.toBytes(stringBuilder.toString());
        payload = ByteUtils.concat(payload, ByteUtils.toBytes(ClockUtil.now()));
        RequestBuilder builder1 = new BleRequestBuilder.RequestBuilder()
                .setSn(sn)
                .setCode(32785)
                .setPayload(payload)
                .setLength(payload.length)
                .setKey(getSecretKey(5))
                .setKeyType(5)
                .setCallback(new LoggingXResponse(TAG));
        addXRequest(builder1.build());
    }

    public void sendActivatedInfoSubpackage() {
        // Removing message 107 and posting it again with a 10 s delay restarts the timer on every
        // subpacket, so the delay always counts from the latest packet. Subpackets use key type 2,
        // and a failed write reports error 205221.
        mHandler.removeMessages(107);
        mHandler.sendEmptyMessageDelayed(107, 1000 * 10);

        byte[] payload = sendDataToDeviceHelper.getNextPacket();

        RequestBuilder builder1 = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCode(27)
                .setPayload(payload)
                .setLength(payload.length)
                .setKey(getSecretKey(2))
                .setKeyType(2)
                .setCallback(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        superSendDeviceActivatedInfoRetError(205221, "BLE_SEND_ERROR");
                    }
                });
        addXRequest(builder1.build());
    }

    @Override
    public void fetchDeviceInfoRet() {
        setFetchDeviceInfoTimeout();
        RequestBuilder builder;
        if(mConnectOpt.getConnectType()== 0){
            builder =  new BleRequestBuilder.RequestBuilder()
                    .setSn(0)
                    .setCode(0)
                    .setPayload(new byte[0])
                    .setLength(0)
                    .setKey(getSecretKey4())
                    .setRandom(null)
                    .setKeyType(4)
                    .setCallback(new XResponse() {
                        @Override
                        public void onCommandSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            superFetchDeviceInfoRetFailure();
                        }
                    });
        }else {
            builder =  new BleRequestBuilder.RequestBuilder()
                    .setSn(0)
                    .setCode(0)
                    .setPayload(new byte[0])
                    .setLength(0)
                    .setKey(getSecretKey1())
                    .setRandom(getSecretKey1Random())
                    .setKeyType(1)
                    .setCallback(new XResponse() {
                        @Override
                        public void onCommandSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            superFetchDeviceInfoRetFailure();
                        }
                    });
        }

        addXRequest(builder.build());
    }

    @Override
    public void fetchWifiDevInfoRet(ActionResponse<WiFiDevInfo> listener) {
        // The base method gets the listener first. The device's info arrives later in case 26, and
        // only a failed write reports 205221 here.
        super.fetchWifiDevInfoRet(listener);
        RequestBuilder builder1 = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCode(26)
                .setPayload(new byte[0])
                .setLength(0)
                .setKey(getSecretKey(2))
                .setKeyType(2)
                .setCallback(new XResponse() {
                    @Override
                    public void onCommandSuccess() {

                        L.d(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        superFetchWifiDeviceInfoRetError(205221, "BLE_SEND_ERROR");
                    }
                });
        addXRequest(builder1.build());
    }

    /**
     * key1 is stored as hex text. TextUtils.isEmpty treats null and "" alike, so either one gives
     * an empty array rather than null.
     */
    private byte[] getSecretKey1() {
        L.i(TAG, "getSecretKey1() called");
        String key1 = securityRaw.key1Hex;
        if (TextUtils.isEmpty(key1)) {
            return new byte[0];
        } else {
            return ByteUtils.hexToBytes(key1);
        }
    }


    private byte[] getSecretKey1Random() {
        // Same conversion as getSecretKey1, for the random value that goes with key 1 in
        // fetchDeviceInfoRet.
        String key1 = securityRaw.key1RandomHex;
        if (TextUtils.isEmpty(key1)) {
            return new byte[0];
        } else {
            return ByteUtils.hexToBytes(key1);
        }
    }

    /**
     * Needs both the salt and key2Hex, otherwise returns an empty array. The base is key 1 when
     * useKey1 is set, or else the digest of key2Hex's bytes (platform default charset). The result
     * is the digest of that base followed by the salt.
     */
    private byte[] getSecretKey2() {
        L.i(TAG, "getSecretKey2() called");
        if (securityRaw.key2Salt == null || securityRaw.key2Hex == null) {
            return new byte[0];
        }

        byte[] key1Or2Digest = securityRaw.useKey1 ? getSecretKey1() : CipherUtil.digest(securityRaw.key2Hex.getBytes());
        return CipherUtil.digest(ByteUtils.concat(key1Or2Digest, securityRaw.key2Salt));
    }

    /**
     * Digest of the login key's bytes followed by the salt. A missing login key or salt gives an
     * empty array. This key is used for almost every command sent after pairing.
     */
    private byte[] getSecretKey5() {
        L.i(TAG, "getSecretKey5() called");
        String local_key = getConnectParam().loginKey;
        if (TextUtils.isEmpty(local_key) || securityRaw.key2Salt == null) {
            return new byte[0];
        }
        byte[] key3 = ByteUtils.toBytes(local_key);
        return CipherUtil.digest(ByteUtils.concat(key3, securityRaw.key2Salt));
    }

    /**
     * Digest of the login key alone, with no salt, so it can be built without securityRaw.
     * fetchDeviceInfoRet uses it for connect type 0.
     */
    private byte[] getSecretKey4() {
        L.i(TAG, "getSecretKey4() called");
        String local_key = getConnectParam().loginKey;
        if (TextUtils.isEmpty(local_key)) {
            return new byte[0];
        }
        byte[] key3 = ByteUtils.toBytes(local_key);
        return CipherUtil.digest(key3);
    }

    @Override
    public void otaDevice(BleOtaParam param, ActionOtaResponse listener) {
        // The super call comes first because the model is built from mBleOtaParam.type, which is
        // read after that call. Version and firmware bytes come straight from param. Creating the
        // model before requestOTA is required, because the reply to code 12 uses it.
        super.otaDevice(param, listener);
        otaV2DataModel = new OtaV2DataModel(mBleOtaParam.type, param.version, param.firmwareData);
        requestOTA();
    }

    @Override
    public void resetDevice(ActionResponse<Boolean> listener) {
        // The listener succeeds as soon as the write succeeds. The device's own reply, code 6, is
        // only logged in dealWithResponse.
        RequestBuilder builder1 = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCode(6)
                .setPayload(new byte[0])
                .setKey(getSecretKey(5))
                .setKeyType(5)
                .setCallback(new XResponse() {
                    @Override
                    public void onCommandSuccess() {

                        L.d(TAG, "onCommandSuccess() called");
                        if (listener != null) {
                            listener.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "resetDevice onError: " + e.getMessage());
                        if (listener != null) {
                            listener.onError(205200, "SEND_COMMAND_ERROR");
                        }
                    }
                });
        addXRequest(builder1.build());
    }

    @Override
    public void queryDps(DpsQueryDp entity, final ActionResponse<Boolean> listener) {
        // A null id list is replaced in the caller's entity with an empty one, which sends a
        // zero-length query. Each id is cast to one byte, so a null becomes 0 and 257 becomes 1.
        if (entity.dpIdList == null) {
            entity.dpIdList = new ArrayList<>();
        }
        List<Integer> list = entity.dpIdList;

        byte[] payload = new byte[list.size()];
        for (int i = 0; i < list.size(); i++) {
            payload[i] = (byte) (list.get(i) == null ? 0 : list.get(i));
        }

        RequestBuilder builder1 = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCode(3)
                .setPayload(payload)
                .setLength(list.size())
                .setKey(getSecretKey5())
                .setKeyType(5)
                .setCallback(new XResponse() {
                    @Override
                    public void onCommandSuccess() {

                        if (listener != null) {
                            listener.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (listener != null) {
                            listener.onError(205200, "SEND_COMMAND_ERROR");
                        }
                    }
                });
        addXRequest(builder1.build());
    }

    @Override
    public ConnectBuilder assembleConnectBuilder() {
        // Registering this object as notify delegate routes every notification to onFrameReceived.
        // It is also registered as the status listener.
        ConnectOptions.TuyaUUID communService = new ConnectOptions.TuyaUUID(BleUuids.COMM_SERVICE_UUID, BleUuids.COMM_CHARACTERISTIC_UUID);
        ConnectOptions.TuyaUUID notiftService = new ConnectOptions.TuyaUUID(BleUuids.NOTIFY_SERVICE_UUID, BleUuids.NOTIFY_CHARACTERISTIC_UUID);
        return new ConnectBuilder.Builder()
                .setAddress(mConnectOpt.getAddress())
                .addCommunicationService(communService)
                .addNotificationService(notiftService)
                .setNotifyDelegate(this)
                .setTimeout(mConnectOpt.getPhyConnectTimeout())
                .setAutoConnect(mConnectOpt.isAutoConnect())
                .setStatusChangedListener(this)
                .build();
    }

    @Override
    public void onFrameReceived(UUID service, UUID response, byte[] value) {
        // The service and characteristic UUIDs are not used. Every frame goes through the same
        // parser.
        Ret r = receiver.parse(value);
        if (r != null) {
            onReceiveData(r);
        }
    }

    @Override
    public void pairDevice() {
        // The timeout is armed before sending. The payload is the PairKeyGenerator output, then
        // the login key bytes, then the device id bytes zero-padded to 22. Connect type 2 sends 6
        // and 22 zero bytes instead of the real key and id.
        setPairDeviceTimeout();
        ConnectParam connectParam = getConnectParam();
        String devUUID = connectParam.uuid;
        String localKey = connectParam.loginKey;
        String devId = connectParam.devId;
        byte[] devVertion = PairKeyGenerator.generate(devUUID);
        byte[] localKeyData;
        byte[] devIdData;
        if(mConnectOpt.getConnectType()==2){
            localKeyData = new byte[6];
            Arrays.fill(localKeyData, (byte) 0x00);
            devIdData = new byte[22];
            Arrays.fill(devIdData, (byte) 0x00);
        }else {
            localKeyData = ByteUtils.toBytes(localKey);
            devIdData = ByteUtils.toBytes(devId);
        }

        // Fills the id field up to 22 bytes. For example, a 20-byte device id gets 2 zero bytes.
        // The id must encode to at most 22 bytes, because this length is 22 minus its size.
        byte[] areacodeData = new byte[22 - devIdData.length];

        Arrays.fill(areacodeData, (byte) 0x00);

        List<byte[]> list = new ArrayList<>();
        list.add(devVertion);
        list.add(localKeyData);
        list.add(devIdData);
        list.add(areacodeData);
        byte[] payload = ByteUtils.concatAll(list);

        RequestBuilder builder1 = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCode(1)
                .setPayload(payload)
                .setLength(payload.length);
        int keyType2;
        byte[] key2;
        // Connect type 0 signs pairing with key 5 (login key plus salt); the other types use key
        // 2. A failed write reports a pair failure, and success arrives in case 1.
        if(mConnectOpt.getConnectType()==0){
            key2 = getSecretKey5();//预绑定认证时使用skey5
            keyType2 = 5;
        }else {
            key2 = getSecretKey2();
            keyType2 = 2;
        }
        builder1.setKey(key2)
                .setKeyType(keyType2)
                .setCallback(new XResponse() {
                    @Override
                    public void onCommandSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        superSenderPairFailure();
                    }
                });
        addXRequest(builder1.build());
    }

    @Override
    public void publishDps(DpsCombine dpsCombine, final ActionResponse<Boolean> listener) {
        L.d(TAG, "publishDps: ");
        List<Integer> dpIdList = dpsCombine.dpIdList;
        List<Integer> dpTypeList = dpsCombine.dpTypeList;
        List<RequestPackage> dpValueList = dpsCombine.valueList;
        // Every check runs before packing. Missing lists, an empty id list, or any value longer
        // than 255 bytes all fail with 205203, and nothing is sent.
        if (dpIdList == null || dpTypeList == null || dpValueList == null || dpIdList.size() == 0) {
            L.e(TAG, "sendDps dpIdList is empty");
            if (listener != null) {
                listener.onError(205203, "DPS_IS_INVALID");
            }
            return;
        }

        for (RequestPackage bytes : dpValueList) {
            if (bytes.getLen() > 0xff) {
                L.e(TAG, "sendDps dp value is overlength");
                if (listener != null) {
                    listener.onError(205203, "DPS_IS_INVALID");
                }
                return;
            }
        }

        byte[] payload = CipherUtil.packDps(dpsCombine.dpIdList, dpsCombine.dpTypeList, dpsCombine.valueList);
        RequestBuilder builder1 = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCode(2)
                .setPayload(payload)
                .setLength(payload.length)
                .setKey(getSecretKey(5))
                .setKeyType(5)
                .setCallback(new XResponse() {
                    @Override
                    public void onCommandSuccess() {

                        if (listener != null) {
                            listener.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "publishDps onError: " + e.getMessage());
                        if (listener != null) {
                            listener.onError(205200, "SEND_COMMAND_ERROR");
                        }
                    }
                });
        addXRequest(builder1.build());
    }

    @Override
    public void sendActivatedInfo(Map<String, Object> devInfo, int transferMode, ActionResponse<Boolean> listener) {
        // The helper is rebuilt on each call, so an earlier transfer's remaining packets are
        // discarded. The first packet goes out here, and the rest follow case 27 status 1 replies.
        super.sendActivatedInfo(devInfo, transferMode, listener);
        sendDataToDeviceHelper = new MultiPacketHelper.Builder()
                .setType(transferMode)
                .setData(devInfo)
                .build();
        sendActivatedInfoSubpackage();
    }

    @Override
    public void sendWifiInfo(Map<String, String> wifiInfo, final ActionResponse<Boolean> listener) {
        super.sendWifiInfo(wifiInfo, listener);
        // The Wi-Fi map goes out as JSON text followed by one zero byte. For example, a 10-byte
        // JSON string becomes an 11-byte payload. This command uses code 28 and key type 5.
        byte[] jsonBytes = ByteUtils.toBytes(JSON.toJSONString(wifiInfo));
        byte[] endByte = new byte[]{0x00};
        byte[] payload = ByteUtils.concat(jsonBytes, endByte);
        RequestBuilder builder1 = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCode(28)
                .setPayload(payload)
                .setLength(payload.length)
                .setKey(getSecretKey(5))
                .setKeyType(5)
                .setCallback(new XResponse() {
                    @Override
                    public void onCommandSuccess() {

                        L.d(TAG, "sendWifiInfo onCommandSuccess() called");
                        if (listener != null) {
                            listener.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "sendWifiInfo onError: " + e.getMessage());
                        if (listener != null) {
                            listener.onError(205200, "SEND_COMMAND_ERROR");
                        }
                    }
                });
        addXRequest(builder1.build());
    }

    @Override
    public void sendActivateInfo(Map<String, String> wifiInfo, final ActionResponse<Boolean> listener) {
        super.sendActivateInfo(wifiInfo, listener);

        // Same JSON-plus-zero-byte payload as sendWifiInfo, but sent as code 33 with key type 2.
        byte[] jsonBytes = ByteUtils.toBytes(JSON.toJSONString(wifiInfo));
        byte[] endByte = new byte[]{0x00};
        byte[] payload = ByteUtils.concat(jsonBytes, endByte);
        RequestBuilder builder1 = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCode(33)
                .setPayload(payload)
                .setLength(payload.length)
                .setKey(getSecretKey(2))
                .setKeyType(2)
                .setCallback(new XResponse() {
                    @Override
                    public void onCommandSuccess() {

                        L.i(TAG, "send Code:FUN_SENDER_WIFI_INFO, onCommandSuccess() called");
                        if (listener != null) {
                            listener.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "send Code: FUN_SENDER_WIFI_INFO, onError: " + e.getMessage());
                        if (listener != null) {
                            listener.onError(205200, "SEND_COMMAND_ERROR");
                        }
                    }
                });
        addXRequest(builder1.build());
    }

    @Override
    public void publishSystemTime() {
        // Pushes the same local-time frame that case 32787 sends in answer, but unprompted and
        // with no callback.
        byte[] payload = packLocalTime();
        sendDataToDeviceWithNoCallback(32787, payload);
    }

    @Override
    public void publishTransferData(byte[] data, final IResultCallback listener) {
        // A null or empty array is rejected with 205202. Unlike the other listeners,
        // IResultCallback takes error codes as strings.
        if (data == null || data.length == 0) {
            if (listener != null) {
                listener.onError(String.valueOf(205202), "PARAM_ERROR");
            }
            return;
        }

        RequestBuilder builder1 = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCode(35)
                .setPayload(data)
                .setLength(data.length)
                .setKey(getSecretKey(5))
                .setKeyType(5)
                .setCallback(new XResponse() {
                    @Override
                    public void onCommandSuccess() {

                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        if (listener != null) {
                            listener.onError(String.valueOf(205200), "SEND_COMMAND_ERROR");
                        }
                    }
                });
        addXRequest(builder1.build());
    }

    @Override
    public void unbindDevice(final ActionResponse<Boolean> listener) {
        // Empty payload with key type 5. The listener succeeds on a successful write, and the
        // device's code-5 reply is only logged.
        RequestBuilder builder1 = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCode(5)
                .setPayload(new byte[0])
                .setLength(0)
                .setKey(getSecretKey(5))
                .setKeyType(5)
                .setCallback(new XResponse() {
                    @Override
                    public void onCommandSuccess() {

                        L.d(TAG, "onCommandSuccess() called");
                        if (listener != null) {
                            listener.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "unbindDevice onError: " + e.getMessage());
                        if (listener != null) {
                            listener.onError(205200, "SEND_COMMAND_ERROR");
                        }
                    }
                });
        addXRequest(builder1.build());
    }

    @Override
    public void onBusinessResult(DevRequest request, ActionResponse<Boolean> listener) {
        // Answers the requests forwarded from dealWithResponse, using the device's original sn.
        // Kind 0 sends a padded timestamp, kind 1 sends UTC time fields, and kind 9 sends raw
        // bytes under code 32788. An input of the wrong type, or any other kind, sends nothing.
        if (request.getDr_code() == 0) {
            if (request.getInput() instanceof Long) {
                sendTimestampToDevice((Long) request.getInput(), request.getReq_sn());
            }
        } else if (request.getDr_code() == 1) {
            if (request.getInput() instanceof Long) {
                sendTimeToDevice((Long) request.getInput(), request.getReq_sn());
            }
        } else if (request.getDr_code() == 9) {
            if (request.getInput() instanceof byte[]) {
                sendDataToDeviceWithNoCallback(32788, (byte[]) request.getInput());
            }
        }
    }
}
