/*
 * Drives one BLE connection attempt for the address in ConnectOptions and reports the outcome to a
 * BleActionListener. init must run first, because startAction, destroyAction and handleMessage all
 * read options. startAction reuses a live connection to the same address, or drops a connection to
 * another address. startConnect then registers statusListener, arms timeout message 100 and calls
 * connect; the response leads to onServicesFound, which checks the required characteristic/service
 * pairs and ends in onConnectSuccess or onConnectFailure. The status listener, the connect
 * response, the timeout and queryConnectStatus all read the connecting and connected flags to
 * decide whether a late event still matters.
 */
package com.tuya.sdk.bluetooth;

import android.os.Message;
import android.text.TextUtils;

import com.tuya.sdk.blelib.connect.listener.BleConnectStatusListener;
import com.tuya.sdk.blelib.connect.options.BleConnectOptions;
import com.tuya.sdk.blelib.connect.response.BleConnectResponse;
import com.tuya.sdk.blelib.connect.response.BleReadRssiResponse;
import com.tuya.sdk.blelib.model.BleGattCharacter;
import com.tuya.sdk.blelib.model.BleGattProfile;
import com.tuya.sdk.blelib.model.BleGattService;
import com.tuya.smart.android.ble.connect.ConnectOptions;
import com.tuya.smart.android.ble.connect.api.ReadRemoteRssiCallback;

import java.util.HashMap;
import java.util.List;

public class BleConnectAction extends BleAction implements BleActionListener {

    public static final String TAG = "tyble_BleConnectAction";

    /**
     * True only between startConnect and a success, failure or destroy; a connect response that
     * arrives while it is false is ignored.
     */
    public boolean connecting = false;

    public boolean connected = false;

    /**
     * Address of the current connection; it is set on success and reset to empty at each new
     * connect.
     */
    public String connectedAddress = "";

    /**
     * Counts status 32 events received while still connecting; onServicesFound passes it as the
     * second argument of onConnectSuccess.
     */
    public int retryCount = 0;

    public BleActionListener callback;
    public ConnectOptions options;
    public HashMap<String, String> serviceCharacteristics;

