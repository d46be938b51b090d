/*
 * Runs one BLE device session over an encrypted command protocol. Outgoing operations build
 * XRequest frames (command code, payload, key, cipher type) and queue them through addXRequest.
 * Notified frames go from onFrameReceived through PacketReceiver2 and onReceiveData into
 * dealWithResponse, which switches on the reply code. Connecting follows a chain:
 * fetchDeviceInfoRet, an optional wait for a link report, an optional four-step certificate
 * exchange helped by server calls, then pairDevice. OTA, file transfer, activation info, IoT data
 * and audio payloads advance one frame per device reply, using helpers held in fields and handler
 * timeout messages re-armed on each step.
 */
package com.tuya.sdk.bluetooth;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.ble.core.bean.DpsCombine;
import com.tuya.sdk.ble.core.bean.DpsQueryDp;
import com.tuya.sdk.ble.core.bean.FileTransferInfo;
import com.tuya.sdk.ble.core.bean.RequestPackage;
import com.tuya.sdk.ble.core.bean.SecurityCertBean;
import com.tuya.sdk.ble.core.bean.WiFiDevInfo;
import com.tuya.sdk.ble.core.packet.bean.AbsSubcontractReps;
import com.tuya.sdk.ble.core.packet.bean.AudioAlarmClockRep;
import com.tuya.sdk.ble.core.packet.bean.AudioCommonCommandRep;
import com.tuya.sdk.ble.core.packet.bean.AudioControlCmd;
import com.tuya.sdk.ble.core.packet.bean.AudioControlProvideSpeech;
import com.tuya.sdk.ble.core.packet.bean.AudioControlStartSpeech;
import com.tuya.sdk.ble.core.packet.bean.AudioData;
import com.tuya.sdk.ble.core.packet.bean.AudioResultRep;
import com.tuya.sdk.ble.core.packet.bean.AudioTokenReportData;
import com.tuya.sdk.ble.core.packet.bean.AudioTokenRequireRep;
import com.tuya.sdk.ble.core.packet.bean.BigDataSyncRep;
import com.tuya.sdk.ble.core.packet.bean.BondStateRep;
import com.tuya.sdk.ble.core.packet.bean.DataTransferRep;
import com.tuya.sdk.ble.core.packet.bean.DeviceInfoRep;
import com.tuya.sdk.ble.core.packet.bean.DeviceNetStatusRep;
import com.tuya.sdk.ble.core.packet.bean.DpsReportRep;
import com.tuya.sdk.ble.core.packet.bean.DpsSendRep;
import com.tuya.sdk.ble.core.packet.bean.ExpandDeviceInfoRep;
import com.tuya.sdk.ble.core.packet.bean.FileTransferDataRep;
import com.tuya.sdk.ble.core.packet.bean.FileTransferInfoRep;
import com.tuya.sdk.ble.core.packet.bean.FileTransferOffsetRep;
import com.tuya.sdk.ble.core.packet.bean.GetDevDataRep;
import com.tuya.sdk.ble.core.packet.bean.GetSummerTimeRep;
import com.tuya.sdk.ble.core.packet.bean.IOTDataGetRep;
import com.tuya.sdk.ble.core.packet.bean.LinkStatusRep;
import com.tuya.sdk.ble.core.packet.bean.OTAFileRep;
import com.tuya.sdk.ble.core.packet.bean.OTAOffsetRep;
import com.tuya.sdk.ble.core.packet.bean.OTAResultRep;
import com.tuya.sdk.ble.core.packet.bean.OTASendRep;
import com.tuya.sdk.ble.core.packet.bean.OTAStartRep;
import com.tuya.sdk.ble.core.packet.bean.PairRep;
import com.tuya.sdk.ble.core.packet.bean.Reps;
import com.tuya.sdk.ble.core.packet.bean.ResetRep;
import com.tuya.sdk.ble.core.packet.bean.Ret;
import com.tuya.sdk.ble.core.packet.bean.SecurityAuth1Rep;
import com.tuya.sdk.ble.core.packet.bean.SecurityAuth2Rep;
import com.tuya.sdk.ble.core.packet.bean.SecurityAuth3Rep;
import com.tuya.sdk.ble.core.packet.bean.SendAppDataRep;
import com.tuya.sdk.ble.core.packet.bean.SendDevActivateInfoRep;
import com.tuya.sdk.ble.core.packet.bean.SendExpandActivateInfoRep;
import com.tuya.sdk.ble.core.packet.bean.SendIOTDataRep;
import com.tuya.sdk.ble.core.packet.bean.SendWiFiInfoRep;
import com.tuya.sdk.ble.core.packet.bean.SimpleRep;
import com.tuya.sdk.ble.core.packet.bean.Time1ReqRep;
import com.tuya.sdk.ble.core.packet.bean.Time2ReqRep;
import com.tuya.sdk.ble.core.packet.bean.TimeDpsReportRep;
import com.tuya.sdk.ble.core.packet.bean.UnbindRep;
import com.tuya.sdk.ble.core.packet.bean.WeatherGetRep;
import com.tuya.sdk.ble.core.packet.bean.WeatherOfSpecifiedLocation;
import com.tuya.sdk.ble.core.packet.bean.WiFiConfigResultRep;
import com.tuya.sdk.ble.core.packet.bean.WiFiDevInfoRep;
import com.tuya.sdk.ble.core.protocol.api.ActionOtaResponse;
import com.tuya.sdk.ble.core.protocol.api.ActionProgressResponse;
import com.tuya.sdk.ble.core.protocol.api.ActionResponse;
import com.tuya.sdk.ble.core.protocol.api.IP4SuperSecurityAction;
import com.tuya.sdk.ble.core.protocol.api.Protocol4RequestDelegate;
import com.tuya.sdk.ble.core.protocol.entity.BleOtaParam;
import com.tuya.sdk.ble.core.protocol.entity.ConnectParam;
import com.tuya.sdk.ble.core.protocol.entity.ConnectRsp;
import com.tuya.sdk.ble.core.protocol.entity.DevRequest;
import com.tuya.sdk.ble.core.protocol.entity.DeviceActivatorStatus;
import com.tuya.smart.android.ble.api.BluetoothBondStateBean;
import com.tuya.smart.android.ble.api.DevIotDataBean;
import com.tuya.smart.android.ble.api.audio.AudioCommnonResponse;
import com.tuya.smart.android.ble.api.audio.AudioCommonCommand;
import com.tuya.smart.android.ble.api.audio.AudioTokenBean;
import com.tuya.smart.android.ble.api.audio.LEAudioAlarmClockRequest;
import com.tuya.smart.android.ble.api.audio.LEAudioRequest;
import com.tuya.smart.android.ble.api.audio.LEAudioResult;
import com.tuya.smart.android.ble.connect.ConnectBuilder;
import com.tuya.smart.android.ble.connect.ConnectOptions;
import com.tuya.smart.android.ble.connect.request.XRequest;
import com.tuya.smart.android.ble.connect.request.XResponse;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.utils.TuyaBleUtil;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Uses inherited state and callbacks it does not declare: mConnectOpt, mHandler, securityRaw,
 * mGattMTU, the listeners, the timeout helpers and the super* result methods. Most methods here
 * only build a frame and queue it. Replies then come back through dealWithResponse, which calls
 * those inherited callbacks or sends the next frame. A maintainer changing a flow therefore has to
 * follow both the sending method and the matching case in dealWithResponse.
 */
public class BleProtocol4Delegate extends AbsProtocolDelegate implements BleDeviceDelegate {

    public static final String TAG = "tyble_P4SecurityProtocolDelegate";

    public static final int BEACON_KEY_LEN = 16;
    /**
     * The MTU requested in assembleConnectBuilder. It drops to 23, the default BLE ATT MTU, when
     * the phone model or API level checks there say so.
     */
    public static final int MAX_MTU = 246;

    /**
     * Splits the activation-info map into frames for command 27. It is built in sendActivatedInfo
     * with the caller's maxSize. sendActivatedInfoSubpackage advances it each time case 27 sees
     * status 1 from the device.
     */
    public MultiPacketHelper sendDataToDeviceHelper;
    /**
     * Holds the expand-device activation payload for command 81. It is built in
     * fetchExpandDevActivateNBInfo, and activiteExpandDevice takes the next packet from it
     * whenever case 81 reports status 1. It must be set before activiteExpandDevice runs, because
     * that method calls it without a null check.
     */
    public MultiPacketHelper mSendExpandDeviceHelper;
    //DevIotDataBean的发送
    public MultiPacketHelper mSendIOTDataToDeviceHelper;

    /**
     * This single cache instance is also handed to v4ChannelDataHelper in the constructor, so both
     * see the same state. startDataChannel sets its key prefix to the device address and its
     * receiving flag before the channel opens.
     */
    public ChannelBulkDataCache v4ChannelDataCache;
    public V4ChannelDataHelper v4ChannelDataHelper;

    /**
     * Replaced by each accepted sendFileTransfer. Cases 112 to 115 compare the file id in every
     * reply with this helper's file id; a mismatch, or a missing helper, ends the transfer with
     * 205153.
     */
    public FileTransferHelper fileTransferHelper;
    /**
     * Result of the server's certificate validation in step 3. It is kept until
     * step4AuthServerCertEncryptData passes it back to the server, and that method clears it.
     */
    public String serverRandom;
    /**
     * dpsSn counts published DP frames: it is reset to 0 on a successful pair and pre-incremented
     * in publishDps. packetMaxSize stays -1 until a device-info reply supplies the device's limit.
     */
    public int dpsSn = 0, packetMaxSize = -1;
    /**
     * Created by otaDevice. Cases 12 to 16 use it without a null check, so it must exist before
     * any OTA reply is handled.
     */
    public OtaV2DataModel otaV2DataModel;
    /**
     * Device-info reply kept while configuration waits for a link report or runs the certificate
     * exchange. Case 32797 and step 4 read it, and step 4 clears it after passing it to
     * superFetchDeviceInfoRetSuccess.
     */
    public DeviceInfoRep tempDeviceInfoRep;
    /**
     * Last expand-device reply. Case 80 stamps it with packetMaxSize before handing it to the
     * success callback.
     */
    public ExpandDeviceInfoRep mExpandDeviceInfoRep;
    /**
     * Turns raw notified bytes into Ret objects. When parse returns null, onFrameReceived drops
     * the frame without any reply to the device.
     */
    public PacketReceiver2 receiver = new PacketReceiver2(this);
    /**
     * Created lazily by the first start-speech control command in case 48 and reused afterwards.
     * It holds the dialog id, protocol version and audio packet size that the audio send paths
     * read.
     */
    public AudioProcessManager mAudioProcessManager;
    /**
     * These two helpers hold the split audio recognition result (command 50) and the split audio
     * token (command 54). Each is rebuilt per request and advanced when the device replies with
     * status 1.
     */
    public MultiPacketHelper mLEAudioResultMultiPacketHelper;
    public MultiPacketHelper mLESendAudioTokenMultiPacketHelper;

    /**
     * Wires the bulk-data helper to the shared cache and the channel callback. It also creates the
     * inherited audioTokenBean, which getLEAudioToken later fills with the request type. No device
     * traffic happens here.
     */
    public BleProtocol4Delegate() {
        v4ChannelDataCache = new ChannelBulkDataCache();
        v4ChannelDataHelper = new V4ChannelDataHelper(v4ChannelDataCache, onV4ChannelDataControllerCallback);
        audioTokenBean = new AudioTokenBean();
    }

    /**
     * Path for connect type 1. It fetches the server certificate first and then starts step 1 with
     * it; a server failure ends the connect with 205206. If getSuperSecurityAction returns null,
     * that method has already reported the connect error, so this one just returns.
     */
    private void authIdentityAfterDeviceInfo() {
        L.i(TAG, "authIdentityAfterDeviceInfo.");
        final IP4SuperSecurityAction action = getSuperSecurityAction();
        if (action == null) return;
        action.fetchServerSecurityCert(new ITuyaResultCallback<SecurityCertBean>() {
            @Override
            public void onSuccess(SecurityCertBean certBean) {
                L.i(TAG, "authIdentityAfterDeviceInfo onSuccess: getPublicKey = " + certBean.getPublicKey()
                        + ", getCaSignature = " + certBean.getCaSignature());
                step1SendServerCert(false, certBean);
            }

            @Override
            public void onError(String code, String error) {
                L.e(TAG, " authIdentityAfterDeviceInfo onFailure() called with: getErrorCode = [" + code + "], getErrorMsg = [" + error + "]");
                deviceConnectError(205206, "AUTH_STEP1_SERVER_ERROR");
            }
        });
    }

    /**
     * Decides whether a device-info reply finishes at once or first goes through the certificate
     * exchange. Connect type 1 needs only v4NeedAuth and sends the server certificate. Other
     * connect types need both v4NeedAuth and v4NeedServerAuth and send step 1 with no certificate.
     * Each auth branch drops the device-info timeout, because step 1 arms it again for its own
     * frame. With no auth needed, the reply goes straight to superFetchDeviceInfoRetSuccess.
     */
    private void continueConfig(DeviceInfoRep infoRep) {
        if (mConnectOpt.getConnectType() == 1) {
            if (infoRep.v4NeedAuth) {
                removeFetchDeviceInfoTimeout();
                authIdentityAfterDeviceInfo();
                return;
            }
        } else {
            if (infoRep.v4NeedAuth && infoRep.v4NeedServerAuth) {
                removeFetchDeviceInfoTimeout();
                step1SendServerCert(true, null);
                return;
            }
        }
        superFetchDeviceInfoRetSuccess(infoRep);
    }

