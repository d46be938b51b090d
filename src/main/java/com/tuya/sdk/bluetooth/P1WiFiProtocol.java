/*
 * Runs a Bluetooth Wi-Fi provisioning exchange for one device connection. After device info is
 * fetched, it waits two seconds and sends an E0 frame holding a fresh random nonce encrypted under
 * defaultKey. The device's E0 reply is decrypted, XORed with that nonce and merged with defaultKey
 * to form realKey, and connection success is reported a second later. sendActivateInfo then sends
 * the Wi-Fi details as JSON encrypted under realKey, so it depends on the E0 reply having been
 * handled first. The device's E1 reply resolves the stored callback. Outgoing frames are written
 * in chunks one at a time, and incoming notifications are reassembled in queue until remindLength
 * is used up.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.bean.DpsCombine;
import com.tuya.sdk.ble.core.bean.DpsQueryDp;
import com.tuya.sdk.ble.core.protocol.api.ActionResponse;
import com.tuya.sdk.ble.core.protocol.entity.ConnectRsp;
import com.tuya.sdk.ble.core.protocol.entity.DevRequest;
import com.tuya.smart.android.ble.connect.ConnectBuilder;
import com.tuya.smart.android.ble.connect.ConnectOptions;
import com.tuya.smart.android.ble.connect.request.XRequest;
import com.tuya.smart.android.ble.connect.request.XResponse;
import com.tuya.smart.android.common.utils.L;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class P1WiFiProtocol extends AbsProtocolDelegate {

    public static final String TAG = "tyble_P1WiFiProtocol";
    /**
     * Nonce from the latest E0 request; it is static, so it is shared across instances and is read
     * back when the reply is XORed.
     */
    public static byte[] app_Random = new byte[6];
    public static byte[] defaultKey = new byte[0];
    public ActionResponse<Boolean> sendActivateInfoResponse;
    public UUID SERVER_UUID = UUID.fromString("");
    public UUID WRITE_UUID = UUID.fromString("");
    public UUID NOTIFY_UUID = UUID.fromString("");

    /**
     * Chunks of the frame being written that are still pending; replacing it in sendData drops any
     * chunks left from an earlier frame.
     */
    public List<byte[]> list;
    /**
     * Bytes still expected for the frame being reassembled; zero or less means no frame is open.
     */
    public int remindLength = 0;
    public List<byte[]> queue = new ArrayList<>();
    /**
     * Session key derived from the E0 reply and used to encrypt and decrypt E1 frames.
     */
    public byte[] realKey;

    /**
     * Writes the head chunk and removes it. It runs again from each write's success callback, so
     * only one chunk is in flight and chunks go out in order; an empty or null list ends the
     * chain.
     */
    private void forWhite() {
        if (null != list && list.size() > 0) {
            sendRequest(list.remove(0));
        }
    }

    private byte[] getXor(byte[] bytes, byte[] bytes1) {
        byte[] bytes2 = new byte[6];
        for (int i = 0; i < bytes.length; i++) {
            bytes2[i] = (byte) (bytes[i] ^ bytes1[i]);
        }
        return bytes2;
    }

    /**
     * Incoming frames carry the command type at index 3, a length in bytes 4 and 5, and the
     * payload from index 6. Frames under five bytes, or with any other type, are ignored.
     */
    private void parase(byte[] value) {
        if (value.length < 5) {
            return;
        }
        int type = value[3] & 0xFF;
        if (type == 0xE0) {
            byte[] parseBytes0 = ByteUtils2.subBytes(value, 6, ((value[4] & 0b11111111_00000000) | (value[5] & 0b11111111)));
            byte[] data = CryptoUtils.decrypt(parseBytes0, defaultKey);
            byte[] app_Sign = getXor(data, app_Random);
            // realKey is built from the XOR result followed by defaultKey, then copied into a new
            // 16-byte array.
            realKey = new byte[16];
            byte[] bytes = ByteUtils2.mergeBytes(app_Sign, defaultKey);
            ByteCopyUtils.copyBytes(bytes, realKey);
            final ConnectRsp connectRsp = new ConnectRsp();
            connectRsp.pairedSuccess = true;
            connectRsp.connectType = mConnectOpt.getConnectType();
            // The success report is delayed by 1000 ms instead of being made directly in the
            // notification path.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deviceConnectSuccess(connectRsp);
                }
            }, 1000);
        } else if (type == 0xE1) {
            byte[] parseBytes0 = ByteUtils2.subBytes(value, 6, ((value[4] & 0b11111111_00000000) | (value[5] & 0b11111111)));
            byte[] result = CryptoUtils.decrypt(parseBytes0, realKey);
            L.e(TAG, "parase 0xE1 onNotify: data = " + HexUtils2.bytesToHexString(result));
            // Success means the decrypted reply is exactly one zero byte; anything else is
            // reported as error 107. With no stored callback, neither outcome is reported.
            boolean right = Arrays.equals(result, new byte[]{0});
            if (right) {
                if (sendActivateInfoResponse != null) {
                    sendActivateInfoResponse.onSuccess(true);
                }
} else {
                if (sendActivateInfoResponse != null) {
                    sendActivateInfoResponse.onError(107, "parse not right");
                }
            }
        }
    }

    /**
     * The frame is the empty head, port 0x00, command 0xE0, the encoded payload length, the
     * encrypted nonce, and then a one-byte checksum.
     */
    private void sendConfigData() {
        byte[] port = new byte[]{0x00};
        byte[] cmdType = new byte[]{(byte) 0xE0};

        List<byte[]> list = new ArrayList<>();
        byte[] head = new byte[0];
        list.add(head);
        list.add(port);
        list.add(cmdType);
        byte[] nonce = new byte[6];
        new SecureRandom().nextBytes(nonce);
        // Stored statically so that parase can XOR the device's reply with the same nonce.
        app_Random = nonce;
        byte[] key = CryptoUtils.encrypt(app_Random, defaultKey);
        byte[] dataLen = ByteUtils2.intToBytes(key.length);
        list.add(dataLen);
        list.add(key);
        byte[] request = ByteUtils2.concatBytes(list);
        // The checksum sums the unsigned bytes and keeps the low eight bits. For example, a sum of
        // 300 gives 300 % 256 = 44, sent as 0x2C.
        int crc = 0;
        for (byte b : request) {
            crc += b & 0xFF;
        }
        byte checksum = (byte) (crc % 256);
        byte[] cmd = ByteUtils2.mergeBytes(request, new byte[]{checksum});

        L.d(TAG, "config: cmd = " + HexUtils2.bytesToHexString(cmd));
        sendData(cmd);
    }

    private void sendData(byte[] request) {
        // writes are split into packets of at most 20 bytes
        if (request.length > 20) {
            byte[][] ksd = ByteUtils2.splitBytes(request, 20);
                list = new ArrayList<>(Arrays.asList(ksd));
            forWhite();
        } else {
            sendRequest(request);
        }
    }

    /**
     * Each write goes to the write characteristic of the service. A failed write reports a
     * connection error with code -1, and no further chunks are sent.
     */
    private void sendRequest(byte[] request) {
        L.d(TAG, "sendRequest: write = " + HexUtils2.bytesToHexString(request));

        XRequest request1 = new XRequest(request, new XResponse() {
            @Override
            public void onCommandSuccess() {
                forWhite();
            }

            @Override
            public void onError(Exception e) {
                deviceConnectError(-1, "send per data Error ");
            }
        });
        request1.setServiceUuid(SERVER_UUID);
        request1.setCharacterUuid(WRITE_UUID);
        addXRequest(request1);
    }

    @Override
    public void pairDevice() {

    }

    @Override
    public byte[] getSecretKey(int sessionKeyVersion) {
        return new byte[0];
    }

    @Override
    public ConnectBuilder assembleConnectBuilder() {
        return new ConnectBuilder.Builder()
                .setAddress(mConnectOpt.getAddress())
                .addCommunicationService(new ConnectOptions.TuyaUUID(SERVER_UUID, WRITE_UUID))
                .addNotificationService(new ConnectOptions.TuyaUUID(SERVER_UUID, NOTIFY_UUID))
                .setNotifyDelegate(this)
                .setTimeout(mConnectOpt.getPhyConnectTimeout())
                .setAutoConnect(mConnectOpt.isAutoConnect())
                .setStatusChangedListener(this)
                .build();
    }

    @Override
    public boolean needRequestAuthKey() {
        // Returns false, so no auth key is requested; the E0 exchange produces the key instead.
        return false;
    }

    @Override
    public void fetchDeviceInfoRet() {
        // The two-second delay comes before the handshake starts; realKey stays unset until the E0
        // reply arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendConfigData();
            }
        }, 2000);
    }

    @Override
    public void onBusinessResult(DevRequest request, ActionResponse<Boolean> response) {

    }

    @Override
    public void onFrameReceived(UUID uuid, UUID characterUuid, byte[] value) {
        L.d(TAG, "onNotify() called with: value = [" + HexUtils2.bytesToHexString(value) + "]");
        // reassemble a frame that arrives split over several notifications
        if (value.length > 5) {
            // An E0 or E1 notification starts a new frame and discards any partial one.
            // remindLength is the computed length minus the body bytes in this notification. For
            // example, a 14-byte body and a computed length of 31 leave 17 bytes expected.
            int type = value[3] & 0xFF;
            if (type == 0xE0) {
                int dataLen = (value[4] & 0b11111111_00000000) | (value[5] & 0b11111111) + 1;
                byte[] body = ByteUtils2.subBytes(value, 6, dataLen);
                remindLength = dataLen - body.length;
                queue.clear();
                queue.add(value);
            } else if (type == 0xE1) {
                int dataLen = (value[4] & 0b11111111_00000000) | (value[5] & 0b11111111) + 1;
                byte[] body = ByteUtils2.subBytes(value, 6, dataLen);
                remindLength = dataLen - body.length;
                queue.clear();
                queue.add(value);
            } else {
                // A continuation adds its whole length to the count, header bytes included. In the
                // example above, a following 20-byte notification takes 17 to -3, which completes
                // the frame.
                if (remindLength > 0) {
                    queue.add(value);
                    remindLength -= value.length;
                }
            }
        } else {
            // Short notifications are kept only while a frame is open; with nothing expected, they
            // are dropped.
            if (remindLength > 0) {
                queue.add(value);
                remindLength -= value.length;
            }
        }
        // A completed frame is joined, parsed and then reset, so the next E0 or E1 notification
        // starts clean.
        if (remindLength <= 0 && queue.size() > 0) {
            byte[] realData = ByteUtils2.concatBytes(queue);
            queue.clear();
            parase(realData);
            remindLength = 0;
        }
    }

    @Override
    public void queryDps(DpsQueryDp dps, ActionResponse<Boolean> response) {

    }

    @Override
    public void publishDps(DpsCombine request, ActionResponse<Boolean> response) {

    }

    @Override
    public void unbindDevice(ActionResponse<Boolean> response) {

    }

    @Override
    public void resetDevice(ActionResponse<Boolean> response) {

    }

    @Override
    public void sendActivateInfo(Map<String, String> param, ActionResponse<Boolean> response) {
        // The response is stored so that the asynchronous E1 reply in parase can resolve it.
        super.sendActivateInfo(param, response);
        L.d(TAG, "start sendActivateInfo");
        ActionResponse<Boolean> sendActivateInfoResponse = response;
        this.sendActivateInfoResponse = sendActivateInfoResponse;
        String token = "";
        String ssid = "";
        String password = "";
        // With a null param, ssid, password and token stay empty strings. A missing map entry
        // yields null, and only the password is defaulted back to an empty string.
        if(param!=null){
            ssid = param.get("ssid");
            password = param.get("");
            token = param.get("token");
        }

        if (password == null) password = "";
        Map<String, String> pamraMap = new HashMap<>();
        pamraMap.put("ssid", ssid);
        pamraMap.put("passwd", password);
        pamraMap.put("token", token);
        String params = new JSONObject(pamraMap).toString();

        byte[] port = new byte[]{0x00};
        byte[] cmdType = new byte[]{(byte) 0xE1};
        List<byte[]> list = new ArrayList<>();
        list.add(new byte[0]);
        list.add(port);
        list.add(cmdType);
        byte[] bytes1 = ByteUtils2.stringToBytes(params);
        // The payload is encrypted with realKey, so the E0 handshake must have completed before
        // this call.
        byte[] bytes2 = CryptoUtils.encrypt(bytes1, realKey);
        byte[] dataLen = ByteUtils2.intToBytes(bytes2.length);
        list.add(dataLen);
        list.add(bytes2);

        byte[] request = ByteUtils2.concatBytes(list);
        int crc = 0;
        for (byte b : request) {
            crc += b & 0xFF;
        }
        byte checksum = (byte) (crc % 256);
        byte[] cmd = ByteUtils2.mergeBytes(request, new byte[]{checksum});
        sendData(cmd);
    }

}
