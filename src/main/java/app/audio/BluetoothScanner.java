/*
 * Scans for Bluetooth devices and watches adapter state, and keeps one entry per device address in
 * an ordered map. Classic discovery results arrive through the broadcast receiver, and LE results
 * arrive through the shared ScanCallback from getScanCallback, which hands each result to the main
 * thread. On both paths a listener hears about an address only the first time it is seen; after
 * that the stored entry is updated in place. State changes reach the listener as the numeric codes
 * listed on BluetoothScanListener. Call registerReceiver or startStateMonitoring before expecting
 * events, and call release last, because it drops the context.
 */
package app.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

import app.core2.AppContext;
import app.log.Logger2;
import app.timing.MainHandler;
import app.ui2.PermissionUtils;
import scan.ScanResult2;

/**
 * 蓝牙扫描器
 * 提供蓝牙设备扫描结果管理以及蓝牙状态监听功能
 * 支持经典蓝牙和BLE蓝牙设备的扫描结果管理
 */
public class BluetoothScanner {

    /**
     * Needed by registerReceiver and unregisterReceiver; release sets it to null, so neither may
     * be called after release.
     */
    private Context context;
    /**
     * Set by getScanCallback and cleared at the end of stopScan; while it is false, stopScan does
     * nothing.
     */
    private boolean scanning;
    private BluetoothScanListener listener;
    /**
     * Guards unregisterReceiver, because Android throws if a receiver that is not registered is
     * unregistered.
     */
    private boolean receiverRegistered;
    /**
     * Created lazily by getHandler on the main looper; stopScan uses it only to clear pending
     * messages.
     */
    private Handler handler;

    // 存储扫描到的设备，以设备地址为键
    private Map<String, ScanResult2> devices = new LinkedHashMap<>();