    /**
     * Central switch over reply codes. Each case checks the reply's runtime type before casting,
     * so a mismatched or failed parse either does nothing or takes the case's error branch. Some
     * cases answer device-initiated requests, or forward them as DevRequest objects to
     * onBleDeviceRequestListener. Others answer commands sent from this class and send the next
     * frame of a multi-step job. Cases 112 to 114 return instead of break after reporting a
     * cancel, which ends the method just the same.
     */
    private void dealWithResponse(Ret ret) {
        L.i(TAG, "dealWithResponse: ret" + ret);
        switch (ret.code) {
            // device info
            case 0: {
                if (!(ret.reps instanceof DeviceInfoRep)) break;
                DeviceInfoRep deviceInfoRep = (DeviceInfoRep) ret.reps;
                // These three values feed getSecretKey2 and getSecretKey5. They must be stored
                // before any later frame is keyed with those keys, including the auth steps and
                // the pair frame.
                this.securityRaw.newAuthKey = deviceInfoRep.newAuthKey;
                this.securityRaw.srand = deviceInfoRep.srand;
                this.securityRaw.authKey = deviceInfoRep.authKey;
                tempDeviceInfoRep = deviceInfoRep;
                // Saved for getAudioPacketMaxSize and case 80. The same value is also forwarded to
                // the listener as a type-7 request carrying the packet size.
                packetMaxSize = tempDeviceInfoRep.packetMaxSize;
                if (onBleDeviceRequestListener != null) {
                    DevRequest request = new DevRequest(ret.sn, 7);
                    request.setInput(deviceInfoRep.packetMaxSize);
                    onBleDeviceRequestListener.onRequest(request);
                }
                // capability bit 7: the device has to report a link before configuration goes on
                boolean isNeedLink = TuyaBleUtil.parseBleDeviceCapability(deviceInfoRep.deviceCapability, 7);
                boolean hasLinked = deviceInfoRep.hasLinked;
                L.i(TAG, "deal with device info response, isNeedLink:" + isNeedLink + ",hasLinked:" + hasLinked);
                // Waiting here leaves tempDeviceInfoRep set and the device-info timeout removed.
                // Case 32797 resumes with continueConfig once the device reports hasLinked.
                if (isNeedLink && !hasLinked) {
                    removeFetchDeviceInfoTimeout();
                    L.i(TAG, "wait for result of link");
                    break;
                }
                continueConfig(this.tempDeviceInfoRep);
                break;
            }
            case 1: {
                if (!(ret.reps instanceof PairRep)) break;
                PairRep rep = (PairRep) ret.reps;
                ConnectRsp connectRsp = new ConnectRsp();
                // dpsSn restarts at 0 only when binding succeeded, so the first publishDps after a
                // good pair sends sn 1. A failed bind still reaches deviceConnectSuccess, with
                // pairedSuccess false.
                connectRsp.pairedSuccess = rep.bindStatus;
                connectRsp.connectType = mConnectOpt.getConnectType();
                if (rep.bindStatus) {
                    dpsSn = 0;
                }
                deviceConnectSuccess(connectRsp);
                break;
            }
            case 32774: {
                // A report that failed to parse is still acknowledged: zeros for version, sn, type
                // and flag, with the failure status byte. The reply reuses the incoming code and
                // sn so the device can match it.
                if (!ret.reps.success()) {
                    L.i(TAG, "dealWithResponse:" + "FUN_RECEIVE_DP2 parse error " + ret);
                    replayDpsReportAck(ret.code, ret.sn, 0, 0, 0, 0, false);
                } else if (ret.reps instanceof DpsReportRep) {
                    DpsReportRep rep = (DpsReportRep) ret.reps;
                    // The ack echoes the report's version, sn, b_type and flag. The DPs are
                    // uploaded whether or not the device asked for an ack.
                    if (rep.needAck) {
                        replayDpsReportAck(ret.code, ret.sn, rep.version, rep.sn, rep.b_type, rep.flag, true);
                    }
                    superUploadBleDps(rep.type, rep.flag, 0, rep.bleDpResponseBean);
                }
                break;
            }
            case 32775: {
                if (!ret.reps.success()) {
                    L.i(TAG, "dealWithResponse:" + "FUN_RECEIVE_TIME_DP2 parse error " + ret);
                    replayDpsReportAck(ret.code, ret.sn, 0, 0, 0, 0, false);
                } else if (ret.reps instanceof TimeDpsReportRep) {
                    TimeDpsReportRep rep = (TimeDpsReportRep) ret.reps;
                    if (rep.needAck) {
                        replayDpsReportAck(ret.code, ret.sn, rep.version, rep.sn, rep.b_type, rep.flag, true);
                    }
                    // Same handling as code 32774, except the device's dpTime is passed to the
                    // upload in place of 0.
                    superUploadBleDps(rep.type, rep.flag, rep.dpTime, rep.bleDpResponseBean);
                }
                break;
            }
            case 5: {
                // Unbind, DP send, reset and the two WiFi-info sends (codes 5, 39, 6, 28 and 33)
                // only log the device's status. Their callers were already told of success when
                // the write itself completed.
                if (!(ret.reps instanceof UnbindRep)) break;
                L.i(TAG, "dealWithResponse:FUN_SENDER_UNBIND, unbindRet = " + ((UnbindRep) ret.reps).status);
                break;
            }
            case 39: {
                if (!(ret.reps instanceof DpsSendRep)) break;
                boolean sendDpsRet = ((DpsSendRep) ret.reps).status;
                L.i(TAG, "dealWithResponse:FUN_SENDER_DPS2, sendDpsRet = " + sendDpsRet);
                break;
            }
            case 6: {
                if (!(ret.reps instanceof ResetRep)) break;
                boolean resetRet = ((ResetRep) ret.reps).status;
                L.i(TAG, "dealWithResponse:FUN_SENDER_DEVICE_RESET, resetRet = " + resetRet);
                break;
            }
            case 96: {
                L.i(TAG, "dealWithResponse FUN_SENDER_QUERY_BOND_STATE");
                if (!(ret.reps instanceof BondStateRep)) break;
                BondStateRep bondStateRep = (BondStateRep) ret.reps;
                L.i(TAG, "on rep = " + bondStateRep.toString());
                // The bond state reply goes straight to the inherited success callback; this class
                // keeps no copy.
                superQueryBondStateRetSuccess(bondStateRep);
                break;
            }
            case 32785: {
                if (ret.reps instanceof Time1ReqRep) {
                    if (onBleDeviceRequestListener != null) {
                        // Time requests become DevRequest types 0 and 1 with the device's sn.
                        // onBusinessResult later answers them through sendTimestampToDevice and
                        // sendTimeToDevice, passing that sn back.
                        DevRequest devRequest = new DevRequest(ret.sn, 0);
                        onBleDeviceRequestListener.onRequest(devRequest);
                    }
                }
                break;
            }
            case 32786: {
                if (ret.reps instanceof Time2ReqRep) {
                    if (onBleDeviceRequestListener != null) {
                        DevRequest devRequest = new DevRequest(ret.sn, 1);
                        onBleDeviceRequestListener.onRequest(devRequest);
                    }
                }
                break;
            }
            case 32787: {
                // The local-time request is answered at once from the phone clock, with no
                // listener round trip, in the same form publishSystemTime uses.
                sendDataToDeviceWithNoCallback(32787, packLocalTime());
                break;
            }
            case 112: {
                if (ret.reps instanceof FileTransferInfoRep && ret.reps.success()) {
                    // Cases 112 to 114 check the cancel flag set by stopFileTransfer before
                    // anything else. A cancel therefore takes effect on the next device reply and
                    // is reported as 205157, not at the moment stopFileTransfer is called.
                    if (needStopFileTransfer.get()) {
                        superSendFileTransferError(205157, "CODE_SDK_FILE_TRANSFER_CANCEL_SUCCESS");
                        return;
                    }
                    FileTransferInfoRep ftIr = (FileTransferInfoRep) ret.reps;
                    int status = ftIr.status;
                    // The reply must name the file held in fileTransferHelper. A stale or foreign
                    // file id ends the transfer with 205153.
                    if (fileTransferHelper != null && fileTransferHelper.fileInfo != null && ftIr.fileId == fileTransferHelper.fileInfo.getFileId()) {
                        // Status 0 accepts the file and stores the device's saved length and md5
                        // for resuming. Statuses 1 to 4 map to the error codes below, and any
                        // other value reports nothing.
                        if (status == 0) {
                            int saveFileLength = ftIr.saveFileLength;
                            String md5 = ftIr.md5;
                            fileTransferHelper.setFileSaveInfo(saveFileLength, md5);
                            int packageSize = ftIr.packageMaxSize;
                            //如果设备告诉SDK packageMaxSize <= 0, 则SDK认为该包是无效的
                            if (packageSize > 0) {
                                fileTransferHelper.setPackageSize(packageSize);
                                // After accepting the start reply, the helper's offset packet
                                // (command 113) asks where to resume. No chunk is sent until case
                                // 113 answers.
                                sendFileTransferWithCode(113, fileTransferHelper.getOffsetPacket());
                            } else {
                                superSendFileTransferError(205156, "CODE_SDK_FILE_TRANSFER_PACKAGESIZE_ERROR");
                            }
                        } else if (status == 1) {
                            superSendFileTransferError(205141, "CODE_SDK_FILE_TRANSFER_NOT_EXIST_ERROR");
                        } else if (status == 2) {
                            superSendFileTransferError(205142, "CODE_SDK_FILE_TRANSFER_VESION_LOWER_ERROR");
                        } else if (status == 3) {
                            superSendFileTransferError(205143, "CODE_SDK_FILE_TRANSFER_FILE_IS_TOO_BIG_ERROR");
                        } else if (status == 4) {
                            superSendFileTransferError(205150, "CODE_SDK_FILE_TRANSFER_UNKNOWN_ERROR");
                        }
                    } else {
                        superSendFileTransferError(205153, "CODE_SDK_FILE_TRANSFER_ID_DIFFERENT_ERROR");
                    }
                } else {
                    superSendFileTransferError(205154, "CODE_SDK_FILE_TRANSFER_UNKNOWN_ERROR");
                }
                break;
            }
            case 113: {
                if (ret.reps instanceof FileTransferOffsetRep && ret.reps.success()) {
                    if (needStopFileTransfer.get()) {
                        superSendFileTransferError(205157, "CODE_SDK_FILE_TRANSFER_CANCEL_SUCCESS");
                        return;
                    }
                    FileTransferOffsetRep ftRep = (FileTransferOffsetRep) ret.reps;
                    if (fileTransferHelper != null && fileTransferHelper.fileInfo != null && ftRep.fileId == fileTransferHelper.fileInfo.getFileId()) {
                        int offset = ftRep.fileOffset;
                        // The bytes readOffset returns at the device's offset are only checked for
                        // being non-empty here. The chunk actually sent is read again with
                        // readChunk inside sendFileTransferSubpackage.
                        byte[] data = fileTransferHelper.readOffset(offset);
                        if (data != null && data.length > 0) {
                            sendFileTransferSubpackage();
                        } else {
                            superSendFileTransferError(205150, "CODE_SDK_FILE_TRANSFER_UNKNOWN_ERROR");
                        }
                    } else {
                        superSendFileTransferError(205153, "CODE_SDK_FILE_TRANSFER_ID_DIFFERENT_ERROR");
                    }
                } else {
                    superSendFileTransferError(205150, "CODE_SDK_FILE_TRANSFER_UNKNOWN_ERROR");
                }
                break;
            }
            //发送文件的分片返回数据
            case 114: {
                if (ret.reps instanceof FileTransferDataRep && ret.reps.success()) {
                    if (needStopFileTransfer.get()) {
                        superSendFileTransferError(205157, "CODE_SDK_FILE_TRANSFER_CANCEL_SUCCESS");
                        return;
                    }
                    FileTransferDataRep fr = (FileTransferDataRep) ret.reps;
                    if (fileTransferHelper != null && fileTransferHelper.fileInfo != null && fr.fileId == fileTransferHelper.fileInfo.getFileId()) {
                        int status = fr.status;
                        // Status 0 means the chunk was accepted, and only then does the next one
                        // go out, so one chunk is in flight at a time. Statuses 1 to 3 name
                        // specific device errors, and anything else is unknown.
                        if (status == 0) {
                            sendFileTransferSubpackage();
                        } else if (status == 1) {
                            superSendFileTransferError(205144, "CODE_SDK_FILE_TRANSFER_PACKAGE_NUM_ERROR");
                        } else if (status == 2) {
                            superSendFileTransferError(205145, "CODE_SDK_FILE_TRANSFER_LENGTH_DIFFERENT_ERROR");
                        } else if (status == 3) {
                            superSendFileTransferError(205146, "CODE_SDK_FILE_TRANSFER_CRC_ERROR");
                        } else {
                            superSendFileTransferError(205150, "CODE_SDK_FILE_TRANSFER_UNKNOWN_ERROR");
                        }
                    } else {
                        superSendFileTransferError(205153, "CODE_SDK_FILE_TRANSFER_ID_DIFFERENT_ERROR");
                    }
                } else {
                    superSendFileTransferError(205150, "CODE_SDK_FILE_TRANSFER_UNKNOWN_ERROR");
                }
                break;
            }
            case 115: {
                // The end reply is not checked against the cancel flag. Status 0 completes the
                // transfer, and the other statuses map to length, md5, unknown or stop errors.
                if (ret.reps instanceof FileTransferDataRep && ret.reps.success()) {
                    FileTransferDataRep fr = (FileTransferDataRep) ret.reps;
                    if (fileTransferHelper != null && fileTransferHelper.fileInfo != null && fr.fileId == fileTransferHelper.fileInfo.getFileId()) {
                        int status = fr.status;
                        if (status == 0) {
                            superSendFileTransferSuccess();
                        } else if (status == 1) {
                            superSendFileTransferError(205147, "CODE_SDK_FILE_TRANSFER_FILE_LENGTH_ERROR");
                        } else if (status == 2) {
                            superSendFileTransferError(205148, "CODE_SDK_FILE_TRANSFER_MD5_ERROR");
                        } else if (status == 3) {
                            superSendFileTransferError(205150, "CODE_SDK_FILE_TRANSFER_UNKNOWN_ERROR");
                        } else {
                            superSendFileTransferError(205152, "CODE_SDK_FILE_TRANSFER_STOP_ERROR");
                        }
                    } else {
                        superSendFileTransferError(205153, "CODE_SDK_FILE_TRANSFER_ID_DIFFERENT_ERROR");
                    }
                } else {
                    superSendFileTransferError(205150, "CODE_SDK_FILE_TRANSFER_UNKNOWN_ERROR");
                }
                break;
            }
            case 28: {
                if (!(ret.reps instanceof SendWiFiInfoRep)) break;
                boolean sendStatus = ((SendWiFiInfoRep) ret.reps).status;
                L.i(TAG, "dealWithResponse:FUN_SENDER_WIFI_INFO_2, sendStatus = " + sendStatus);
                break;
            }
            case 33: {
                if (!(ret.reps instanceof SendWiFiInfoRep)) break;
                boolean sendStatus = ((SendWiFiInfoRep) ret.reps).status;
                L.i(TAG, "dealWithResponse:FUN_SENDER_WIFI_INFO, sendStatus = " + sendStatus);
                break;
            }
            case 34: {
                if (!(ret.reps instanceof WiFiConfigResultRep)) break;
                // The acknowledgment is sent before the result is reported, and it reuses the
                // frame's flag as its cipher type (see sendReceiveAck).
                sendReceiveAck(ret.flag);
                int type = ((WiFiConfigResultRep) ret.reps).type;
                DeviceActivatorStatus activatorStatus = new DeviceActivatorStatus();
                // Type 0 or 9 counts as a successful activation. The raw type is passed to the
                // callback in every case so the caller can tell failures apart.
                activatorStatus.activatorSuccess = type == 9 || type == 0;
                activatorStatus.typeValue = type;
                superWifiActivatorStatusCallBack(activatorStatus);
                break;
            }
            case 30: {
                ret.reps.success();
                if (!ret.reps.success()) {
                    L.e(TAG, "dealWithResponse:FUN_RECEIVE_NET_STATUS parse error " + ret);
                    break;
                }
                if (!(ret.reps instanceof DeviceNetStatusRep)) break;
                int netStatus = ((DeviceNetStatusRep) ret.reps).status;
                L.i(TAG, "handlerBusinessRet:FUN_RECEIVE_NET_STATUS =  status =  " + netStatus);
                // Network status is forwarded as a type-2 request carrying the status integer.
                // Nothing is sent back to the device here.
                if (onBleDeviceRequestListener != null) {
                    DevRequest devRequest = new DevRequest(ret.sn, 2);
                    devRequest.setInput(netStatus);
                    onBleDeviceRequestListener.onRequest(devRequest);
                }
                break;
            }
            case 21: {
                if (!(ret.reps instanceof SecurityAuth1Rep)) break;
                SecurityAuth1Rep auth1Rep = (SecurityAuth1Rep) ret.reps;
                // State 0 moves on to step 2 with the device's random. The timeout is dropped
                // because the next device frame goes out only after the server call returns, and
                // step2SendServerCertEncryptData arms it again. Any other state ends the connect
                // with 205207.
                if (auth1Rep.state == 0) {
                    removeFetchDeviceInfoTimeout();
                    step2EncryptDataByServerCert(auth1Rep.deviceRandom);
                } else {
                    deviceConnectError(205207, "AUTH_STEP1_DEVICE_ERROR");
                }
                break;
            }
            case 22: {
                if (!(ret.reps instanceof SecurityAuth2Rep)) break;
                SecurityAuth2Rep auth2Rep = (SecurityAuth2Rep) ret.reps;
                // State 0 hands the device certificate to the server for step 3. The device-info
                // timeout is off while the server works and is re-armed when the next frame is
                // sent.
                if (auth2Rep.state == 0) {
                    removeFetchDeviceInfoTimeout();
                    step3AuthDeviceCertByServer(auth2Rep.deviceCert);
                } else {
                    deviceConnectError(205209, "AUTH_STEP2_DEVICE_ERROR");
                }
                break;
            }
            case 23: {
                if (!(ret.reps instanceof SecurityAuth3Rep)) break;
                SecurityAuth3Rep auth3Rep = (SecurityAuth3Rep) ret.reps;
                // State 0 passes the device's signature over the server random to step 4, which
                // completes device info once the server confirms it.
                if (auth3Rep.state == 0) {
                    removeFetchDeviceInfoTimeout();
                    step4AuthServerCertEncryptData(auth3Rep.serverRandomSign);
                } else {
                    deviceConnectError(205211, "AUTH_STEP3_DEVICE_ERROR");
                }
                break;
            }
            // OTA start
            case 12: {
                if (ret.reps instanceof OTAStartRep) {
                    OTAStartRep rep = (OTAStartRep) ret.reps;
                    // The OTA goes ahead only when the device allows the update and reports OTA
                    // version 3; otherwise it fails with 205214. maxLimit is stored in the model
                    // before sendOTAInfo builds the file info.
                    if (rep.allowUpdate && rep.otaVersion == 0x03) {
                        otaV2DataModel.setMaxLimit(rep.maxLimit);
                        sendOTAInfo();
                    } else {
                        onOtaError(205214, "FUN_SENDER_OTA_START");
                    }
                }
                break;
            }
            case 13: {
                if (ret.reps instanceof OTAFileRep) {
                    OTAFileRep rep = (OTAFileRep) ret.reps;
                    if (rep.state == 0) {
                        // handleFileRep compares the device's state with the model and returns the
                        // offset to resume from. That offset is sent back to the device in command
                        // 14.
                        int offset = otaV2DataModel.handleFileRep(rep);
                        sendOTAOffset(offset);
                    } else {
                        onOtaError(205214, "FUN_SENDER_OTA_FILE");
                    }
                }
                break;
            }
            case 14: {
                if (ret.reps instanceof OTAOffsetRep) {
                    OTAOffsetRep rep = (OTAOffsetRep) ret.reps;
                    // The device's confirmed offset is stored in the model before the first data
                    // packet is taken from it.
                    otaV2DataModel.setOffset(rep.offset);
                    sendOTAData();
                }
                break;
            }
            case 15: {
                if (ret.reps instanceof OTASendRep) {
                    OTASendRep rep = (OTASendRep) ret.reps;
                    if (rep.state == 0) {
                        // Each accepted packet triggers the next. When the model has no packet
                        // left, sendOTAData sends the finish command 16 instead, and case 16
                        // reports the outcome.
                        sendOTAData();
                    } else {
                        onOtaError(205214, "FUN_SENDER_OTA_UPGRADE");
                    }
                }
                break;
            }
            case 16: {
                if (ret.reps instanceof OTAResultRep) {
                    OTAResultRep rep = (OTAResultRep) ret.reps;
                    if (rep.state == 0) {
                        onOtaSuccess(mBleOtaParam.type);
                    } else {
                        onOtaError(205214, "TY_LOG_MSG_RESULT_FAIL");
                    }
                }
                break;
            }
            case 64: {
                if (!(ret.reps instanceof SimpleRep)) break;
                boolean sendStatus = ((SimpleRep) ret.reps).status;
                L.i(TAG, "dealWithResponse:FUN_SENDER_ZIG_BEE_ACTIVATE_INFO, sendStatus = " + sendStatus);
                superSendZigBeeActivateInfoSuccess(sendStatus);
                break;
            }
            case 65: {
                if (!(ret.reps instanceof SimpleRep)) break;
                boolean sendStatus = ((SimpleRep) ret.reps).status;
                L.i(TAG, "dealWithResponse:FUN_SENDER_ZIG_BEE_OLD_ACTIVATE, sendStatus = " + sendStatus);
                superSendZigBeeOldActivateSuccess(sendStatus);
                break;
            }
            case 80: {
                // 拓展设备数据
                if (ret.reps instanceof ExpandDeviceInfoRep) {
                    // Every expand-device reply is stored, but only one with include_emt_info
                    // equal to 1 reaches the success callback. Otherwise no callback fires from
                    // this case.
                    this.mExpandDeviceInfoRep = (ExpandDeviceInfoRep) ret.reps;
                    // 是否包含拓展信息
                    if (mExpandDeviceInfoRep.include_emt_info == 1) {
                        mExpandDeviceInfoRep.setPacketMaxSize(packetMaxSize);
                        superSendExpandDeviceInfoSuccess((ExpandDeviceInfoRep) ret.reps);
                    }
                }
                break;
            }
            case 81: {
                if (!(ret.reps instanceof SendExpandActivateInfoRep)) break;
                int sendStatus = ((SendExpandActivateInfoRep) ret.reps).status;
                L.d(TAG, "dealWithResponse:SendExpandActivateInfoRep, status = " + sendStatus);
                // Status 0 finishes the activation, 1 asks for the next packet, and 2 and 3 are
                // errors. Any other value is ignored and leaves only the message 123 timeout
                // running.
                if (sendStatus == 0) {
                    superSendActiviteExpandDeviceSuccess();
                } else if (sendStatus == 1) {//继续分包
                    activiteExpandDevice();
                } else if (sendStatus == 2) {
                    superSendActiviteExpandDeviceError(205235, "SEND_EXPAND_ACTIVATE_INFO_SUBCONTRACT_ERROR");
                } else if (sendStatus == 3) {
                    superSendActiviteExpandDeviceError(205236, "SEND_EXPAND_ACTIVATE_INFO_UNKNOWN_ERROR");
                }
                break;
            }
            case 32794: {
                if (!(ret.reps instanceof SendIOTDataRep)) break;
                int sendStatus = ((SendIOTDataRep) ret.reps).status;
                L.i(TAG, "dealWithResponse:FUN_SENDER_IOT_DATA, status = " + sendStatus);
                // Same status scheme as case 81, reported under type 110. Status 1 takes the next
                // packet from mSendIOTDataToDeviceHelper; values above 3 are ignored.
                if (sendStatus == 0) {
                    superSendIOTInfoRetSuccess(110);
                } else if (sendStatus == 1) {
                    sendIOTDataSubpackage();
                } else if (sendStatus == 2) {
                    superSendIOTInfoRetError(110, 205110, "CODE_SDK_IOT_CHANNEL_SUBCONTRACT_ERROR");
                } else if (sendStatus == 3) {
                    superSendIOTInfoRetError(110, 205111, "CODE_SDK_IOT_CHANNEL_SUBCONTRACT_UNKNOWN_ERROR");
                }
                break;
            }
            case 32795: {
                if (!(ret.reps instanceof SendAppDataRep)) break;
                int sendStatus = ((SendAppDataRep) ret.reps).status;
                L.i(TAG, "dealWithResponse:FUN_SENDER_IOT_DATA, status = " + sendStatus);
                // App-data replies are reported under type 113. Status 1 continues through
                // startTransferData2DeviceBySubPkg, and every value other than 0, 1 or 2 is an
                // unknown error.
                if (sendStatus == 0) {
                    superSendIOTInfoRetSuccess(113);
                } else if (sendStatus == 1) {
                    startTransferData2DeviceBySubPkg();
                } else if (sendStatus == 2) {
                    superSendIOTInfoRetError(113, 205120, "CODE_SDK_BLE_RECEIVE_SUBPACKAGE_ERROR_MSG");
                } else {
                    superSendIOTInfoRetError(113, 205121, "CODE_SDK_BLE_RECEIVE_SUBPACKAGE_UNKNOWN_ERROR_MSG");
                }
                break;
            }
            case 32796: {
                if (ret.reps instanceof GetDevDataRep && ret.reps.success()) {
                    // A valid device-data reply goes to deal801CData; anything else is reported
                    // under type 113 as an unknown subcontract error.
                    deal801CData(ret);
                } else {
                    superSendIOTInfoRetError(113, 205111, "CODE_SDK_IOT_CHANNEL_SUBCONTRACT_UNKNOWN_ERROR");
                }
                break;
            }
            case 32797: {
                if (!(ret.reps instanceof LinkStatusRep) || !ret.reps.success()) break;
                LinkStatusRep linkStatusRep = (LinkStatusRep) ret.reps;
                // Message 120 is removed as soon as a link report arrives, whatever it says.
                if (mHandler != null) {
                    mHandler.removeMessages(120);
                }
                if (tempDeviceInfoRep != null) {
                    tempDeviceInfoRep.hasLinked = linkStatusRep.hasLinked;
                    L.i(TAG, "receive link status :" + tempDeviceInfoRep.hasLinked);
                    // Configuration resumes only if capability bit 7 is set and the device now
                    // says it is linked. Anything else, including having no saved device info,
                    // ends the connect with 205232.
                    if (TuyaBleUtil.parseBleDeviceCapability(tempDeviceInfoRep.deviceCapability, 7)
                            && tempDeviceInfoRep.hasLinked) {
                        continueConfig(tempDeviceInfoRep);
                        break;
                    }
                }
                deviceConnectError(205232, "CODE_SDK_232_LINK_STATUS_ERROR");
                break;
            }
            case 32793: {
                if (ret.reps instanceof IOTDataGetRep && ret.reps.success()) {
                    //1.先回复成功//2.再请求数据
                    sendDataToDeviceWithNoCallback(32793, wrapIoTData((IOTDataGetRep) ret.reps, new byte[]{0}));

                    if (onBleDeviceRequestListener != null) {
                        DevRequest devRequest = new DevRequest(ret.sn, 6);
                        devRequest.setRequestParams(((IOTDataGetRep) ret.reps).exchange());
                        onBleDeviceRequestListener.onRequest(devRequest);
                    }
                } else if (ret.reps instanceof IOTDataGetRep) {
                    // An IoT get that failed to parse is still answered in the same wrapper, with
                    // status byte 1. A reply of another type gets a bare status byte 1 from
                    // sendErrorToDevice.
                    sendDataToDeviceWithNoCallback(32793, wrapIoTData((IOTDataGetRep) ret.reps, new byte[]{1}));
                } else {
                    sendErrorToDevice(32793);
                }
                break;
            }
            //6. 透传数据
            case 35: {
                if (!(ret.reps instanceof DataTransferRep)) break;
                DataTransferRep dataTransferRep = (DataTransferRep) ret.reps;
                notifyDataTransferReport(dataTransferRep.value);
                break;
            }
            case 32788: {
                if ((ret.reps instanceof GetSummerTimeRep) && ret.reps.success()) {
                    GetSummerTimeRep getSummerTimeRep = (GetSummerTimeRep) ret.reps;
                    // The requested years go to the listener as a type-9 request. onBusinessResult
                    // sends the listener's byte array back under 32788.
                    DevRequest devRequest = new DevRequest(ret.sn, 9);
                    devRequest.setRequestParams(getSummerTimeRep.yearsNum);
                    if (onBleDeviceRequestListener != null) {
                        onBleDeviceRequestListener.onRequest(devRequest);
                    }
                }
                break;
            }
            case 32789: {
                if ((ret.reps instanceof WeatherGetRep) && ret.reps.success()) {
                    // The weather request is acknowledged with status 0 before the listener is
                    // asked. The weather data goes out later under 32790 from onBusinessResult, or
                    // a status byte under 32789.
                    sendDataToDeviceWithNoCallback(32789, new byte[]{0});

                    if (onBleDeviceRequestListener != null) {
                        DevRequest devRequest = new DevRequest(ret.sn, 5);
                        List<String> weatherKeys = ((WeatherGetRep) ret.reps).weatherKeys;
                        devRequest.setRequestParams(JSON.toJSONString(weatherKeys));
                        onBleDeviceRequestListener.onRequest(devRequest);
                    }
                } else {
                    sendErrorToDevice(32789);
                }
                break;
            }
            case 32791: {
                if ((ret.reps instanceof WeatherOfSpecifiedLocation) && ret.reps.success()) {
                    sendDataToDeviceWithNoCallback(32791, new byte[]{0});
                    if (onBleDeviceRequestListener != null) {
                        int locationType = ((WeatherOfSpecifiedLocation) ret.reps).locationType;
                        // locationType 1 becomes request type 4 and any other value type 3. Both
                        // types are answered under 32791 with a status byte, or 32792 with data.
                        DevRequest devRequest = new DevRequest(ret.sn, locationType == 1 ? 4 : 3);
                        List<String> weatherKeys = ((WeatherOfSpecifiedLocation) ret.reps).weatherKeys;
                        devRequest.setRequestParams(JSON.toJSONString(weatherKeys));
                        onBleDeviceRequestListener.onRequest(devRequest);
                    }
                } else {
                    sendErrorToDevice(32791);
                }
                break;
            }
            case 26: {
                if (ret.reps instanceof WiFiDevInfoRep && ret.reps.success()) {
                    L.i(TAG, "dealWithResponse:FUN_SENDER_WIFI_INFO, WiFiDevInfoRep:" + JSON.toJSONString(ret.reps));
                    // A valid WiFi device-info reply is passed on as it stands; anything else
                    // fails the fetch with 205230.
                    superFetchWifiDevInfoRetSuccess((WiFiDevInfoRep) ret.reps);
                } else {
                    superFetchWifiDeviceInfoRetError(205230, "CODE_SDK_230_FETCH_WIFI_DEVICE_INFO_ERROR");
                }
                break;
            }
            case 27: {
                if (!(ret.reps instanceof SendDevActivateInfoRep)) break;
                int sendStatus = ((SendDevActivateInfoRep) ret.reps).status;
                L.i(TAG, "dealWithResponse:FUN_SENDER_DEVICE_ACTIVATE_INFO, status = " + sendStatus);
                // Activation info uses the same scheme: status 0 finishes, 1 sends the next packet
                // from sendDataToDeviceHelper, and 2 and 3 are errors. Other values are ignored.
                if (sendStatus == 0) {
                    superSendDeviceActivatedInfoRetSuccess();
                } else if (sendStatus == 1) {
                    sendActivatedInfoSubpackage();
                } else if (sendStatus == 2) {
                    superSendDeviceActivatedInfoRetError(205226, "SEND_DEV_ACTIVATE_INFO_SUBCONTRACT_ERROR");
                } else if (sendStatus == 3) {
                    superSendDeviceActivatedInfoRetError(205227, "SEND_DEV_ACTIVATE_INFO_UNKNOWN_ERROR");
                }
                break;
            }

            case 48:
                if (ret.reps instanceof AudioControlCmd && ret.reps.success()) {
                    AudioControlCmd audioControlCMD = (AudioControlCmd) ret.reps;
                    int cmd = audioControlCMD.cmd;
                    L.i(TAG, "dealWithResponse: FUN_AUDIO_CONTROL,  cmd = " + cmd);
                    // Command 1 opens a session. The manager is reused if it already exists, and
                    // startSession, dialog id and version are set on it. The packet size is set
                    // only when the content is a start-speech object, and only then do listeners
                    // hear of it. Commands 2 to 4 pass their content or dialog id to the listener
                    // and do not touch the manager.
                    if (cmd == 0x01) {
                        if (mAudioProcessManager == null) {
                            mAudioProcessManager = new AudioProcessManager();
                        }
                        mAudioProcessManager.startSession();
                        mAudioProcessManager.setDialogId(audioControlCMD.contentData.getDialogId());
                        mAudioProcessManager.setVersion(audioControlCMD.version);
                        if (audioControlCMD.contentData instanceof AudioControlStartSpeech) {
                            AudioControlStartSpeech speech = (AudioControlStartSpeech) audioControlCMD.contentData;
                            mAudioProcessManager.setPacketMaxSize(speech.getMaxSize());
                            if (onLEAudioStatusListener != null) {
                                onLEAudioStatusListener.onStartSpeech(speech);
                            }
                        }
                    } else if (cmd == 0x02) {
                        if (audioControlCMD.contentData instanceof AudioControlProvideSpeech) {
                            AudioControlProvideSpeech provideSpeech = (AudioControlProvideSpeech) audioControlCMD.contentData;

                            if (onLEAudioStatusListener != null) {
                                onLEAudioStatusListener.onProvideSpeech(provideSpeech);
                            }
                        }
                    } else if (cmd == 0x03) {
                        if (audioControlCMD.contentData != null) {
                            if (onLEAudioStatusListener != null) {
                                onLEAudioStatusListener.onEndpointSpeech(audioControlCMD.contentData.getDialogId());
                            }
                        }
                    } else if (cmd == 0x04) {
                        if (audioControlCMD.contentData != null) {
                            if (onLEAudioStatusListener != null) {
                                onLEAudioStatusListener.onStopSpeech(audioControlCMD.contentData.getDialogId());
                            }
                        }
                    }
                }
                break;

            case 49:
                // Audio data is ignored until a start-speech command has created the manager. A
                // frame that asks for a response gets an ack built by the data object itself, sent
                // before the listener sees the data.
                if (ret.reps instanceof AudioData && ret.reps.success() && mAudioProcessManager != null) {
                    AudioData audioData = (AudioData) ret.reps;
                    L.i(TAG, "dealWithResponse: FUN_RECEIVE_AUDIO_DATA = " + audioData);
                    if (audioData.needResponse()) {
                        sendDataToDeviceWithNoCallback(49, audioData.packAckData());
                    }
                    if (onLEAudioStatusListener != null) {
                        onLEAudioStatusListener.onAudioData(audioData);
                    }
                }

                break;
            case 50:
                if (ret.reps instanceof AudioResultRep && ret.reps.success()) {
                    int status = (((AudioResultRep) ret.reps).status);
                    L.i(TAG, "dealWithResponse:FUN_SENDER_AUDIO_RECOGNITION_RESULT, status = " + status);
                    // Status 0 finishes the audio result, 1 sends its next packet, and 2 and 3 are
                    // errors. Other values are ignored.
                    if (status == 0) {
                        superSendLEAudioResultSuccess();
                    } else if (status == 1) {
                        sendAudioResultSubpackage();
                    } else if (status == 2) {
                        superSendLEAudioResultError(205127, "CODE_SDK_AUDIO_RESULT_SUBCONTRACT_ERROR_MSG");
                    } else if (status == 3) {
                        superSendLEAudioResultError(205128, "CODE_SDK_AUDIO_RESULT_SUBCONTRACT_UNKNOWN_ERROR_MSG");
                    }
                }
                break;
            case 51:
                if (ret.reps instanceof AudioAlarmClockRep && ret.reps.success()) {
                    int status = (((AudioAlarmClockRep) ret.reps).status);
                    L.i(TAG, "dealWithResponse:FUN_SENDER_AUDIO_ALARM_CLOCK_SETTING, status = " + status);
                    if (status == 0) {
                        superSendAudioAlarmClockSettingResultSuccess();
                    } else {
                        superSendAudioAlarmClockSettingResultError(205139, "CODE_SDK_SEND_AUDIO_ALARM_CLOCK_SETTTING_ERROR");
                    }
                }
                break;
            case 52:
                if (ret.reps instanceof AudioTokenRequireRep && ret.reps.success()) {
                    int status = (((AudioTokenRequireRep) ret.reps).status);
                    L.i(TAG, "dealWithResponse:FUN_SENDER_AUDIO_TOKEN_REQUIRE_RESULT, status = " + status);
                    // Status 0 hands the device's md5 token to the success callback, and status 1
                    // reports that no token exists. Other values report nothing.
                    if (status == 0) {
                        superSendAudioRequireTokenResultSuccess((((AudioTokenRequireRep) ret.reps).md5Token));
                    } else if (status == 1) {
                        superSendAudioRequireTokenResultError(205131, "CODE_SDK_AUDIO_RESULT_REQUIRE_TOKEN_NOT_EXIST_ERROR");
                    }
                }
                break;

            case 53:
                if (ret.reps instanceof AudioTokenReportData && ret.reps.success()) {
                    L.i(TAG, "dealWithResponse:FUN_RECEIVER_AUDIO_TOKEN_REPORT");
                    AudioTokenReportData reps = (AudioTokenReportData) ret.reps;
                    int status = reps.receiveStatus;
                    // Token reports arrive in pieces. Status 1 means more is coming, so
                    // sendSubcontractReplyFrame answers the piece and re-arms message 114. Status
                    // 0 delivers the whole token, and 2 and 3 are errors.
                    if (status == 0) {
                        superReceiverAudioReportTokenResultSuccess(reps.tokenData);
                    } else if (status == 1) {
                        sendSubcontractReplyFrame(reps, ret.code, 114);
                    } else if (status == 2) {
                        superReceiverAudioReportTokenResultError(205134, "CODE_SDK_AUDIO_RESULT_REPORT_TOKEN__ERROR");
                    } else if (status == 3) {
                        superReceiverAudioReportTokenResultError(205133, "CODE_SDK_AUDIO_RESULT_REPORT_TOKEN_LENGTH_ERROR");
                    }
                }
                break;
            case 54:

                if (ret.reps instanceof AudioResultRep && ret.reps.success()) {
                    int status = (((AudioResultRep) ret.reps).status);
                    L.i(TAG, "dealWithResponse:FUN_SENDER_AUDIO_TOKEN_DELIVERY, status = " + status);
                    // Token delivery reuses the AudioResultRep shape. Status 1 sends the next
                    // token packet, and other values map to success or the two delivery errors.
                    if (status == 0) {
                        superSendAudioTokenDeliveryResultSuccess();
                    } else if (status == 1) {
                        sendLEAudioTokenSubpackage();
                    } else if (status == 2) {
                        superSendAudioTokenDeliveryResultError(205136, "CODE_SDK_AUDIO_RESULT_DELIVERY_TOKEN_ERROR");
                    } else if (status == 3) {
                        superSendAudioTokenDeliveryResultError(205137, "CODE_SDK_AUDIO_RESULT_DELIVERY_TOKEN_UNKNOWN_ERROR");
                    }
                }
                break;

            case 55:
                if (ret.reps instanceof AudioCommonCommandRep && ret.reps.success()) {
                    int status = (((AudioCommonCommandRep) ret.reps).status);
                    L.i(TAG, "dealWithResponse:FUN_SENDER_AUDIO_COMMON_COMMAND, status = " + status);
                    if (status == 0) {
                        // On status 0 the reply is decoded into the common-command response; any
                        // other status is reported as 205140.
                        superSendAudioCommonCommandResultSuccess(AudioDataCodec.decodeCommonCommand((AudioCommonCommandRep) ret.reps));
                    } else {
                        superSendAudioCommonCommandResultError(205140, "CODE_SDK_SEND_AUDIO_COMMON_COMMAND_ERROR");
                    }
                }
                break;

            // Bulk-data codes 7, 8, 9 and 11 each push the channel timeout 111 back by 10 seconds.
            // Code 10 carries the data frames and leaves the timer as it is.
            case 8:
                notifyTimeOutMill(111, 10000L);
                v4ChannelDataHelper.handleBigDataSummary(ret);
                break;
            case 9: {
                notifyTimeOutMill(111, 10000L);
                // A non-null result means another summary is needed. It is requested with command
                // 8 for the returned type and bulk number.
                BulkDataResult result = v4ChannelDataHelper.handleBigDataResult(ret);
                if (result != null) {
                    getBulkSummary(result.type, result.bulkNum);
                }
                break;
            }
            case 10:
                v4ChannelDataHelper.handleBulkData(ret);
                break;
            case 7: {
                notifyTimeOutMill(111, 10000L);
                BulkDataResult result = v4ChannelDataHelper.handleBulkSummary(ret);
                if (result != null) {
                    getBulkSummary(result.type, result.bulkNum);
                }
                break;
            }
            case 11: {
                notifyTimeOutMill(111, 10000L);
                if (ret.reps.success() && ret.reps instanceof BigDataSyncRep) {
                    BigDataSyncRep bigDataSyncRep = (BigDataSyncRep) ret.reps;
                    // The device can open a channel itself. This path never reports
                    // CHANNEL_ON_USING when a channel is already running; the request is simply
                    // dropped.
                    startDataChannelByDevice(bigDataSyncRep.type);
                }
                break;
            }
        }
    }