    public BleConnectStatusListener statusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            BleLog.d(TAG, "onConnectStatusChanged() called with: mac = [" + (mac) + "], status = [" + (status) + "], " +
                    "isConnecting = [" + (connecting) + "],isConnected =[" + connected + "]");
            switch (status) {
                case 32:
                    // Status 32 after a finished connection is reported as a disconnect; during an
                    // attempt it only increments retryCount.
                    if (!connecting && connected) {
                        onDisconnected(mac);
                    }
                    if (connecting && !connected) {
                        retryCount++;
                    }
                    break;
            }
        }
    };


    @Override
    public void startAction() {

        // queryConnectStatus runs only when connected is set. If it reports anything other than 2,
        // it has already run onDisconnected, and the code falls through to a fresh connect.
        if (connected && queryConnectStatus(connectedAddress) == 2) {
            if (TextUtils.equals(connectedAddress, options.getAddress())) {
                onConnectSuccess(options.getAddress(), 0);
                return;
            } else {
                BleLog.i(TAG, "startAction: isConnected = " + connected);
                // The listener is removed before disconnecting, so the old address's disconnect
                // does not reach onDisconnected through statusListener.
                BleManager.getInstance().getClient().unregisterConnectStatusListener(connectedAddress, statusListener);
                BleManager.getInstance().getClient().disconnect(connectedAddress);
            }
        }

        startConnect();
    }

    private void startConnect() {
        // Client-level settings: 3 connect retries with timeouts set for indices 1 to 3, and one
        // service-discovery retry with a 3000 ms timeout. The overall limit comes from
        // options.getTimeout() through message 100.
        BleConnectOptions bleConnectOptions = new BleConnectOptions.Builder()
                .setConnectRetry(3)
                .setConnectTimeout(10000)
                .setConnectTimeoutTimes(1, 8000)
                .setConnectTimeoutTimes(2, 10000)
                .setConnectTimeoutTimes(3, 16000)
                .setServiceDiscoverRetry(1)
                .setServiceDiscoverTimeout(3000)
                .setAutoConnect(options.isAutoConnect())
                .build();

        this.connecting = true;
        this.connected = false;
        this.retryCount = 0;
        this.connectedAddress = "";
        // Overall deadline for the attempt; success and failure both remove this message, so a
        // late timeout cannot fire.
        handler.sendEmptyMessageDelayed(100, options.getTimeout());

        BleManager.getInstance().getClient().registerConnectStatusListener(options.getAddress(), statusListener);
        BleManager.getInstance().getClient().connect(options.getAddress(), bleConnectOptions, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                BleLog.d(TAG, "connect onResponse code " + code);
                if (!connecting) {
                    return;
                }
                // A null profile and a profile without a service list are reported with different
                // codes.
                if (data == null) {
                    onConnectFailure(options.getAddress(), 205101, "MSG_CONN_ERROR_CONNECT_STAT");
                } else {
                    List<BleGattService> services = data.getServices();
                    if (services != null) {
                        onServicesFound(services);
                    } else {
                        onConnectFailure(options.getAddress(), 205102, "MSG_CONN_ERROR_DISCOVER_SERVICE");
                    }
                }
            }
        });
    }

    @Override
    public void destroyAction() {
        // Clearing connecting first makes any connect response still in flight return early.
        connecting = false;
        connected = false;
        retryCount = 0;
        BleManager.getInstance().getClient().unregisterConnectStatusListener(options.getAddress(), statusListener);
        BleLog.d(TAG, "destroyAction: ");
        BleManager.getInstance().getClient().disconnect(options.getAddress());
        if (serviceCharacteristics != null) {
            serviceCharacteristics.clear();
            serviceCharacteristics = null;
        }
    }


    public void init(ConnectOptions options, BleActionListener response) {
        this.callback = response;
        this.options = options;
    }

    @Override
    public void onDisconnected(String uuid) {
        // The callback is nulled after it has been told, so later events are not forwarded until
        // init is called again.
        destroyAction();
        if (callback != null) {
            callback.onDisconnected(uuid);
        }
        callback = null;

    }

    @Override
    public void onConnectSuccess(String uuid, int services) {
        this.connectedAddress = uuid;
        // Removing the timeout keeps handleMessage from reporting a failure after success.
        handler.removeMessages(100);
        connecting = false;
        connected = true;
        BleLog.d(TAG, "onConnectSuccess: response" + callback);
        if (callback != null) {
            callback.onConnectSuccess(uuid, services);
        }
    }

    /**
     * 连接 失败
     *
     * @param uuid 设备地址
     * @param code 错误码
     * @param msg  错误文本描述
     */
    @Override
    public void onConnectFailure(String uuid, int code, String msg) {
        handler.removeMessages(100);
        connecting = false;
        connected = false;
        retryCount = 0;
        if (callback != null) {
            callback.onConnectFailure(uuid, code, msg);
        }
    }

    /**
     * Forwards the client's RSSI read result, treating code 0 as success.
     */
    public void readRssi2(String uuid, ReadRemoteRssiCallback rssiCallback) {
        BleManager.getInstance().getClient().readRssi(uuid, new BleReadRssiResponse() {
            @Override
            public void onResponse(int code, Integer data) {
                if (rssiCallback != null) {
                    rssiCallback.onResult(code == 0, data);
                }
            }
        });
    }

    /**
     * 验证UUID设置
     */
    private void onServicesFound(List<BleGattService> services) {
        BleLog.i(TAG, "discoverServices...");
        List<ConnectOptions.TuyaUUID> serviceList = options.getServiceList();
        List<ConnectOptions.TuyaUUID> notifyList = options.getNotifyList();
        // Maps each characteristic UUID to the UUID of its service; if the same characteristic
        // appears under two services, the later one wins.
        serviceCharacteristics = new HashMap<>();
        for (BleGattService service : services) {
            String serviceUUID = service.getUUID().toString();
            List<BleGattCharacter> characterList = service.getCharacters();
            for (BleGattCharacter character : characterList) {
                String characterUUID = character.getUuid().toString();
                serviceCharacteristics.put(characterUUID, serviceUUID);
            }
        }
        boolean noneUUID = false;
        // Only entries marked force are checked. Example: a forced entry with characteristic C and
        // service S passes only if C was found under S. If C is missing, get returns null, which
        // never equals S, and the attempt fails with 205103.
        for (ConnectOptions.TuyaUUID tuyaUUID : serviceList) {
            if (!tuyaUUID.force) {
                continue;
            }
            String expectedService = tuyaUUID.service.toString();
            String actualService = serviceCharacteristics.get(tuyaUUID.character.toString());
            if (!TextUtils.equals(actualService, expectedService)) {
                noneUUID = true;
                break;
            }
        }

        for (ConnectOptions.TuyaUUID tuyaUUID : notifyList) {
            if (!tuyaUUID.force) {
                continue;
            }
            String expectedService = tuyaUUID.service.toString();
            String actualService = serviceCharacteristics.get(tuyaUUID.character.toString());
            if (!TextUtils.equals(actualService, expectedService)) {
                noneUUID = true;
                break;
            }
        }

        if (!noneUUID) {
            BleLog.i(TAG, "initRemoteDeviceData ... send CONNECT_DISCOVER_SERVICE");
            onConnectSuccess(options.getAddress(), retryCount);
        } else {
            BleLog.e(TAG, "initRemoteDeviceData ... data error.");
            onConnectFailure(options.getAddress(), 205103, "MSG_CONN_ERROR_SERVICE_NOT_MATCH");
        }
    }

    public HashMap<String, String> getServiceCharacteristics() {
        return serviceCharacteristics;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 100) {
            // With autoConnect, the timeout reports nothing and the attempt stays open; without
            // it, a failure is reported and the link is dropped.
            if (!options.isAutoConnect()) {
                onConnectFailure(options.getAddress(), 205105, "MSG_CONN_ERROR_CONNECT_TIMEOUT");
                BleManager.getInstance().getClient().disconnect(options.getAddress());
            }
        }
        return super.handleMessage(msg);
    }

    /**
     * Besides returning the client's status, it treats the connection as lost when connected is
     * set but the status is not 2, which runs onDisconnected and clears the callback.
     */
    public int queryConnectStatus(String uuid) {
        int connectStatus = BleManager.getInstance().getClient().getConnectStatus(uuid);
        if (connected && connectStatus != 2) {
            onDisconnected(options.getAddress());
        }
        return connectStatus;
    }
}
