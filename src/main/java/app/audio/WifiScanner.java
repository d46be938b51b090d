/*
 * Wraps WifiManager to check Wi-Fi and location state, start scans, read results and join a
 * network, and turns Wi-Fi broadcasts into numeric state codes for a single listener.
 * registerReceiver picks which broadcasts are heard, the receiver maps them to codes, and
 * notifyState passes them on. connectToNetwork finds or builds a WifiConfiguration through
 * findConfiguration and configureSecurity and then enables it. Access to scan results depends on
 * fine location permission and, from Android 6, on the location setting. release drops the
 * context, so receiver registration and connecting stop working after it.
 */
package app.audio;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.List;

import app.core2.AppContext;
import app.log.Logger2;
import app.ui2.PermissionUtils;

public class WifiScanner {

    /**
     * Set to null by release; connectToNetwork and findConfiguration check for that, the receiver
     * methods need it set.
     */
    private Context context;
    /**
     * Taken from the application context in the constructor and never replaced.
     */
    private WifiManager wifiManager;
    private WifiStateListener listener;
    /**
     * Guards unregisterReceiver so that a second call or a call before registration does nothing.
     */
    private boolean receiverRegistered;

    /**
     * 构造函数
     * @param context 上下文
     */
    public WifiScanner(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * WiFi连接回调接口
     */
    public interface ConnectCallback {
        /**
         * 连接结果回调
         * @param success 是否连接成功
         */
        void onResult(boolean success);
    }

    /**
     * 根据SSID查找已配置的WiFi网络
     * @param SSID WiFi网络SSID
     * @return 匹配的WifiConfiguration或null
     */
    private WifiConfiguration findConfiguration(String SSID) {
        // From Android 6 the configured network list is read only with fine location permission;
        // without it, or after release, no match is reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context == null ||
                    context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
        }
        
        // The platform may return null here, which is treated as no match.
        List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
        if (networks == null) {
            return null;
        }
        for (WifiConfiguration network : networks) {
            // Configured SSIDs are held in double quotes, so the plain SSID is wrapped before
            // comparing; for example a network named Home is stored as "Home" with the quotes.
            if (TextUtils.equals(network.SSID, "\"" + SSID + "\"")) {
                return network;
            }
        }
        return null;
    }

    /**
     * 创建新的WiFi配置
     * @param ssid 网络名称
     * @param password 密码
     * @return WifiConfiguration配置
     */
    private WifiConfiguration createConfiguration(String ssid, String password) {
        WifiConfiguration config = new WifiConfiguration();
        configureSecurity(config, ssid, password);
        return config;
    }