    /**
     * Prefers the packet size from the audio session's start command, falling back to the
     * device-info value when there is no session or the session gave 0 or less. Example: session
     * size 0 and device size 180 give 180. Before any device-info reply the fallback is -1.
     */
    private int getAudioPacketMaxSize() {
        int packetMaxSize = -1;
        if (mAudioProcessManager != null) {
            packetMaxSize = mAudioProcessManager.getPacketMaxSize();
        }
        if (packetMaxSize <= 0) packetMaxSize = this.packetMaxSize;
        L.i(TAG, "getAudioPacketMaxSize: " + packetMaxSize);
        return packetMaxSize;
    }

    /**
     * Returns the hex secretKey1 as bytes, or an empty array when it is null or empty. Cipher type
     * 1 uses it, and getSecretKey2 uses it as its base when newAuthKey is set.
     */
    private byte[] getSecretKey1() {
        L.i(TAG, "getSecretKey1() called");
        String secretKey1 = this.securityRaw.secretKey1;
        if (!TextUtils.isEmpty(secretKey1)) {
            return ByteUtils2.hexToBytes(secretKey1);
        }
        return new byte[0];
    }

    /**
     * The random that goes with key 1 in the device-info request for connect types other than 0.
     * It is empty when securityRaw has none.
     */
    private byte[] getSecretKey1Random() {
        String secretKey1Random = this.securityRaw.secretKey1Random;
        if (!TextUtils.isEmpty(secretKey1Random)) {
            return ByteUtils2.hexToBytes(secretKey1Random);
        }
        return new byte[0];
    }