    /**
     * 蓝牙广播接收器
     * 负责处理蓝牙状态变化、设备发现等广播事件
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Runs on the main thread, because registerReceiver passes no handler, so the devices map
        // is changed on the same thread as the LE path.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // A missing state extra reads as 0, which matches none of the four cases, so
                    // nothing is reported.
                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                        case BluetoothAdapter.STATE_TURNING_OFF -> {
                            Logger2.logMessage("BluetoothAdapter.STATE_TURNING_OFF");
                            notifyState(1);
                        }
                        case BluetoothAdapter.STATE_OFF -> {
                            Logger2.logMessage("BluetoothAdapter.STATE_OFF");
                            notifyState(2);
                        }
                        case BluetoothAdapter.STATE_TURNING_ON -> {
                            Logger2.logMessage("BluetoothAdapter.STATE_TURNING_ON");
                            notifyState(3);
                        }
                        case BluetoothAdapter.STATE_ON -> {
                            Logger2.logMessage("BluetoothAdapter.STATE_ON");
                            notifyState(4);
                        }
                    }
                }
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED -> {
                    Logger2.logMessage("BluetoothAdapter.ACTION_DISCOVERY_STARTED");
                    notifyState(11);
                }
                case BluetoothDevice.ACTION_FOUND -> {
                    Logger2.logMessage("BluetoothDevice.ACTION_FOUND");
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    String name = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
                    // Devices with no name in the broadcast are skipped entirely, so they never
                    // enter the map or reach the listener.
                    if (device != null && name != null) {
                        // The RSSI, with -120 when absent, is only logged here and is not stored
                        // in the ScanResult2.
                        short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) -120);
                        Logger2.logObjects("name:", name, ", device.getAddress():", device.getAddress(), ", rssi:", rssi);
                        // The map is keyed by address, so repeat broadcasts for one device give a
                        // single entry, and LinkedHashMap keeps first-seen order.
                        ScanResult2 scanResult = devices.get(device.getAddress());
                        if (scanResult == null) {
                            scanResult = new ScanResult2(device, name);
                            devices.put(device.getAddress(), scanResult);
                            if (listener != null) { // 通知有设备
                                listener.onDeviceFound(scanResult);
                            }
                        } else {
                            // A known address only has its device object refreshed, and
                            // onDeviceFound is not called again.
                            scanResult.setDevice(device);
                        }
                    }
                }
                case BluetoothAdapter.ACTION_SCAN_MODE_CHANGED -> {
                    Logger2.logMessage("BluetoothAdapter.ACTION_SCAN_MODE_CHANGED");
                    notifyState(14);
                }
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                    Logger2.logMessage("BluetoothAdapter.ACTION_DISCOVERY_FINISHED");
                    notifyState(12);
                }
            }
        }
    };

    /**
     * 获取主线程Handler
     * 
     * @return 主线程的Handler实例
     */
    private synchronized Handler getHandler() {
        // Synchronized so that two threads calling at once still create only one Handler.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * 构造函数
     * 
     * @param context Android上下文
     */
    public BluetoothScanner(Context context) {
        this.context = context;
    }

    /**
     * 通知蓝牙状态变化
     * 
     * @param extraState 蓝牙状态代码
     */
    private void notifyState(int extraState) {
        // Every state code is dropped while no listener is set, including the 12 that stopScan
        // sends after release clears the listener.
        if (listener == null) {
            return;
        }
        listener.onStateChanged(extraState);
    }

    private ScanCallback scanCallback;

    /**
     * 获取LE蓝牙扫描回调
     * 单例模式，确保只创建一个回调实例
     * 
     * @return 蓝牙扫描回调实例
     */
    synchronized public ScanCallback getScanCallback() {
        // The callback is built once and reused, so the object passed to stopScan is the same one
        // an LE scan was started with.
        if (scanCallback == null) {
            scanCallback = new ScanCallback() {

                // Runs on the main thread through the post below. A new address is stored and
                // reported; a known one is updated through copyFrom, so references the listener
                // already holds see the new values.
                private void addOrUpdateDevice(ScanResult2 result) {
                    ScanResult2 device = devices.get(result.getDevice().getAddress());
                    if (device == null) {
                        devices.put(result.getDevice().getAddress(), result);
                        if (listener != null) {
                            listener.onDeviceFound(result);
                        }
                    } else {
                        device.copyFrom(result);
                    }
                }

                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                    // Null results or results with no device are ignored before anything is read
                    // from them.
                    if (result == null || result.getDevice() == null) {
                        return;
                    }
                    // As on the classic path, unnamed devices are filtered out.
                    if (result.getDevice().getName() == null) {
                        return;
                    }
                    // Raw advertisement bytes are null when there is no scan record. isConnectable
                    // exists only from Android O, so older versions always pass true.
                    ScanResult2 scanResult = new ScanResult2(result.getDevice(),
                            result.getRssi(),
                            result.getScanRecord() != null ? result.getScanRecord().getBytes() : null,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                                    result.isConnectable() : true, result.getScanRecord());

                    // 在主线程更新设备列表
                    MainHandler.getMainHandler().post(() -> addOrUpdateDevice(scanResult));

                }
            };
        }
        // The shared callback is only handed out to start an LE scan, so stopScan must act.
        scanning = true;
        return scanCallback;
    }

    /**
     * 检查是否有蓝牙扫描权限
     * 
     * @return 如果有蓝牙扫描权限返回true，否则返回false
     */
    public boolean hasScanPermission() {
        // Below Android 12 there is no runtime BLUETOOTH_SCAN permission, so true is returned
        // without a check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                PermissionUtils.hasAllPermissions(AppContext.getApplication(), android.Manifest.permission.BLUETOOTH_SCAN);
    }

    /**
     * 检查是否有蓝牙连接权限
     * 
     * @return 如果有蓝牙连接权限返回true，否则返回false
     */
    public boolean hasConnectPermission() {
        // Same rule as hasScanPermission, for BLUETOOTH_CONNECT.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                PermissionUtils.hasAllPermissions(AppContext.getApplication(), android.Manifest.permission.BLUETOOTH_CONNECT);
    }
    