    /**
     * 配置WiFi安全参数
     * @param mWifiConfig WiFi配置对象
     * @param ssid 网络名称
     * @param pwd 密码
     */
    private void configureSecurity(WifiConfiguration mWifiConfig, String ssid, String pwd) {
        // All bit sets are cleared first, so an existing configuration that is reused does not
        // keep flags from its earlier setup.
        mWifiConfig.allowedAuthAlgorithms.clear();
        mWifiConfig.allowedGroupCiphers.clear();
        mWifiConfig.allowedKeyManagement.clear();
        mWifiConfig.allowedPairwiseCiphers.clear();
        mWifiConfig.allowedProtocols.clear();
        mWifiConfig.SSID = "\"" + ssid + "\"";
        // A non-empty password gives WPA-PSK with both TKIP and CCMP allowed and the SSID marked
        // hidden; TextUtils.isEmpty also treats null as empty.
        if (!TextUtils.isEmpty(pwd)) {
            mWifiConfig.preSharedKey = "\"" + pwd + "\"";
            mWifiConfig.hiddenSSID = true;
            mWifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            mWifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            mWifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            mWifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            mWifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            mWifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            mWifiConfig.status = WifiConfiguration.Status.ENABLED;
        } else {
            // With no password the network is set up as open, with no key management.
            mWifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
    }

    /**
     * 检查位置服务是否开启
     * @return 位置服务是否可用
     */
    public boolean isLocationEnabled() {
        try {
            // Reads the secure setting directly; 0 is LOCATION_MODE_OFF, so any other mode counts
            // as on.
            int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            Logger2.logMessage("locationMode:" + locationMode);
            return locationMode != 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 连接到指定WiFi网络
     * @param scanResult 目标网络扫描结果
     * @param callback 连接结果回调
     */
    public void connectToNetwork(ScanResult scanResult, ConnectCallback callback) {
        boolean result = false;
        // After release the callback gets false at once and the Wi-Fi state is not touched.
        if (context == null) {
            callback.onResult(false);
            return;
        }
        
        // Looked up before the current network is disabled, so a saved entry for this SSID can be
        // reused instead of adding a duplicate.
        WifiConfiguration existingConfig = findConfiguration(scanResult.SSID);
        
        // 获取当前已连接的网络
        int id = wifiManager.getConnectionInfo().getNetworkId();
        
        // 断开当前连接
        wifiManager.disableNetwork(id);
        
        String password = "";
        // Stays -1 only if neither branch sets it; addNetwork itself returns -1 when the platform
        // rejects the configuration.
        int netId = -1;
        
        // 如果已有配置，更新配置
        if (existingConfig != null) {
            // The saved entry is changed only in this object and its existing networkId is used to
            // enable it.
            configureSecurity(existingConfig, scanResult.SSID, password);
            netId = existingConfig.networkId;
        } else {
            // 创建新配置并添加
            WifiConfiguration newConfig = createConfiguration(scanResult.SSID, password);
            netId = wifiManager.addNetwork(newConfig);
        }
        Logger2.logMessage("netId:" + netId);
        // 启用网络
        result = wifiManager.enableNetwork(netId, true);
        
        // The callback runs synchronously on the caller's thread with the result of enableNetwork,
        // not with the final connection state.
        callback.onResult(result);
    }

    /**
     * 获取WiFi扫描结果列表
     * @return WiFi扫描结果列表
     */
    public List<ScanResult> getScanResults() {
        return wifiManager.getScanResults();
    }

    /**
     * 检查WiFi是否开启
     * @return WiFi是否开启
     */
    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    /**
     * 检查是否拥有访问WiFi扫描结果的必要权限和条件
     * @return 是否可以访问扫描结果
     */
    public boolean canAccessScanResults() {
        // Both conditions must hold: fine location granted and, from Android 6, the location
        // setting on.
        return PermissionUtils.hasAllPermissions(AppContext.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) && !isLocationDisabled();
    }

    /**
     * 取消WiFi广播接收器注册
     */
    public void unregisterReceiver() {
        if (receiverRegistered) {
            // Requires the context, so release calls this before clearing it.
            context.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    /**
     * 释放资源
     * 在不再需要使用WiFi扫描器时调用
     */
    public void release() {
        // Unregistering must come before the context is cleared, since unregisterReceiver needs
        // it.
        unregisterReceiver();
        context = null;
    }

    /**
     * 检查位置服务是否关闭
     * 在Android 6.0及以上版本中需要位置服务来访问WiFi信息
     * @return 位置服务是否关闭
     */
    public boolean isLocationDisabled() {
        // Below Android 6 location is never treated as disabled, whatever the setting says.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isLocationEnabled();
    }

    /**
     * 获取当前活跃的WiFi连接信息
     * @return 当前WiFi连接信息或null
     */
    public WifiInfo getActiveConnectionInfo() {
        // Returns null unless Wi-Fi is on and scan results can be accessed, so callers must handle
        // null.
        return (isWifiEnabled() && canAccessScanResults()) ? wifiManager.getConnectionInfo() : null;
    }

    /**
     * 开始WiFi扫描
     * @return 是否成功启动扫描
     */
    public boolean startScan() {
        Logger2.logMessage("startScanAP");
        // Returns whether the platform accepted the request; results arrive later as code 4 if the
        // scan broadcast is registered.
        return wifiManager.startScan();
    }

    /**
     * 设置WiFi状态监听器
     * @param listener WiFi状态监听器
     */
    public void setListener(WifiStateListener listener) {
        this.listener = listener;
    }

    /**
     * WiFi状态监听接口
     */
    public interface WifiStateListener {
        /**
         * WiFi状态变化回调 是主线程回调
         * @param extraState WiFi状态：1 WiFi不可用，2 WiFi可用，3 信号强度变化，4 扫描结果可用，5 连接断开
         */
        void onStateChanged(int extraState);
    }

    /**
     * WiFi状态广播接收器
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                // 是WIFI状态改变的广播
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    // A missing extra defaults to disabled and so is reported as code 1; enabling,
                    // disabling and unknown states send nothing.
                    int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                    switch (wifiState) {
                        case WifiManager.WIFI_STATE_DISABLED: // wifi不可用
                            Logger2.logMessage("WifiManager.WIFI_STATE_DISABLED");
                            notifyState(1);
                            break;
                        case WifiManager.WIFI_STATE_ENABLED: // wifi可用
                            Logger2.logMessage("WifiManager.WIFI_STATE_ENABLED");
                            notifyState(2);
                            break;
                        default:
                            break;
                    }
                    break;
                // 代表接入点的连接状态发生变化
                case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                    Logger2.logMessage("WifiManager.SUPPLICANT_STATE_CHANGED_ACTION");
                    SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                    // Only a change to DISCONNECTED is passed on, as code 5; every other
                    // supplicant state is only logged.
                    NetworkInfo.DetailedState detailedState = WifiInfo.getDetailedStateOf(state);
                    Logger2.logMessage("state:" + detailedState);
                    if (detailedState == NetworkInfo.DetailedState.DISCONNECTED) {
                        notifyState(5);
                    }
                    break;
                // 接入点扫描结果可用
                case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                    Logger2.logMessage("WifiManager.SCAN_RESULTS_AVAILABLE_ACTION");
                    notifyState(4);
                    break;
                case WifiManager.RSSI_CHANGED_ACTION:
                    Logger2.logMessage("WifiManager.RSSI_CHANGED_ACTION");
                    notifyState(3);
                    break;
            }
            
        }

    };

    /**
     * 通知WiFi状态变化
     * @param extraState WiFi状态
     */
    private void notifyState(int extraState) {
        if (listener == null) {
            return;
        }
        listener.onStateChanged(extraState);
    }

    /**
     * 注册WiFi广播接收器，不监听连接状态变化
     * @param onlyScanReceiver 是否监听扫描结果广播
     * @return 当前WifiScanner实例
     */
    public WifiScanner registerScanReceiver(boolean onlyScanReceiver) {
        // Never listens for supplicant changes, so code 5 cannot be sent after this registration.
        return registerReceiver(onlyScanReceiver, false);
    }

    /**
     * 注册WiFi广播接收器
     * @param onlyScanReceiver 是否监听扫描结果广播
     * @param registerSupplicantState 是否注册WiFi连接状态变化广播
     * @return 当前WifiScanner实例
     */
    public WifiScanner registerReceiver(boolean onlyScanReceiver, boolean registerSupplicantState) {
        // Unregistering first lets a new call replace the filter without a double registration.
        unregisterReceiver();
        IntentFilter mFilter = new IntentFilter();
        // State and RSSI changes are always heard, so codes 1, 2 and 3 are possible with any
        // flags.
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        if (onlyScanReceiver) {
            mFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        }
        if (registerSupplicantState) {
            mFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        }
        // No handler is given, so onReceive and the listener run on the main thread.
        context.registerReceiver(receiver, mFilter);
        receiverRegistered = true;
        return this;
    }

    /**
     * 启用指定网络ID的WiFi连接
     * Android 10 及以上不调用系统接口，直接返回true
     * @param id WiFi网络ID
     * @return 是否成功启用
     */
    public boolean enableNetwork(int id) {
        Logger2.logObjects("enableNetwork netId:", id);
        // From Android 10 the system call is skipped and true is returned whatever the id.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? wifiManager.enableNetwork(id, true) : true;
    }
}