    /**
     * Key for cipher type 2. It needs both srand and authKey from the device-info reply and
     * returns an empty array without them. The base is key 1 when newAuthKey is true, or else a
     * key derived from authKey's bytes. That base is combined with srand through
     * ByteUtils2.encrypt and derived again.
     */
    private byte[] getSecretKey2() {
        L.i(TAG, "getSecretKey2() called");
        if (this.securityRaw.srand != null && this.securityRaw.authKey != null) {
            byte[] env = this.securityRaw.newAuthKey ? getSecretKey1() : CipherUtil.deriveKey(this.securityRaw.authKey.getBytes());
            return CipherUtil.deriveKey(ByteUtils2.encrypt(env, this.securityRaw.srand));
        }
        return new byte[0];
    }

    // key derived from the login key alone
    private byte[] getSecretKey4() {
        // Returns an empty array when loginKey is null or empty. fetchDeviceInfoRet uses this key
        // for connect type 0, before srand is known.
        L.i(TAG, "getSecretKey4() called");
        String loginKey = getConnectParam().loginKey;
        if (!TextUtils.isEmpty(loginKey)) {
            return CipherUtil.deriveKey(ByteUtils2.stringToBytes(loginKey));
        }
        return new byte[0];
    }

    // key derived from the login key and the device's srand
    private byte[] getSecretKey5() {
        // Cipher type 5, the key most session commands use. It stays empty until both loginKey and
        // the device's srand are known, so frames built before device info carry an empty key.
        L.i(TAG, "getSecretKey5() called");
        String loginKey = getConnectParam().loginKey;
        if (!TextUtils.isEmpty(loginKey) && this.securityRaw.srand != null) {
            return CipherUtil.deriveKey(ByteUtils2.encrypt(ByteUtils2.stringToBytes(loginKey), this.securityRaw.srand));
        }
        return new byte[0];
    }

    /**
     * Only a connect delegate that implements Protocol4RequestDelegate supplies the server auth
     * actions. Otherwise the connect fails here with code -1, so callers must just return on null
     * without reporting a second error.
     */
    private IP4SuperSecurityAction getSuperSecurityAction() {
        if (mConnectOpt.getDelegate() instanceof Protocol4RequestDelegate) {
            return ((Protocol4RequestDelegate) mConnectOpt.getDelegate()).getSuperSecurityAction();
        }
        L.e(TAG, "SuperSecurityAction is null");
        deviceConnectError(-1, "SuperSecurityAction is null");
        return null;
    }

    /**
     * Encodes the result and replaces the result splitter with one sized by getAudioPacketMaxSize.
     * If encoding returns null, the previous helper, if any, is kept.
     */
    private void handleAudioResultByType(LEAudioResult audioResult) {
        byte[] data = AudioDataCodec.encodeResult(audioResult);
        if (data != null) {
            mLEAudioResultMultiPacketHelper = new MultiPacketHelper.Builder().setPacketMaxSize(getAudioPacketMaxSize()).setData(data).build();
        }
    }

    /**
     * Builds seven bytes of local time: year minus 2000, month plus 1 because Calendar months
     * start at 0, day, hour, minute, second, and weekday minus 1 so that Sunday (DAY_OF_WEEK 1)
     * becomes 0. These bytes go to ByteUtils2.encrypt together with the bytes of
     * ClockUtil.formatNow().
     */
    private byte[] packLocalTime() {
        Calendar calendar = Calendar.getInstance();
        byte[] env = new byte[]{
                (byte) (calendar.get(Calendar.YEAR) - 2000),
                (byte) (calendar.get(Calendar.MONTH) + 1),
                (byte) calendar.get(Calendar.DAY_OF_MONTH),
                (byte) calendar.get(Calendar.HOUR_OF_DAY),
                (byte) calendar.get(Calendar.MINUTE),
                (byte) calendar.get(Calendar.SECOND),
                (byte) (calendar.get(Calendar.DAY_OF_WEEK) - 1)
        };
        String dateStr = ClockUtil.formatNow();
        byte content[] = ByteUtils2.stringToBytes(dateStr);
        byte[] result = ByteUtils2.encrypt(env, content);
        saveBatchData("packLocalTime:" + ByteUtils2.toHex(result));
        return result;
    }

