/*
 * Drives BLE connect and disconnect decisions for devices, using values from each product's config
 * metas and a caller-supplied type or action code. connectDevices filters devices by connection
 * type, gateway priority and local online state, then hands the remaining builders to the BLE
 * manager. refreshDisconnectTasks arms a per-device countdown on the main-looper handler, and
 * handleMessage turns an expired countdown into a disconnect. Each device has one DisconnectTask
 * stored in tasks, and that object is the message token, so cancelling or restarting affects only
 * that device's pending message. disconnectDevice instead cancels the countdown and posts a
 * separate 3-second disconnect.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.sdk.ble.core.business.ModuleBusiness;
import com.tuya.sdk.os.TuyaOSBLE;
import com.tuya.smart.android.ble.ITuyaBleManager;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.bean.ProductRefBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description 连接断开逻辑封装
 */

public class BleConnectHelper implements Handler.Callback {

    /**
     * Runs on the main looper with this helper as callback, so both the countdown messages and the
     * 3-second disconnect runnable execute on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * Keyed by devId, with one DisconnectTask per device; entries are created on demand and are
     * never removed here.
     */
    public ConcurrentHashMap<String, DisconnectTask> tasks = new ConcurrentHashMap<>();

    public static final String TAG = "blue_BleConnectHelper";
    public ITuyaBleManager bleManager = TuyaOSBLE.manager();

    //断开蓝牙倒计时事件--30秒
    public static final long DISCONNECT_TIMEOUT = 30000;


    //获取蓝牙连接方式
    public static int getConnectType(DeviceBean deviceBean) {
        // A missing product reference, a missing key, or any exception gives the default type 1.
        ProductRefBean productRef = deviceBean.getProductRefBean();
        if (productRef != null) {
            Map<String, Object> metas = null;
            try {
                metas = productRef.getConfigMetas();
                if (metas != null && metas.containsKey("bluetooth_connection")) {
                    String typeStr = String.valueOf(metas.get("bluetooth_connection"));
                    // Only the first character is parsed. For a value whose string form is "2,1"
                    // the result is 2, while getDisconnectType reads index 2 and gets 1; an empty
                    // string throws, is caught, and falls back to 1.
                    typeStr = typeStr.substring(0, 1);
                    return Integer.parseInt(typeStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return 1;
        }
        return 1;
    }

    //断开定时器
    private void scheduleDisconnect(final String devId) {
        // This is a plain Runnable rather than a DisconnectTask message, so cancelDisconnectTask
        // and restartDisconnectTask cannot remove it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The disconnect happens only if no DeviceRespBean is known for the device when
                // the 3 seconds expire; otherwise it is only logged.
                if (ModuleBusiness.INSTANCE.getDeviceRespBean(devId) == null) {
                    getBleManager(BleConnectHelper.this)
                            .disconnectBleDevice(Collections.singletonList(new BleConnectBuilder().setDevId(devId)));
                } else {
                    L.w(TAG, "getDeviceRespBean != null,devId = " + devId);
                }

            }
        }, 3000);
    }

    //重启断开定时器
    private void restartDisconnectTask(String devId) {
        DisconnectTask handleTask = getOrCreateTask(devId);
        L.i(TAG, "restartDisconnectHandleTask: restart devId = " + devId);
        // Removing any pending message for the same task object first means repeated calls push
        // the countdown back to a full delayMs instead of queuing several disconnects.
        handler.removeMessages(0, handleTask);
        Message message = new Message();
        message.obj = handleTask;
        message.what = 0;
        handler.sendMessageDelayed(message, handleTask.delayMs);
    }

    private void cancelDisconnectTask(String devId) {
        // This creates a task if none exists, so cancelling an unknown device still adds an entry
        // to tasks.
        DisconnectTask handleTask = getOrCreateTask(devId);
        L.i(TAG, "cancelHandleTask: devId = " + devId);
        handler.removeMessages(0, handleTask);
    }

    /**
     * 蓝牙连接状态
     */
    public static boolean isLocalOnline(String devId) {
        return TuyaOSBLE.manager().isBleLocalOnline(devId);
    }

    /**
     * 定时任务，生成任务
     */
    private synchronized DisconnectTask getOrCreateTask(String devId) {
        DisconnectTask handleTask = tasks.get(devId);
        if (handleTask == null) {
            handleTask = new DisconnectTask(devId);
            tasks.put(devId, handleTask);
        }
        return handleTask;
    }