    /**
     * 释放资源
     * <br>应在不再使用该扫描器时调用
     */
    public void release() {
        // The receiver is unregistered while the context is still set, and the listener is cleared
        // before stopScan so its state 12 reaches no one. Any exception skips the remaining steps
        // and is only printed.
        try {
            unregisterReceiver();
            setListener(null);
            stopDiscovery();
            stopScan();
            devices.clear();
            context = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消注册蓝牙广播接收器
     */
    public void unregisterReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    /**
     * 检查蓝牙是否已启用
     * 
     * @return 如果蓝牙已启用返回true，否则返回false
     */
    public boolean isBluetoothEnabled() {
        // Returns false when the device has no Bluetooth adapter.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        return adapter.isEnabled();
    }

    /**
     * 启用蓝牙
     * 
     * @return 如果成功启动蓝牙操作返回true，否则返回false
     */
    public boolean enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        // Returns the adapter's answer to the enable request; false when there is no adapter.
        return adapter.enable();
    }
    
    /**
     * 检查设备是否有蓝牙适配器
     * 
     * @return 如果设备有蓝牙适配器返回true，否则返回false
     */
    public boolean hasAdapter() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }
    
    /**
     * 停止传统蓝牙设备发现扫描
     * 
     * @return 如果成功停止扫描或已经停止返回true，否则返回false
     */
    public boolean stopDiscovery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        // Not discovering counts as success, so the result is true when discovery is already
        // stopped.
        if (!adapter.isDiscovering()) {
            return true;
        }
        return adapter.cancelDiscovery();
    }
    
    /**
     * 停止蓝牙LE设备扫描
     */
    public void stopScan() {

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }

        // Without an active LE scan, nothing is stopped and no state is sent.
        if (!this.scanning) {
            return;
        }

        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            // getScanCallback sets scanning to true as a side effect, so the reset to false at the
            // end of this method must come after this call.
            scanner.stopScan(getScanCallback());
        }
        // Code 12 is the same as ACTION_DISCOVERY_FINISHED, so a listener cannot tell an LE stop
        // from the end of classic discovery.
        notifyState(12);
        // 清理所有回调和消息
        getHandler().removeCallbacksAndMessages(null);
        // Done last, to undo the true that getScanCallback set above.
        this.scanning = false;
    }

    /**
     * 设置蓝牙扫描事件监听器
     * 
     * @param listener 扫描事件监听器
     * @return 当前BluetoothScanner实例
     */
    public BluetoothScanner setListener(BluetoothScanListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 注册蓝牙广播接收器
     * 可监听蓝牙状态变化、设备发现等事件
     * 
     * @param isScan 是否同时监听设备发现事件
     * @return 当前BluetoothScanner实例
     */
    public BluetoothScanner registerReceiver(boolean isScan) {
        // Unregistering first means repeated calls replace the filter and do not register the same
        // receiver twice.
        unregisterReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Only with isScan does the receiver also get discovery start, finish, found and scan-mode
        // broadcasts; otherwise it sees adapter on and off changes only.
        if (isScan) {
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
            intentFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        }
        context.registerReceiver(receiver, intentFilter);
        receiverRegistered = true;
        return this;
    }

    /**
     * 仅监听蓝牙状态变化
     * 
     * @return 当前BluetoothScanner实例
     */
    public BluetoothScanner startStateMonitoring() {
        // Adapter state only, so the listener can get codes 1 to 4 but never 11, 12 or 14 from
        // broadcasts.
        return registerReceiver(false);
    }

    /**
     * 蓝牙扫描监听器接口
     * 用于接收蓝牙设备扫描结果和蓝牙状态变化
     */
    public interface BluetoothScanListener {
        
        /**
         * 蓝牙状态或扫描状态发生变化时的回调
         * 
         * @param extraState 状态代码：1 蓝牙关闭中，2 蓝牙已关闭，3 蓝牙开启中，4 蓝牙已开启，
         *                   11 开始搜索，12 搜索结束，14 扫描模式变化
         */
        void onStateChanged(int extraState);

        /**
         * 发现新的蓝牙设备时的回调
         * 
         * @param scanResult 发现的设备信息
         */
        void onDeviceFound(ScanResult2 scanResult);
    }

}