    /**
     * Acknowledges a DP report under the command code and sn the device used. The payload is the
     * version byte, the big-endian report sn, then b_type, flag and a status byte: 0 on success, 1
     * on failure. It is sent with key 5.
     */
    private void replayDpsReportAck(int code, int sn, int version, int dpsSn, int b_type, int flag, boolean success) {
        List<byte[]> list = new ArrayList();
        byte[] env1 = new byte[2];
        env1[0] = (byte) flag;
        env1[1] = !success ? (byte) 1 : (byte) 0;
        list.add(new byte[]{(byte) version});
        list.add(ByteUtils2.intToBigEndianBytes(dpsSn));
        list.add(new byte[]{(byte) b_type, env1[0], env1[1]});
        byte[] dataBytes = ByteUtils2.stringToBytesList(list);
        XRequest request = new BleRequestBuilder.RequestBuilder()
                .setSn(sn)
                .setCmd(code)
                .setData(dataBytes)
                .setMtu(mGattMTU)
                .setDataLength(dataBytes.length)
                .setKey(getSecretKey5())
                .setEncryptType(5)
                .setCallback(new LoggingXResponse(TAG))
                .build();
        addXRequest(request);
    }

    /**
     * First OTA frame: command 12 carrying only the OTA type byte. The device's answer in case 12
     * decides whether the transfer continues.
     */
    private void requestOTA() {
        byte[] dataBytes = new byte[]{(byte) otaV2DataModel.getOtaType()};
        XRequest request = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCmd(12)
                .setData(dataBytes)
                .setMtu(mGattMTU)
                .setDataLength(dataBytes.length)
                .setKey(getSecretKey5())
                .setEncryptType(5)
                .setCallback(new LoggingXResponse(TAG))
                .build();
        addXRequest(request);
    }

    private void saveBatchData(String data) {
    }

    /**
     * Generic sender used by the audio and ack paths. A null body becomes an empty payload, and
     * the key comes from getSecretKey for the given cipher type. A cipher type with no mapped key
     * passes a null key to the builder.
     */
    private void sendDataToDevice(int code, byte[] body, int cipherType, XResponse response) {
        if (body == null) body = new byte[0];
        byte[] dataBytes = body;
        byte[] keyBytes = getSecretKey(cipherType);
        XRequest request = new BleRequestBuilder.RequestBuilder()
                .setCmd(code)
                .setMtu(mGattMTU)
                .setData(dataBytes)
                .setDataLength(dataBytes.length)
                .setKey(keyBytes)
                .setEncryptType(cipherType)
                .setCallback(response)
                .build();
        addXRequest(request);
    }

    /**
     * Sends a two-byte payload: a zero first byte, then the value's low 8 bits. For example, 258
     * is sent as 0x00, 0x02. It is used for command 7, which opens a channel, and command 10,
     * which clears bulk data.
     */
    private void sendEmptyParamToDevice(int libDpValue, int code) {
        byte[] dataBytes = new byte[2];
        dataBytes[1] = (byte) libDpValue;
        XRequest request = new BleRequestBuilder.RequestBuilder()
                .setCmd(code)
                .setMtu(mGattMTU)
                .setData(dataBytes)
                .setDataLength(dataBytes.length)
                .setKey(getSecretKey5())
                .setEncryptType(5)
                .setCallback(new LoggingXResponse(TAG))
                .build();
        addXRequest(request);
    }

    /**
     * Answers a device request with a single status byte 1 under the request's own code.
     */
    private void sendErrorToDevice(int code) {
        sendDataToDeviceWithNoCallback(code, new byte[]{1});
    }

    /**
     * Re-arms file-transfer timeout 121 and honours a pending cancel before writing. A null packet
     * from the helper sends nothing, so only the timeout ends that step.
     */
    private void sendFileTransferWithCode(int code, byte[] data) {
        L.i(TAG, "sendFileTransferWithCode code:" + code);
        notifyTimeOutMill(121, 10000L);
        if (needStopFileTransfer.get()) {
            superSendFileTransferError(205157, "CODE_SDK_FILE_TRANSFER_CANCEL_SUCCESS");
            return;
        }
        if (data != null) {
            sendDataToDeviceWithNoCallback(code, data);
        }
    }

    /**
     * Reports progress before each packet. Data packets go as command 15 with
     * write-without-response, and pacing comes from waiting for each device reply in case 15. Once
     * the model has no packet left, the finish frame (command 16) with the OTA type is sent with a
     * normal write.
     */
    private void sendOTAData() {
        onOtaPercentUpdate(otaV2DataModel.getPercent());
        L.i(TAG, "[send] sendOTAData3 percent = " + otaV2DataModel.getPercent() + "%" +
                ", index = " + otaV2DataModel.getIndex());
        byte[] data = otaV2DataModel.nextPacket();
        XRequest request;
        if (data != null) {
            request = new BleRequestBuilder.RequestBuilder()
                    .setSn(0)
                    .setCmd(15)
                    .setData(data)
                    .setMtu(mGattMTU)
                    .setDataLength(data.length)
                    .setKey(getSecretKey5())
                    .setEncryptType(5)
                    .setCallback(new LoggingXResponse(TAG))
                    .build();
            request.setWriteNoRsp(true);
        } else {
            byte[] dataBytes = new byte[]{(byte) otaV2DataModel.getOtaType()};
            request = new BleRequestBuilder.RequestBuilder()
                    .setSn(0)
                    .setCmd(16)
                    .setData(dataBytes)
                    .setMtu(mGattMTU)
                    .setDataLength(dataBytes.length)
                    .setKey(getSecretKey5())
                    .setEncryptType(5)
                    .setCallback(new LoggingXResponse(TAG))
                    .build();
        }
        addXRequest(request);
    }

    /**
     * Sends the firmware description that the model builds from the product id. The device answers
     * in case 13 with the state used to pick the resume offset.
     */
    private void sendOTAInfo() {
        byte[] data = otaV2DataModel.buildInfo(mBleOtaParam.productId);
        XRequest request = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCmd(13)
                .setData(data)
                .setMtu(mGattMTU)
                .setDataLength(data.length)
                .setKey(getSecretKey5())
                .setEncryptType(5)
                .setCallback(new LoggingXResponse(TAG))
                .build();
        addXRequest(request);
    }

    /**
     * Combines the OTA type byte and the big-endian offset through ByteUtils2.encrypt and sends
     * them as command 14. The device's confirmation in case 14 starts the data packets.
     */
    private void sendOTAOffset(int offset) {
        byte[] dataHead = new byte[]{(byte) otaV2DataModel.getOtaType()};
        byte[] dataRaw = ByteUtils2.intToBigEndianBytes(offset);
        byte[] dataBytes = ByteUtils2.encrypt(dataHead, dataRaw);
        XRequest request = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCmd(14)
                .setData(dataBytes)
                .setMtu(mGattMTU)
                .setDataLength(dataBytes.length)
                .setKey(getSecretKey5())
                .setEncryptType(5)
                .setCallback(new LoggingXResponse(TAG))
                .build();
        addXRequest(request);
    }

    /**
     * The incoming frame's flag is used as the cipher type, so the ack is keyed the way the
     * device's result frame was. A flag with no mapped key gives a null key.
     */
    private void sendReceiveAck(int flag) {
        byte[] dataBytes = new byte[]{(byte) 0x00};
        sendDataToDevice(34, dataBytes, flag, new LoggingXResponse(TAG));
    }

    private void sendTimeOutMessage() {
        // Each IoT packet moves message 110 to fire 10 seconds after the latest send. Removing the
        // old message first keeps only one pending timeout.
        mHandler.removeMessages(110);
        mHandler.sendEmptyMessageDelayed(110, 10000L);
    }