    public int getDisconnectType(DeviceBean deviceBean) {
        ProductRefBean productRef = deviceBean.getProductRefBean();
        if (productRef != null) {
            Map<String, Object> metas = null;
            try {
                metas = productRef.getConfigMetas();
                if (metas != null && metas.containsKey("bluetooth_connection")) {
                    String typeStr = String.valueOf(metas.get("bluetooth_connection"));
                    // Reads the character at index 2; values shorter than three characters throw,
                    // are caught, and yield the default 3.
                    typeStr = typeStr.substring(2, 3);
                    return Integer.parseInt(typeStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return 3;
        }
        return 3;
    }

    public void disconnectDevice(String devId) {
        // Cancels the 30-second countdown before scheduling the 3-second disconnect, so only the
        // shorter path remains pending.
        BleTaskManager.getInstance().removeDevice(devId);
        cancelDisconnectTask(devId);
        scheduleDisconnect(devId);
    }

    public void connectDevice(String devId, int type) {
        connectDevices(Collections.singletonList(devId), type);
    }

    public void cancelDisconnectTasks(List<String> devIds) {
        if (devIds != null && devIds.size() > 0) {
            for (String devId : devIds) {
                DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
                if (deviceBean == null) {
                    continue;
                }
                // Connection type 3 is excluded, and only disconnect type 1 cancels; other devices
                // keep any pending countdown.
                int connectType = getConnectType(deviceBean);
                if (connectType == 3) {
                    continue;
                }

                int disconnectType = getDisconnectType(deviceBean);
                if (disconnectType == 1) {
                    cancelDisconnectTask(devId);
                }
            }
        }
    }

    /**
     * Synchronized so that overlapping calls cannot interleave their cancel, online-check and
     * connect steps.
     */
    public synchronized void connectDevices(List<String> devIds, int type) {
        if (devIds == null || devIds.size() == 0) {
            return;
        }

        List<BleConnectBuilder> toBeConnectedList = new ArrayList<>();
        for (String devId : devIds) {
            DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
            if (deviceBean == null) {
                continue;
            }
            int connectType = getConnectType(deviceBean);
            int gatewayPrior = getGatewayPrior(deviceBean);

            boolean availableGatewayPrior = true;
            // With gateway priority 1, the device is skipped whenever its parent device is known
            // and online; an offline or unknown parent lets it through.
            if (gatewayPrior == 1) {
                DeviceBean parentBean = ModuleBusiness.INSTANCE.getDeviceBean(deviceBean.getParentDevId());
                if (parentBean != null && parentBean.getIsOnline()) {
                    availableGatewayPrior = false;
                }
            }
            if (!availableGatewayPrior) {
                continue;
            }
            if (connectType == 1) {
                // Type 2 yields FORCE level and all others NORMAL; type 6 is the only accepted
                // type that sets direct connect to false. For example, type 6 gives NORMAL with
                // directConnect false.
                if (type == 1 || type == 2 || type == 6) {
                    BleConnectBuilder.Level level = type == 2 ? BleConnectBuilder.Level.FORCE : BleConnectBuilder.Level.NORMAL;
                    toBeConnectedList.add(new BleConnectBuilder().setDevId(devId).setLevel(level).setDirectConnect(type != 6));
                }
            } else if (connectType == 2) {
                // Connection type 2 connects only on request type 2, always as FORCE and direct.
                if (type == 2) {
                    toBeConnectedList.add(new BleConnectBuilder().setDevId(devId).setLevel(BleConnectBuilder.Level.FORCE).setDirectConnect(true));
                }
            } else if (connectType == 3) {
                // Connection type 3 connects for every request type and also registers the device
                // with BleTaskManager, which disconnectDevice later removes.
                BleConnectBuilder.Level level = type == 2 ? BleConnectBuilder.Level.FORCE : BleConnectBuilder.Level.NORMAL;
                toBeConnectedList.add(new BleConnectBuilder().setDevId(devId).setLevel(level).setDirectConnect(type != 6));
                BleTaskManager.getInstance().addDevice(devId);
            } else if (connectType == 4) {
                // Connection type 4 never queues a connection; request type 2 only stops its
                // pending disconnect countdown.
                if (type == 2) {
                    cancelDisconnectTask(devId);
                }
            }
        }

        L.i(TAG, "connectBleDeviceTask: toBeConnectedList = " + toBeConnectedList.size());
        if (toBeConnectedList.size() > 0) {
            List<BleConnectBuilder> list = new ArrayList<>();
            for (BleConnectBuilder bleTargetBean : toBeConnectedList) {
                // Every queued device has its countdown cancelled, including devices already
                // online that will not be reconnected.
                cancelDisconnectTask(bleTargetBean.getDevId());

                // Devices already locally online are dropped, so the manager is called only for
                // the rest, and not at all if none remain.
                if (!BleConnectHelper.isLocalOnline(bleTargetBean.getDevId())) {
                    list.add(bleTargetBean);
                }
            }

            L.i(TAG, "connectBleDeviceTask: realConnectList = " + list.size());
            if (list.size() > 0) {
                bleManager.connectBleDevice(list);
            }
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        Object obj = msg.obj;
        if (obj instanceof DisconnectTask) {
            DisconnectTask timeoutRunnable = (DisconnectTask) obj;
            String devId = timeoutRunnable.devId;
            // The device is disconnected only if it is still locally online when the countdown
            // fires. Every path returns false, which leaves the message to the Handler's own
            // handleMessage.
            boolean localOnline = isLocalOnline(devId);
            if (!localOnline) {
                return false;
            }
            L.i(TAG, "handleMessage: disconnect devId = " + devId);
            List<BleConnectBuilder> list = new ArrayList<>();
            list.add(new BleConnectBuilder().setDevId(devId));
            bleManager.disconnectBleDevice(list);
            return false;
        }
        return false;
    }

    public int getGatewayPrior(DeviceBean deviceBean) {
        ProductRefBean productRef = deviceBean.getProductRefBean();
        if (productRef != null) {
            Map<String, Object> metas = null;
            try {
                metas = productRef.getConfigMetas();
                if (null != metas) {
                    if (metas.containsKey("bluetooth_gateway_prior")) {
                        // The whole value is parsed, not a single character. A null value becomes
                        // "null", fails to parse, and ends in the default 0.
                        String typeStr = String.valueOf(metas.get("bluetooth_gateway_prior"));
                        if (TextUtils.isEmpty(typeStr)) {
                            return 0;
                        }
                        return Integer.parseInt(typeStr);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return 0;
        }
        return 0;
    }

    /**
     * 刷新设备断开runnable
     */
    public void refreshDisconnectTask(String devId, int action) {
        List<String> list = new ArrayList<>();
        list.add(devId);
        refreshDisconnectTasks(list, action);
    }

    /**
     * 刷新断开runnable
     */
    public void refreshDisconnectTasks(List<String> devIds, int action) {
        if (devIds == null) {
            return;
        }

        List<String> toBeRefreshedList = new ArrayList<>();
        for (String devId : devIds) {
            DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
            if (deviceBean == null) {
                continue;
            }
            String pid = deviceBean.getProductId();
            int connectType = getConnectType(deviceBean);
            if (connectType == 3) {
                continue;
            }
            int disconnectType = getDisconnectType(deviceBean);
            L.d(TAG, "refreshDisconnectBleTask: disconnectType = " + disconnectType + ", pid= " + pid + " ,name = " + deviceBean.getName());
            // Action 3 restarts devices with disconnect type 2 or 4, action 4 restarts type 1 or
            // 4, and any other combination is left alone.
            switch (disconnectType) {
                case 2:
                    if (action != 3) {
                        break;
                    }
                    toBeRefreshedList.add(devId);
                    break;
                case 1:
                    if (action != 4) {
                        break;
                    }
                    toBeRefreshedList.add(devId);
                    break;
                case 4:
                    if (action != 3 && action != 4) {
                        break;
                    }
                    toBeRefreshedList.add(devId);
                    break;
                default:
                    break;
            }
        }

        if (toBeRefreshedList.size() > 0) {
            for (String devId : toBeRefreshedList) {
                // Each restart resets that device's countdown to a full 30 seconds from now.
                restartDisconnectTask(devId);
            }
        }

    }

    /**
     * Used by the anonymous runnable in scheduleDisconnect to reach this helper's manager.
     */
    public static ITuyaBleManager getBleManager(BleConnectHelper helper) {
        return helper.bleManager;
    }

    public static class DisconnectTask {
        /**
         * Every task starts with the 30-second timeout; restartDisconnectTask reads this field for
         * its delay.
         */
        public long delayMs = DISCONNECT_TIMEOUT;
        public String devId;
        public DisconnectTask(String devId) {
            this.devId = devId;
        }
    }
}