    /**
     * Turns the instant into UTC fields by subtracting the default zone's offset. At UTC+8, an
     * instant that reads 10:00 locally yields hour 2. The seven bytes follow packLocalTime's
     * layout and go out under 32786 with the device's request sn.
     */
    private void sendTimeToDevice(long timestamp, int sn) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int offset = TimeZone.getDefault().getOffset(timestamp);
        calendar.add(Calendar.MILLISECOND, -offset);
        byte[] content = new byte[]{
                (byte) (calendar.get(Calendar.YEAR) - 2000),
                (byte) (calendar.get(Calendar.MONTH) + 1),
                (byte) calendar.get(Calendar.DAY_OF_MONTH),
                (byte) calendar.get(Calendar.HOUR_OF_DAY),
                (byte) calendar.get(Calendar.MINUTE),
                (byte) calendar.get(Calendar.SECOND),
                (byte) (calendar.get(Calendar.DAY_OF_WEEK) - 1)
        };
        String dateStr = ClockUtil.formatNow();
        byte psk[] = ByteUtils2.stringToBytes(dateStr);
        byte[] dataBytes = ByteUtils2.encrypt(content, psk);
        XRequest request = new BleRequestBuilder.RequestBuilder()
                .setSn(sn)
                .setCmd(32786)
                .setMtu(mGattMTU)
                .setData(dataBytes)
                .setDataLength(dataBytes.length)
                .setKey(getSecretKey5())
                .setEncryptType(5)
                .setCallback(new LoggingXResponse(TAG))
                .build();
        addXRequest(request);
    }

    /**
     * Sends the millisecond timestamp as a 13-character digit string, combined with the formatNow
     * bytes, under 32785 with the device's request sn.
     */
    private void sendTimestampToDevice(long timestamp, int sn) {
        byte[] data;
        StringBuilder time = new StringBuilder(String.valueOf(timestamp));
        int length = String.valueOf(timestamp).length();
        // left-pad the millisecond timestamp to 13 digits
        for (int index = length; index < 13; index++) {
            time.insert(0, "0");
        }
        byte content[] = ByteUtils2.stringToBytes(time.toString());
        byte psk[] = ByteUtils2.stringToBytes(ClockUtil.formatNow());
        data = ByteUtils2.encrypt(content, psk);
        XRequest request = new BleRequestBuilder.RequestBuilder()
                .setSn(sn)
                .setCmd(32785)
                .setMtu(mGattMTU)
                .setData(data)
                .setDataLength(data.length)
                .setKey(getSecretKey5())
                .setEncryptType(5)
                .setCallback(new LoggingXResponse(TAG))
                .build();
        addXRequest(request);
    }

    /**
     * Opens a bulk-data channel when none is running. It marks the channel running, sends command
     * 7 with the type, tells the listener, and arms message 111 for 10 seconds. If a channel is
     * already running, an app request fails with 205708, while a device request is silently
     * dropped.
     */
    private void startDataChannel(int type, boolean requestDeviceSend) {
        L.i(TAG, "[DATA_CHANNEL] startDataChannel,type:" + type + ",isDeviceSend:" + requestDeviceSend);
        if (!isDataChannelRunning()) {
            L.i(TAG, "[DATA_CHANNEL] startDataChannel , send data to device");
            v4ChannelDataCache.setCacheKeyPrefix(mConnectOpt.getAddress());
            v4ChannelDataCache.receiving = requestDeviceSend;
            setDataChannelRunning(true);
            sendEmptyParamToDevice(type, 7);
            if (onV4DataChannelRequestListener != null) {
                onV4DataChannelRequestListener.onChannelStart(type);
            }
            mHandler.sendEmptyMessageDelayed(111, 10000L);
        } else if (!requestDeviceSend) {
            L.i(TAG, "[DATA_CHANNEL] startDataChannel return by using error");
            onDataChannelError(205708, "CHANNEL_ON_USING");
        }
    }

    private void startDataChannelByDevice(int type) {
        L.i(TAG, "[DATA_CHANNEL] startDataChannelByDevice,type:" + type);
        startDataChannel(type, true);
    }

    /**
     * Step 1 of the certificate exchange, command 21. With a server certificate the payload is
     * 0x01, the public key and the CA signature decoded from hex. When sdkAuth is true it is a
     * single 0x00 and bean may be null. Connect type 1 uses key 2 and cipher 2, other types key 5
     * and cipher 5, the same split steps 2 and 3 use. The device-info timeout is armed for the
     * device's reply.
     */
    private void step1SendServerCert(final boolean sdkAuth, SecurityCertBean bean) {
        L.i(TAG, "step1SendServerCert noCert:" + sdkAuth);
        setFetchDeviceInfoTimeout();
        byte[] data;
        if (!sdkAuth) {
            byte[] status = new byte[]{0x01};
            byte[] publicKey = ByteUtils2.hexToBytes(bean.getPublicKey());
            byte[] caSignature = ByteUtils2.hexToBytes(bean.getCaSignature());
            List<byte[]> list = new ArrayList<>(3);
            list.add(status);
            list.add(publicKey);
            list.add(caSignature);
            data = ByteUtils2.stringToBytesList(list);
        } else {
            data = new byte[]{0x00};
        }
        L.i(TAG, "step1SendServerCert() called with: cert = [" + ByteUtils2.toHex(data) + "]");
        int type;
        byte[] key;
        if (mConnectOpt.getConnectType() == 1) {
            key = getSecretKey2();
            type = 2;
        } else {
            key = getSecretKey5();
            type = 5;
        }
        XRequest builder = new BleRequestBuilder.RequestBuilder()
                .setCmd(21)
                .setMtu(mGattMTU)
                .setData(data)
                .setDataLength(data.length)
                .setKey(key)
                .setEncryptType(type)
                .setCallback(new LoggingXResponse(TAG))
                .build();
        addXRequest(builder);
    }

    /**
     * Has the server encrypt the device random. On success the result goes to the device in step
     * 2; on failure the connect ends with 205208.
     */
    private void step2EncryptDataByServerCert(String deviceRandom) {
        L.i(TAG, "step2EncryptDataByServerCert random:" + deviceRandom);
        IP4SuperSecurityAction action = getSuperSecurityAction();
        if (action == null) return;
        action.encryptRandom(deviceRandom, new ITuyaResultCallback<String>() {
            @Override
            public void onSuccess(String bizResult) {
                step2SendServerCertEncryptData(bizResult);
            }

            @Override
            public void onError(String code, String error) {
                L.e(TAG, " step2EncryptDataByServerCert onFailure() called with: getErrorCode = [" + code + "], getErrorMsg = [" + error + "]");
                deviceConnectError(205208, "AUTH_STEP2_SERVER_ERROR");
            }
        });
    }

    /**
     * Payload is a zero byte combined with the server's hex result. It is sent as command 22, and
     * the device answers in case 22 with its certificate.
     */
    private void step2SendServerCertEncryptData(String encryptRand) {
        setFetchDeviceInfoTimeout();
        byte[] data = ByteUtils2.encrypt(new byte[]{0x00}, ByteUtils2.hexToBytes(encryptRand));
        L.i(TAG, "step2SendServerCertEncryptData() called with: input = [" + ByteUtils2.toHex(data) + "]");
        int type;
        byte[] key;
        if (mConnectOpt.getConnectType() == 1) {
            key = getSecretKey2();
            type = 2;
        } else {
            key = getSecretKey5();
            type = 5;
        }
        XRequest builder = new BleRequestBuilder.RequestBuilder()
                .setCmd(22)
                .setMtu(mGattMTU)
                .setData(data)
                .setDataLength(data.length)
                .setKey(key)
                .setEncryptType(type)
                .setCallback(new LoggingXResponse(TAG))
                .build();
        addXRequest(builder);
    }


    /**
     * Sends the device certificate and the connect uuid to the server for validation. An empty or
     * failed result ends the connect with 205210. Otherwise the result is kept in serverRandom for
     * step 4 and sent to the device.
     */
    private void step3AuthDeviceCertByServer(String deviceCertDerValue) {
        L.i(TAG, "step3AuthDeviceCertByServer random:" + deviceCertDerValue);
        IP4SuperSecurityAction action = getSuperSecurityAction();
        if (action == null) return;
        action.validateDeviceCert(deviceCertDerValue, getConnectParam().uuid, new ITuyaResultCallback<String>() {
            @Override
            public void onSuccess(String bizResult) {
                L.i(TAG, "validateDeviceCertByServer bizResult:" + bizResult);
                serverRandom = bizResult;
                if (TextUtils.isEmpty(bizResult)) {
                    deviceConnectError(205210, "AUTH_STEP3_SERVER_ERROR");
                } else {
                    step3SendServerRandom(bizResult);
                }
            }

            @Override
            public void onError(String code, String error) {
                L.e(TAG, "validateDeviceCertByServer onFailure() called with: getErrorCode = [" + code + "], getErrorMsg = [" + error + "]");
                deviceConnectError(205210, "AUTH_STEP3_SERVER_ERROR");
            }
        });
    }

    /**
     * Command 23 carrying the server random behind a zero byte. The device answers in case 23 with
     * its signature over that random.
     */
    private void step3SendServerRandom(String serverRand) {
        setFetchDeviceInfoTimeout();
        byte[] data = ByteUtils2.encrypt(new byte[]{0x00}, ByteUtils2.hexToBytes(serverRand));
        L.i(TAG, "step3SendServerRandom() called with: input = [" + ByteUtils2.toHex(data) + "]");
        byte[] key;
        int type;
        if (mConnectOpt.getConnectType() == 1) {
            key = getSecretKey2();
            type = 2;
        } else {
            key = getSecretKey5();
            type = 5;
        }

        XRequest builder = new BleRequestBuilder.RequestBuilder()
                .setCmd(23)
                .setMtu(mGattMTU)
                .setData(data)
                .setDataLength(data.length)
                .setKey(key)
                .setEncryptType(type)
                .setCallback(new LoggingXResponse(TAG))
                .build();
        addXRequest(builder);
    }

    /**
     * Final check, done by the server with the uuid, the stored server random and the device's
     * signature. Only a true result with saved device info completes device-info success.
     * serverRandom is cleared right after the call is made; its value was already passed as an
     * argument.
     */
    private void step4AuthServerCertEncryptData(String encryptServerSign) {
        L.i(TAG, "step4AuthServerCertEncryptData serverEncryptRandom:" + encryptServerSign);
        IP4SuperSecurityAction action = getSuperSecurityAction();
        if (action == null) return;
        action.validateDeviceCertCorrect(getConnectParam().uuid, serverRandom, encryptServerSign, new ITuyaResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean bizResult) {
                L.i(TAG, "onSuccess() called wit, bizResult = [" + bizResult + "]");
                if (bizResult && tempDeviceInfoRep != null) {
                    superFetchDeviceInfoRetSuccess(tempDeviceInfoRep);
                    tempDeviceInfoRep = null;
                } else {
                    deviceConnectError(205212, "AUTH_STEP4_SERVER_ERROR");
                }
            }

            @Override
            public void onError(String code, String error) {
                L.e(TAG, "step4AuthServerCertEncryptData onFailure() called with: getErrorCode = [" + code + "], getErrorMsg = [" + error + "]");
                deviceConnectError(205212, "AUTH_STEP4_SERVER_ERROR");
            }
        });
        serverRandom = null;
    }

    /**
     * Reply frame for 32793: the sub-command bytes, one type byte, the body length, then the body.
     * Returns null when either input is null.
     */
    private byte[] wrapIoTData(IOTDataGetRep reps, byte[] body) {
        if (reps == null || body == null) {
            return null;
        }
        List<byte[]> list = new ArrayList<>();
        //子命令
        list.add(ByteUtils2.intToBytes(reps.sub_cmd));
        //类型
        byte[] type = new byte[]{(byte) reps.type};
        list.add(type);
        //数据长度
        list.add(ByteUtils2.intToBytes(body.length));
        //数据
        list.add(body);
        return ByteUtils2.stringToBytesList(list);
    }

    /**
     * Sends the next expand activation packet as command 81 with cipher 5, re-arming message 123
     * first. When the helper is exhausted nothing is sent, but the timer is still set.
     */
    public void activiteExpandDevice() {
        mHandler.removeMessages(123);
        mHandler.sendEmptyMessageDelayed(123, 10000L);
        byte[] dataBytes = mSendExpandDeviceHelper.nextPacket();
        if (dataBytes == null) return;
        XRequest request = new BleRequestBuilder.RequestBuilder()
                .setCmd(81)
                .setMtu(mGattMTU)
                .setData(dataBytes)
                .setDataLength(dataBytes.length)
                .setKey(getSecretKey5())
                .setKey(getSecretKey(5))
                .setEncryptType(5)
                .setCallback(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                    }
                })
                .build();
        addXRequest(request);
    }

    /**
     * Every frame queued from this class passes through here. A frame without a service UUID gets
     * the default service and characteristic, so builders that never set one reach the right
     * characteristic. BleRequestBuilder frames also get the current GATT MTU before queuing.
     */
    @Override
    public void addXRequest(XRequest request) {
        if (request.getServiceUuid() == null) {
            request.setServiceUuid(BleUuids.SERVICE_UUID);
            request.setCharacterUuid(BleUuids.CHARACTERISTIC_UUID);
        }
        if (request instanceof BleRequestBuilder) {
            ((BleRequestBuilder) request).setGattMtu(mGattMTU);
        }
        super.addXRequest(request);
    }

    /**
     * Requests MAX_MTU unless the phone model matches one listed string or the API level is below
     * 23. In either case it falls back to 23, the default BLE ATT MTU. This instance receives
     * notifications and status changes, so parsed frames come back into onFrameReceived.
     */
    @Override
    public ConnectBuilder assembleConnectBuilder() {
        int mtu = MAX_MTU;
        try {
            String model = Build.MODEL.toUpperCase();
            String brand = Build.BRAND.toUpperCase();
            if (TextUtils.equals("M2004J7BC", model)) {
                mtu = 23;
            }
            if (Build.VERSION.SDK_INT < 23) {
                mtu = 23;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ConnectBuilder builder = new ConnectBuilder.Builder()
                .setAddress(mConnectOpt.getAddress())
                .addCommunicationService(new ConnectOptions.TuyaUUID(BleUuids.SERVICE_UUID, BleUuids.CHARACTERISTIC_UUID))
                .addNotificationService(new ConnectOptions.TuyaUUID(BleUuids.NOTIFY_SERVICE_UUID, BleUuids.NOTIFY_CHARACTERISTIC_UUID))
                .setNotifyDelegate(this)
                .setTimeout(mConnectOpt.getPhyConnectTimeout())
                .setAutoConnect(mConnectOpt.isAutoConnect())
                .setMtu(mtu)
                .setStatusChangedListener(this)
                .build();
        return builder;
    }

    /**
     * Clears the device's bulk data of the given type through the two-byte command 10 frame.
     */
    @Override
    public void clearBigData(int libV4Command) {
        sendEmptyParamToDevice(libV4Command, 10);
    }

    /**
     * First frame of a connect: command 0 carrying the GATT MTU, under the device-info timeout.
     * Connect type 0 uses key 4 with no random. Other types use key 1 and its random, because
     * srand is not known yet. A failed write reports fetch failure, and the reply arrives in case
     * 0.
     */
    @Override
    public void fetchDeviceInfoRet() {
        setFetchDeviceInfoTimeout();
        byte[] key;
        byte[] random;
        int type;
        if (mConnectOpt.getConnectType() == 0) {
            key = getSecretKey4();
            random = null;
            type = 4;
        } else {
            key = getSecretKey1();
            random = getSecretKey1Random();
            type = 1;
        }
        byte[] dataBytes = ByteUtils2.intToBytes(mGattMTU);
        XRequest requestBuilder = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCmd(0)
                .setData(dataBytes)
                .setDataLength(dataBytes.length)
                .setKey(key)
                .setRandom(random)
                .setMtu(mGattMTU)
                .setEncryptType(type)
                .setCallback(new XResponse() {
                    @Override
                    public void onCommandSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        superFetchDeviceInfoRetFailure();
                    }
                })
                .build();
        addXRequest(requestBuilder);
    }


    /**
     * Builds JSON with keys s (device key) and d (device id), prefixed by the type byte, a version
     * byte 1 and the JSON length. It is split into maxSize frames and the first is sent; case 81
     * sends the rest one per status 1 reply.
     */
    @Override
    public void fetchExpandDevActivateNBInfo(int type, String deviceId, String deviceKey, int maxSize, ActionResponse<Boolean> listener) {
        super.fetchExpandDevActivateNBInfo(type, deviceId, deviceKey, maxSize, listener);

        JSONObject obiect = new JSONObject();
        obiect.put("s", deviceKey);
        obiect.put("d", deviceId);
        String activeInfo = JSON.toJSONString(obiect);

        List<byte[]> lists = new ArrayList<>();
        lists.add(new byte[]{(byte) type});
        //版本
        lists.add(new byte[]{1});
        //数据长度
        lists.add(ByteUtils2.intToBytes(activeInfo.length()));
        lists.add(activeInfo.getBytes());
        byte[] dataBytes = ByteUtils2.stringToBytesList(lists);
        mSendExpandDeviceHelper = new MultiPacketHelper.Builder().setPacketMaxSize(maxSize).setData(dataBytes).build();
        activiteExpandDevice();
    }

    /**
     * Asks for expand-device info with an empty payload; the answer arrives in case 80.
     */
    @Override
    public void fetchExpandDevInfo(ActionResponse<ExpandDeviceInfoRep> listener) {
        super.fetchExpandDevInfo(listener);

        sendDataToDeviceWithNoCallback(80, new byte[0]);
    }

    /**
     * Command 26 with an empty payload and cipher 2. The info arrives in case 26, while a failed
     * write reports 205221 directly.
     */
    @Override
    public void fetchWifiDevInfoRet(final ActionResponse<WiFiDevInfo> listener) {
        super.fetchWifiDevInfoRet(listener);
        byte[] dataBytes = new byte[0];
        int encryptType = 2;
        XRequest request = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCmd(26)
                .setData(dataBytes)
                .setDataLength(dataBytes.length)
                .setKey(getSecretKey(encryptType))
                .setEncryptType(encryptType)
                .setCallback(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.i(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        superFetchWifiDeviceInfoRetError(205221, "BLE_SEND_ERROR");
                    }
                })
                .build();
        addXRequest(request);
    }

    /**
     * Queries the bond state with an empty payload under command 96; the answer is handled in case
     * 96.
     */
    @Override
    public void getBluetoothState(ActionResponse<BluetoothBondStateBean> listener) {
        super.getBluetoothState(listener);

        byte data[] = new byte[0];
        sendDataToDeviceWithNoCallback(96, data);
    }

    /**
     * Requests a summary with command 8. The first two bytes are 0 and the type, and the bulk
     * number's bytes are combined in through ByteUtils2.encrypt. Bulk replies in cases 7 and 9
     * call this with the type and bulk number they produce.
     */
    public void getBulkSummary(int temp, int bulk_num) {
        L.i(TAG, "getBulkSummary: type:" + temp + ",bulkNum:" + bulk_num);
        byte content[] = new byte[2];
        content[1] = (byte) temp;
        byte psk[] = ByteUtils2.intToBytes(bulk_num);
        byte[] dataBytes = ByteUtils2.encrypt(content, psk);
        int encryptType = 5;
        XRequest request = new BleRequestBuilder.RequestBuilder()
                .setCmd(8)
                .setMtu(mGattMTU)
                .setData(dataBytes)
                .setDataLength(dataBytes.length)
                .setKey(getSecretKey5())
                .setEncryptType(encryptType)
                .setCallback(new LoggingXResponse(TAG))
                .build();
        addXRequest(request);
    }


    /**
     * Stores the request type and the response, then sends the encoded token request under command
     * 52 with timeout 119. The device's answer arrives in case 52.
     */
    @Override
    public void getLEAudioToken(int tokenRequestType, ActionResponse<AudioTokenBean> sendAudioTokenRequireResponse) {
        audioTokenBean.tokenRequestType = tokenRequestType;
        this.sendAudioTokenRequireResponse = sendAudioTokenRequireResponse;
        byte[] data = AudioDataCodec.encodeTokenRequest(tokenRequestType);
        mHandler.removeMessages(119);
        mHandler.sendEmptyMessageDelayed(119, 10000L);
        sendDataToDeviceWithNoCallback(52, data);
    }

    /**
     * Maps cipher types 1, 2, 4 and 5 to their keys. Any other type returns null.
     */
    @Override
    public byte[] getSecretKey(int type) {
        byte[] result = null;
        switch (type) {
            case 1:
                result = getSecretKey1();
                break;
            case 2:
                result = getSecretKey2();
                break;
            case 4:
                result = getSecretKey4();
                break;
            case 5:
                result = getSecretKey5();
                break;
        }
        return result;
    }

    /**
     * Answers the DevRequest objects raised in dealWithResponse, keyed by request type. Type 0
     * sends a timestamp and type 1 a time, both only when the input is a Long. Types 5, 3 and 4
     * send a status Byte under the request code or a data byte array under the next code. Type 9
     * casts its input to a byte array. Other types, such as 2, 6 and 7, send nothing from here.
     */
    @Override
    public void onBusinessResult(DevRequest devRequest, ActionResponse<Boolean> listener) {
        if (devRequest.getDr_code() == 0) {
            if (devRequest.getInput() instanceof Long) {
                sendTimestampToDevice((Long) devRequest.getInput(), devRequest.getReq_sn());
            }
        } else if (devRequest.getDr_code() == 1) {
            if (devRequest.getInput() instanceof Long) {
                sendTimeToDevice((Long) devRequest.getInput(), devRequest.getReq_sn());
            }
        } else if (devRequest.getDr_code() == 5) {
            if (devRequest.getInput() instanceof Byte) {
                sendDataToDeviceWithNoCallback(32789, new byte[]{(Byte) devRequest.getInput()});
            } else if (devRequest.getInput() instanceof byte[]) {
                sendDataToDeviceWithNoCallback(32790, (byte[]) devRequest.getInput());
            }
        } else if (devRequest.getDr_code() == 3 || devRequest.getDr_code() == 4) {
            if (devRequest.getInput() instanceof Byte) {
                sendDataToDeviceWithNoCallback(32791, new byte[]{(Byte) devRequest.getInput()});
            } else if (devRequest.getInput() instanceof byte[]) {
                sendDataToDeviceWithNoCallback(32792, (byte[]) devRequest.getInput());
            }
        } else if (devRequest.getDr_code() == 9) {
            sendDataToDeviceWithNoCallback(32788, (byte[]) devRequest.getInput());
        }
    }

    /**
     * A null parse result, for example a partial or unreadable frame, is dropped with a warning
     * and no reply.
     */
    @Override
    public void onFrameReceived(UUID service, UUID character, byte[] value) {
        Ret ret;
        ret = receiver.parse(value);
        if (ret == null) {
            L.w(TAG, "onFrameReceived ret is null");
            return;
        }
        onReceiveData(ret);
    }

    /**
     * A reply that failed to parse is replaced by a plain Reps. Cases that test for a specific
     * reply type then fall to their else path or do nothing.
     */
    public void onReceiveData(Ret ret) {
        if (!ret.reps.success()) {
            L.e(TAG, "onReceiveData: not success  = " + ret.reps);
            ret.reps = new Reps();
        }
        dealWithResponse(ret);
    }

    /**
     * Lets the base class store the parameters, then builds the OTA model from the stored type and
     * the given version and firmware. It sends the first OTA frame; the remaining frames follow
     * device replies in cases 12 to 16.
     */
    @Override
    public void otaDevice(BleOtaParam param, ActionOtaResponse response) {
        super.otaDevice(param, response);
        otaV2DataModel = new OtaV2DataModel(mBleOtaParam.type, param.version, param.firmwareData);
        requestOTA();
    }

    /**
     * Pair frame, command 1, under the pair timeout. The payload is a key generated from the uuid,
     * the login key, the device id zero-padded to 22 bytes, a certificate flag of 0x10 or 0x00,
     * and optionally the CA certificate. Connect type 2 sends 6 zero bytes for the login key and
     * 22 zero bytes for the device id.
     */
    @Override
    public void pairDevice() {
        setPairDeviceTimeout();
        ConnectParam param = getConnectParam();
        byte[] bleKey = PairKeyGenerator.generate(param.uuid);
        byte[] loginKey;
        byte devId[];
        if (mConnectOpt.getConnectType() == 2) {
            loginKey = new byte[6];
            devId = new byte[22];
            Arrays.fill(loginKey, (byte) 0x00);
            Arrays.fill(devId, (byte) 0x00);
        } else {
            loginKey = ByteUtils2.stringToBytes(param.loginKey);
            devId = ByteUtils2.stringToBytes(param.devId);
        }
        // The device id must be at most 22 bytes; a longer one gives a negative array size and a
        // NegativeArraySizeException. Example: a 20-byte id gets 2 zero bytes after it.
        byte prefix[] = new byte[22 - devId.length];
        Arrays.fill(prefix, (byte) 0x00);
        byte[] useCertAuth = securityRaw.useCertAuth ? new byte[]{0x10} : new byte[]{0x00};
        byte[] cacert = null;
        if (!TextUtils.isEmpty(securityRaw.caCert)) {
            cacert = ByteUtils2.hexToBytes(securityRaw.caCert);
        }

        List<byte[]> list = new ArrayList<>();
        list.add(bleKey);
        list.add(loginKey);
        list.add(devId);
        list.add(prefix);
        list.add(useCertAuth);
        // The certificate is sent only when certificate auth is on and one is present. One shorter
        // than 16 bytes is padded with zeros to 16; a 10-byte certificate gets 6.
        if (securityRaw.useCertAuth && cacert != null) {
            list.add(cacert);
            // pad the certificate field to 16 bytes
            if (16 > cacert.length) {
                byte fill[] = new byte[16 - cacert.length];
                Arrays.fill(fill, (byte) 0x00);
                list.add(fill);
            }
        }
        byte[] dataBytes = ByteUtils2.stringToBytesList(list);
        int encryptType;
        BleRequestBuilder.RequestBuilder builder;
        // Connect type 0 pairs with key 5; every other type uses key 2, which needs srand and
        // authKey from device info. The result arrives in case 1.
        if (mConnectOpt.getConnectType() != 0) {
            encryptType = 2;
            builder = new BleRequestBuilder.RequestBuilder()
                    .setSn(0)
                    .setCmd(1)
                    .setData(dataBytes)
                    .setMtu(mGattMTU)
                    .setDataLength(dataBytes.length)
                    .setKey(getSecretKey2())
                    .setEncryptType(encryptType)
                    .setCallback(new XResponse() {
                        @Override
                        public void onCommandSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            superSenderPairFailure();
                        }
                    });
        } else {
            encryptType = 5;
            builder = new BleRequestBuilder.RequestBuilder()
                    .setSn(0)
                    .setCmd(1)
                    .setData(dataBytes)
                    .setMtu(mGattMTU)
                    .setDataLength(dataBytes.length)
                    .setKey(getSecretKey5())
                    .setEncryptType(encryptType)
                    .setCallback(new XResponse() {
                        @Override
                        public void onCommandSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            superSenderPairFailure();
                        }
                    });
        }
        XRequest request = builder.build();
        addXRequest(request);
    }

    /**
     * Sends DPs as command 39 with key 5. A null list or an empty id list fails with 205203 before
     * anything is sent. Success is reported when the write completes; case 39 only logs the
     * device's status.
     */
    @Override
    public void publishDps(final DpsCombine dps, final ActionResponse<Boolean> response) {
        L.i(TAG, "publishDps: ");
        if (dps.dpIdList == null
                || dps.dpTypeList == null
                || dps.valueList == null
                || dps.dpIdList.size() == 0) {
            L.e(TAG, "sendDps dpIdList is empty");
            if (response != null) {
                response.onError(205203, "DPS_IS_INVALID");
            }
            return;
        }
        for (RequestPackage oneValue : dps.valueList) {
            // Values are capped at 65535 bytes. One oversized value rejects the whole batch before
            // dpsSn changes.
            if (oneValue.getLen() > 65535) {
                L.e(TAG, "sendDps dp value is overlength");
                if (response != null) {
                    response.onError(205203, "DPS_IS_INVALID");
                }
                return;
            }
        }
        // The counter is raised before packing, so the first frame after a reset carries sn 1 and
        // rejected calls leave the count unchanged.
        dpsSn += 1;
        byte[] dpsData = CipherUtil.packDps(true, dpsSn, dps.dpIdList, dps.dpTypeList, dps.valueList);
        int encryptType = 5;
        XRequest request = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCmd(39)
                .setData(dpsData)
                .setMtu(mGattMTU)
                .setDataLength(dpsData.length)
                .setKey(getSecretKey5())
                .setEncryptType(encryptType)
                .setCallback(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.i(TAG, "onCommandSuccess() called");
                        if (response != null) {
                            response.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        if (response != null) {
                            response.onError(205200, "SEND_COMMAND_ERROR");
                        }
                    }
                })
                .build();
        addXRequest(request);
    }

    @Override
    public void publishSystemTime() {
        // Sends the phone's local time under 32787 with no callback, the same frame used to answer
        // the device's own time request.
        sendDataToDeviceWithNoCallback(32787, packLocalTime());
    }

    /**
     * Null or empty data fails with 205202. Otherwise the data is sent unchanged as command 35
     * with key 5, and success is reported when the write completes.
     */
    @Override
    public void publishTransferData(byte[] data, final IResultCallback resultCallback) {
        if (data == null || data.length == 0) {
            if (resultCallback != null) {
                resultCallback.onError(String.valueOf(205202), "PARAM_ERROR");
            }
            return;
        }

        byte[] dataBytes = data;
        int encryptType = 5;
        XRequest request = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCmd(35)
                .setMtu(mGattMTU)
                .setData(dataBytes)
                .setDataLength(dataBytes.length)
                .setKey(getSecretKey5())
                .setEncryptType(encryptType)
                .setCallback(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        if (resultCallback != null) {
                            resultCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        if (resultCallback != null) {
                            resultCallback.onError(String.valueOf(205200), "SEND_COMMAND_ERROR");
                        }
                    }
                })
                .build();
        addXRequest(request);
    }

    /**
     * A null id list becomes empty and sends an empty payload. Each id is cast to one byte, a null
     * id becomes 0, and ids above 255 keep only their low 8 bits, so 300 becomes 44.
     */
    @Override
    public void queryDps(DpsQueryDp dps, final ActionResponse<Boolean> response) {
        if (dps.dpIdList == null) {
            dps.dpIdList = new ArrayList<>();
        }
        List<Integer> dpIdList = dps.dpIdList;
        byte[] dataBytes = new byte[dpIdList.size()];
        for (int index = 0; index < dpIdList.size(); index++) {
            dataBytes[index] = (byte) (dpIdList.get(index) == null ? 0 : dpIdList.get(index));
        }
        int encryptType = 5;
        XRequest request = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCmd(3)
                .setData(dataBytes)
                .setDataLength(dataBytes.length)
                .setKey(getSecretKey5())
                .setEncryptType(encryptType)
                .setCallback(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        if (response != null) {
                            response.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (response != null) {
                            response.onError(205200, "SEND_COMMAND_ERROR");
                        }
                    }
                })
                .build();
        addXRequest(request);
    }

    /**
     * Command 6 with an empty payload. The callback fires on the write result; case 6 only logs
     * the device's status.
     */
    @Override
    public void resetDevice(final ActionResponse<Boolean> response) {
        byte[] dataBytes = new byte[0];
        XRequest request = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCmd(6)
                .setData(dataBytes)
                .setDataLength(dataBytes.length)
                .setMtu(mGattMTU)
                .setKey(getSecretKey5())
                .setEncryptType(5)
                .setCallback(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.i(TAG, "resetDevice onCommandSuccess() called");
                        if (response != null) {
                            response.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "resetDevice onError: " + e.getMessage());
                        if (response != null) {
                            response.onError(205200, "SEND_COMMAND_ERROR");
                        }
                    }
                })
                .build();
        addXRequest(request);
    }

    /**
     * Sends the map as JSON, combined with a single zero byte, under command 33 with cipher 2. The
     * listener is told on the write result.
     */
    @Override
    public void sendActivateInfo(Map<String, String> wf, ActionResponse<Boolean> listener) {
        super.sendActivateInfo(wf, listener);

        byte[] dataBytes = ByteUtils2.stringToBytes(JSON.toJSONString(wf));
        byte[] suffix = new byte[]{0};
        byte[] result = ByteUtils2.encrypt(dataBytes, suffix);
        XRequest request = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCmd(33)
                .setData(result)
                .setDataLength(result.length)
                .setKey(getSecretKey(2))
                .setEncryptType(2)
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
                })
                .build();
        addXRequest(request);
    }


    /**
     * Splits the activation map into maxSize frames and sends the first. Case 27 sends the rest
     * one per status 1 reply.
     */
    @Override
    public void sendActivatedInfo(Map<String, Object> data, int maxSize, ActionResponse<Boolean> listener) {
        super.sendActivatedInfo(data, maxSize, listener);

        sendDataToDeviceHelper = new MultiPacketHelper.Builder().setPacketMaxSize(maxSize).setMap(data).build();
        sendActivatedInfoSubpackage();
    }

    /**
     * Re-arms message 107 before each packet, so the timeout measures the wait for the device's
     * reply to the latest frame. When the helper is exhausted, nothing is sent, but the timer is
     * still set.
     */
    public void sendActivatedInfoSubpackage() {
        mHandler.removeMessages(107);
        mHandler.sendEmptyMessageDelayed(107, 10000L);
        byte[] dataBytes = sendDataToDeviceHelper.nextPacket();
        if (dataBytes == null) return;
        XRequest request = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCmd(27)
                .setData(dataBytes)
                .setDataLength(dataBytes.length)
                .setKey(getSecretKey(2))
                .setEncryptType(2)
                .setCallback(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.i(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        superSendDeviceActivatedInfoRetError(205221, "BLE_SEND_ERROR");
                    }
                })
                .build();
        addXRequest(request);
    }

    /**
     * Sends the next result packet as command 50, re-arming message 118. If nextPacket returns
     * null, sendDataToDevice still sends command 50 with an empty payload. A failed write reports
     * 205200.
     */
    public void sendAudioResultSubpackage() {
        if (mLEAudioResultMultiPacketHelper == null) return;
        byte[] dataBytes = mLEAudioResultMultiPacketHelper.nextPacket();
        L.i(TAG, "sendAudioResultSubpackage, subpackage size = " + (dataBytes == null ? "null" : dataBytes.length));
        mHandler.removeMessages(118);
        mHandler.sendEmptyMessageDelayed(118, 10000L);
        sendDataToDevice(50,
                dataBytes, 5, new LoggingXResponse(TAG) {
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        superSendLEAudioResultError(205200, "SEND_COMMAND_ERROR");
                    }
                });
    }

    /**
     * Only one transfer at a time: while one is running, a caller with a non-null response gets
     * 205151. A valid file marks the transfer running, replaces the helper and sends the start
     * packet (command 112). Invalid parameters report 205140.
     */
    @Override
    public void sendFileTransfer(FileTransferInfo fileInfo, ActionProgressResponse<Boolean> sendFileTransferResponse) {
        if (mIsFileTransfering.get() && sendFileTransferResponse != null) {
            L.i(TAG, "sendFileTranfer return, the file is transfering...");
            sendFileTransferResponse.onError(205151, "CODE_SDK_FILE_TRANSFER_UNKNOWN_ERROR");
            return;
        }
        this.sendFileTransferResponse = sendFileTransferResponse;
        L.i(TAG, "sendFileTranfer");
        if (fileInfo.checkParamValid()) {
            mIsFileTransfering.set(true);
            fileTransferHelper = new FileTransferHelper(fileInfo);
            byte[] data = fileTransferHelper.getStartPacket();
            sendFileTransferWithCode(112, data);
        } else {
            L.i(TAG, "sendFileTranfer error, params is invalid");
            superSendFileTransferError(205140, "CODE_SDK_FILE_TRANSFER_PARAMS_ERROR");
        }
    }

    /**
     * Reads the next chunk, reports progress and sends it as command 114, re-arming timeout 121
     * and honouring a pending cancel first. A chunk that fails to pack ends the transfer with a
     * length error.
     */
    public void sendFileTransferSubpackage() {
        L.i(TAG, "sendFileTransferSubpackage");
        notifyTimeOutMill(121, 10000L);
        if (needStopFileTransfer.get()) {
            superSendFileTransferError(205157, "CODE_SDK_FILE_TRANSFER_CANCEL_SUCCESS");
            return;
        }
        byte[] data = fileTransferHelper.readChunk();
        if (data != null && data.length > 0) {
            byte[] dataBytes = fileTransferHelper.packChunk(data);
            if (dataBytes == null) {
                superSendFileTransferError(205147, "CODE_SDK_FILE_TRANSFER_FILE_LENGTH_ERROR");
                return;
            }
            int progress = fileTransferHelper.progress();
            L.i(TAG, "sendFileTransferSubpackage progress:" + progress);
            superSendFileTransferProgress(progress);
            int encryptType = 5;
            XRequest builder = new BleRequestBuilder.RequestBuilder()
                    .setSn(0)
                    .setCmd(114)
                    .setData(dataBytes)
                    .setDataLength(dataBytes.length)
                    .setKey(getSecretKey5())
                    .setEncryptType(encryptType)
                    .setCallback(new XResponse() {
                        @Override
                        public void onCommandSuccess() {
                            L.i(TAG, "sendFileTransferSubpackage onCommandSuccess() called");
                        }

                        @Override
                        public void onError(Exception e) {
                            L.e(TAG, "onError: " + e.getMessage());
                            superSendFileTransferError(205221, "BLE_SEND_ERROR");
                        }
                    })
                    .build();
            addXRequest(builder);
        } else {
            // An empty read after at least one sent byte means the file is done, and the end
            // packet (command 115) goes out. An empty read before anything was sent is a length
            // error.
            if (fileTransferHelper.sentBytes > 0) {
                L.i(TAG, "sendFileTransferSubpackage end");
                data = fileTransferHelper.getEndPacket();
                sendFileTransferWithCode(115, data);
            } else {
                superSendFileTransferError(205147, "CODE_SDK_FILE_TRANSFER_FILE_LENGTH_ERROR");
            }
        }
    }

    /**
     * Resets message 110 and sends the next IoT packet as command 32794. When the helper is
     * exhausted, nothing is sent.
     */
    public void sendIOTDataSubpackage() {
        sendTimeOutMessage();
        byte[] dataBytes = mSendIOTDataToDeviceHelper.nextPacket();
        if (dataBytes == null) {
            return;
        }
        transferData2Device(32794, dataBytes, new XResponse() {
            @Override
            public void onCommandSuccess() {
                L.i(TAG, "onCommandSuccess() called");
            }

            @Override
            public void onError(Exception e) {
                L.e(TAG, "onError: " + e.getMessage());
                superSendIOTInfoRetError(110, 205113, "CODE_SDK_IOT_CHANNEL_SEND_ERROR_MSG");
            }
        });
    }

    /**
     * The response is stored before validation so parameter errors reach it too. A valid request
     * is encoded and sent under command 51 with timeout 116. If encoding returns null, nothing is
     * sent and no callback fires.
     */
    @Override
    public void sendLEAudioAlarmCLockSetting(LEAudioAlarmClockRequest audioAlarmClockRequest, ActionResponse<Boolean> sendAudioAlarmClockSettingResponse) {
        L.i(TAG, "sendLEAudioAlarmCLockSetting()");
        this.sendAudioAlarmClockSettingResponse = sendAudioAlarmClockSettingResponse;

        if (audioAlarmClockRequest == null || !audioAlarmClockRequest.isParamLegal()) {
            superSendAudioAlarmClockSettingResultError(205202, "PARAM_ERROR");
            return;
        }
        byte[] data = AudioDataCodec.encodeAlarmRequest(audioAlarmClockRequest);
        if (data != null) {
            mHandler.removeMessages(116);
            mHandler.sendEmptyMessageDelayed(116, 10000L);
            sendDataToDeviceWithNoCallback(51, data);
        }
    }

    /**
     * The response is stored first, and a null command fails with 205202. An encoded command goes
     * out under 55 with timeout 117, and the answer is decoded in case 55.
     */
    @Override
    public void sendLEAudioCommonCommandRequest(AudioCommonCommand audioCommonCommand, ActionResponse<AudioCommnonResponse> sendAudioCommonCommandResponse) {
        this.sendAudioCommonCommandResponse = sendAudioCommonCommandResponse;
        if (audioCommonCommand == null) {
            superSendAudioCommonCommandResultError(205202, "PARAM_ERROR");
            return;
        }
        byte[] data = AudioDataCodec.encodeCommonCommand(audioCommonCommand);
        if (data != null) {
            mHandler.removeMessages(117);
            mHandler.sendEmptyMessageDelayed(117, 10000L);
            sendDataToDeviceWithNoCallback(55, data);
        }
    }

    /**
     * Needs a live audio session whose dialog id, compared as a string, matches the request;
     * otherwise it only logs. Each request type maps to a control frame under command 48 built by
     * the session manager. Provide and endpoint frames carry the big-endian dialog id, and the
     * speech-state frame carries a single state byte.
     */
    @Override
    public void sendLEAudioControlRequest(LEAudioRequest audioRequest) {
        if (mAudioProcessManager == null || audioRequest == null
                || !TextUtils.equals(audioRequest.getDialogId(),
                String.valueOf(mAudioProcessManager.getDialogId()))) {
            String msg = "mAudioProcessManager = " + mAudioProcessManager + "     LEAudioRequest = " + audioRequest;
            if (null != mAudioProcessManager && null != audioRequest) {
                msg = "dialogId is different.";
            }
            L.e(TAG, msg);
            return;
        }
        L.i(TAG, "sendLEAudioControlRequest request = " + audioRequest);
        switch (audioRequest.getCmd()) {
            case START_SPEECH:
                sendDataToDeviceWithNoCallback(48,
                        mAudioProcessManager.buildStartCmd(audioRequest.getStatus()));
                break;
            case PROVIDE_SPEECH:
                sendDataToDeviceWithNoCallback(48, mAudioProcessManager.buildCmd(false, 2, ByteUtils2.intToBigEndianBytes(mAudioProcessManager.getDialogId())));
                break;
            case ENDPOINT_SPEECH:
                sendDataToDeviceWithNoCallback(48, mAudioProcessManager.buildCmd(false, 3, ByteUtils2.intToBigEndianBytes(mAudioProcessManager.getDialogId())));
                break;
            case STOP_SPEECH:
                sendDataToDeviceWithNoCallback(48,
                        mAudioProcessManager.buildStopCmd(audioRequest.getStopCode()));
                break;
            case NOTIFY_SPEECH_STATE:
                sendDataToDeviceWithNoCallback(48, mAudioProcessManager.buildCmd(false, 5, new byte[]{(byte) audioRequest.getState()}));
                break;
            default:
                break;
        }
    }

    /**
     * The dialog id must match the current session, compared as strings. A mismatch is reported
     * through the stored response. A null result only logs and leaves the response without a
     * callback.
     */
    @Override
    public void sendLEAudioResult(String dialogId, LEAudioResult audioResult, ActionResponse<Boolean> sendLEAudioResultResponse) {
        this.sendLEAudioResultResponse = sendLEAudioResultResponse;
        if (!TextUtils.equals(dialogId, String.valueOf(mAudioProcessManager.getDialogId()))) {
            superSendLEAudioResultError(205126, "CODE_SDK_AUDIO_RESULT_DIALOG_ID_ERROR_MSG");
            L.e(TAG, "sendLEAudioResult error, dialogId is different.");
            return;
        }
        if (audioResult == null) {
            L.e(TAG, "sendLEAudioResult error, audioResult is null.");
            return;
        }
        handleAudioResultByType(audioResult);
        sendAudioResultSubpackage();
    }

    /**
     * An empty token or md5 fails with 205202. Otherwise the encoded token is split by
     * getAudioPacketMaxSize and the first packet is sent; case 54 sends the rest one per status 1
     * reply.
     */
    @Override
    public void sendLEAudioToken(String md5Token, String token, ActionResponse<Boolean> sendAudioTokenDeliveryResponse) {
        this.sendAudioTokenDeliveryResponse = sendAudioTokenDeliveryResponse;
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(md5Token)) {
            superSendAudioTokenDeliveryResultError(205202, "PARAM_ERROR");
            L.e(TAG, "sendLEAudioToken error, token is empty:" + TextUtils.isEmpty(token) + ",md5Token is empty:" + TextUtils.isEmpty(md5Token));
            return;
        }
        byte[] data = AudioDataCodec.encodeToken(md5Token, token);
        if (data != null) {
            mLESendAudioTokenMultiPacketHelper = new MultiPacketHelper.Builder().setPacketMaxSize(getAudioPacketMaxSize()).setData(data).build();
            sendLEAudioTokenSubpackage();
        }
    }

    /**
     * Sends the next token packet as command 54, re-arming message 115. As with the result
     * packets, a null packet is still sent as an empty payload.
     */
    public void sendLEAudioTokenSubpackage() {
        if (mLESendAudioTokenMultiPacketHelper == null) return;
        byte[] dataBytes = mLESendAudioTokenMultiPacketHelper.nextPacket();
        L.i(TAG, "sendLEAudioTokenSubpackage, subpackage size = " + (dataBytes == null ? "null" : dataBytes.length));
        mHandler.removeMessages(115);
        mHandler.sendEmptyMessageDelayed(115, 10000L);
        sendDataToDevice(54, dataBytes, 5, new LoggingXResponse(TAG) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                superSendAudioTokenDeliveryResultError(205200, "SEND_COMMAND_ERROR");
            }
        });
    }

    /**
     * Cancels the timeout first and re-arms it only when receiveStatus is 1, meaning more pieces
     * are expected. The reply frame is sent only when it is exactly 13 bytes; any other length
     * sends nothing.
     */
    public void sendSubcontractReplyFrame(AbsSubcontractReps reps, int libCommand, int timeoutLibCommand) {
        if (reps == null) return;
        mHandler.removeMessages(timeoutLibCommand);
        if (reps.receiveStatus == 1) {
            mHandler.sendEmptyMessageDelayed(timeoutLibCommand, 10000L);
        }
        byte[] payload = reps.getReplyFrameByte();
        if (payload != null && payload.length == 13) {
            sendDataToDeviceWithNoCallback(libCommand, payload);
        }
    }


    /**
     * Same JSON-plus-zero-byte payload as sendActivateInfo, but under command 28 with cipher 5.
     * The listener is told on the write result, and case 28 only logs.
     */
    @Override
    public void sendWifiInfo(Map<String, String> info, ActionResponse<Boolean> listener) {
        super.sendWifiInfo(info, listener);
        byte[] dataBytes = ByteUtils2.stringToBytes(JSON.toJSONString(info));
        byte[] suffix = new byte[]{0};
        byte[] result = ByteUtils2.encrypt(dataBytes, suffix);
        int encryptType = 5;
        XRequest request = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCmd(28)
                .setData(result)
                .setDataLength(result.length)
                .setKey(getSecretKey(encryptType))
                .setEncryptType(encryptType)
                .setCallback(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.i(TAG, "FUN_SENDER_WIFI_INFO_2 onCommandSuccess() called");
                        if (listener != null) {
                            listener.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "FUN_SENDER_WIFI_INFO_2 onError: " + e.getMessage());
                        if (listener != null) {
                            listener.onError(205200, "SEND_COMMAND_ERROR");
                        }
                    }
                })
                .build();
        addXRequest(request);
    }

    /**
     * Sends the map as JSON with a zero byte under command 64 and cipher 2. A write failure
     * reports 205200; the device's status arrives in case 64.
     */
    @Override
    public void sendZigBeeActivateInfo(Map<String, Object> info, ActionResponse<Boolean> listener) {
        super.sendZigBeeActivateInfo(info, listener);

        byte[] bytes = ByteUtils2.stringToBytes(JSON.toJSONString(info));
        byte[] result = ByteUtils2.encrypt(bytes, new byte[]{0x00});
        XRequest request = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCmd(64)
                .setData(result)
                .setDataLength(result.length)
                .setKey(getSecretKey(2))
                .setEncryptType(2)
                .setCallback(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.i(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        superSendZigBeeActivateInfoError(205200, "SEND_COMMAND_ERROR");
                    }
                })
                .build();
        addXRequest(request);
    }

    /**
     * Sends a single zero byte under command 65 with cipher 2. The device's status is reported
     * from case 65, and a write failure reports 205200.
     */
    @Override
    public void sendZigBeeOldActivate(ActionResponse<Boolean> listener) {
        super.sendZigBeeOldActivate(listener);
        byte[] dataBytes = new byte[]{0x00};
        XRequest request = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCmd(65)
                .setData(dataBytes)
                .setDataLength(dataBytes.length)
                .setKey(getSecretKey(2))
                .setEncryptType(2)
                .setCallback(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.i(TAG, "onCommandSuccess() called");
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        superSendZigBeeOldActivateError(205200, "SEND_COMMAND_ERROR");
                    }
                })
                .build();
        addXRequest(request);
    }

    /**
     * Packs the sub-command, a type byte, the data length and the data, splits them at the bean's
     * packet size, and sends the first packet. Case 32794 sends the rest one per status 1 reply.
     */
    @Override
    public void startIotDataTransfer(DevIotDataBean data, ActionResponse<Boolean> listener) {
        super.startIotDataTransfer(data, listener);

        List<byte[]> list = new ArrayList<>();
        //子命令
        list.add(ByteUtils2.intToBytes(data.getSubCmd()));
        //类型
        byte[] type = new byte[]{(byte) data.getType()};
        list.add(type);
        //数据长度
        list.add(ByteUtils2.intToBytes(data.getData().length));
        //数据
        list.add(data.getData());
        byte[] dataBytes = ByteUtils2.stringToBytesList(list);
        mSendIOTDataToDeviceHelper = new MultiPacketHelper.Builder().setPacketMaxSize(data.getPacketMaxSize()).setData(dataBytes).build();
        sendIOTDataSubpackage();
    }

    @Override
    public void startV4DataChannel(int libV4Command) {
        L.i(TAG, "[DATA_CHANNEL] startV4DataChannel,type:" + libV4Command);
        // App-requested channels go through startDataChannel with requestDeviceSend false, so they
        // fail with CHANNEL_ON_USING when a channel is already running.
        startDataChannel(libV4Command, false);
    }

    @Override
    public void stopDataChannel() {
    }

    /**
     * Only sets the cancel flag, and only when a transfer is running and the given id matches the
     * current file. The next reply in cases 112 to 114, or the next send, then reports 205157. Any
     * other call reports 205155 at once.
     */
    @Override
    public void stopFileTransfer(FileTransferInfo fileTransferInfo) {
        L.i(TAG, "stop fileTransfer");
        //正在传输并且id相同
        if (mIsFileTransfering.get() && fileTransferHelper != null && (fileTransferHelper.fileInfo != null)
                && fileTransferInfo != null &&
                (fileTransferInfo.getFileId() == fileTransferHelper.fileInfo.getFileId())) {
            needStopFileTransfer.set(true);
        } else {
            superSendFileTransferError(205155, "CODE_SDK_FILE_TRANSFER_CANCEL_ERROR");
        }
    }

    /**
     * Command 5 with an empty payload and key 5. The callback fires on the write result; case 5
     * only logs the device's status.
     */
    @Override
    public void unbindDevice(final ActionResponse<Boolean> response) {
        byte data[] = new byte[0];
        XRequest request = new BleRequestBuilder.RequestBuilder()
                .setSn(0)
                .setCmd(5)
                .setData(data)
                .setDataLength(data.length)
                .setMtu(mGattMTU)
                .setKey(getSecretKey5())
                .setEncryptType(5)
                .setCallback(new XResponse() {
                    @Override
                    public void onCommandSuccess() {
                        L.i(TAG, "onCommandSuccess() called");
                        if (response != null) {
                            response.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        if (response != null) {
                            response.onError(205200, "SEND_COMMAND_ERROR");
                        }
                    }
                })
                .build();
        addXRequest(request);
    }
}
