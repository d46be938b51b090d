/*
 * Scans for nearby devices over Bluetooth LE and lists them so the user can pick one to configure.
 * initView leaves at once with a toast when Wi-Fi scan results are unavailable or Bluetooth is
 * off; otherwise it starts a scan. Each scan result is added to the list, and a 30-second timer on
 * the main-thread handler switches to the empty state unless a result cancels it first. Picking a
 * device stops the scan and forwards the received Wi-Fi credentials, the token and the device to
 * the distribution activity, whose result decides whether this screen closes.
 */
package com.brivinor.yuismart.device.ui.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.DeviceApiHelper;
import app.audio.BluetoothScanner;
import app.audio.WifiScanner;
import app.callback.ResultCallback;
import app.log.Logger2;
import app.res3.LayoutIds;
import app.res3.StringIds;
import app.res3.ViewIds;
import app.bean.ScanDeviceBean2;
import app.ui.Consumer;
import app.ui.ThrottledClickListener;
import app.ui2.IntentBuilder;
import app.ui2.PermissionRequester;
import app.ui2.PermissionUtils;
import onboarding.PairingGuideFragment;
import wifi.ui.SavedNetworkAdapter;

import com.brivinor.lib.livi.ui.base.DialogHostActivity;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;

public class DeviceA5SelectDeviceByBluetoothActivity extends DialogHostActivity implements PermissionRequester {
    private SavedNetworkAdapter deviceAdapter;
    private BluetoothScanner bluetoothHelper;
    private WifiScanner wifiHelper;
    private RecyclerView deviceList;
    private View noDevicesView;
    private View devicesView;
    private View waitingView;
    /**
     * Bound to the main looper so the delayed showNoDevices runs on the UI thread. Every pending
     * callback on it is the no-devices timeout.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int getLayoutId() {
        return LayoutIds.ACTIVITY_SELECT_BLUETOOTH;
    }

    private ResultCallback<ScanDeviceBean2> scanCallback = new ResultCallback<ScanDeviceBean2>() {
        @Override
        public void onResult(int resultCode, String message, ScanDeviceBean2 result) {
            if (result != null) {
                Logger2.logObjects(result);
                showDevices(result);
            } else {
                toastl(message);
            }
        }
    };
    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            final int id = v.getId();
            if (id == ViewIds.START_SCAN_BUTTON) {
                startBluetoothScan();
            } else if (id == ViewIds.BLUETOOTH_MODE_BUTTON) {
                openBluetoothMode();
            }
        }
    };
    private Consumer<ScanDeviceBean2> deviceClickListener = new Consumer<ScanDeviceBean2>() {
        @Override
        public void accept(ScanDeviceBean2 device) {
            onDeviceSelected(device);
        }
    };

    /**
     * The scan is stopped before leaving so it does not keep adding devices to the list in the
     * background.
     */
    private void onDeviceSelected(ScanDeviceBean2 device) {
        stopBluetoothScan();
        Class<DeviceBluetoothDistributionActivity> targetActivity = DeviceBluetoothDistributionActivity.class;
        String ssid = getIntent().getStringExtra("wifiSsid");
        String pwd = getIntent().getStringExtra("wifiPwd");
        String token = getIntent().getStringExtra("token");
        toActivity(1, targetActivity,
                IntentBuilder.newBuilder().putStringPair("wifiSsid", ssid).putStringPair("wifiPwd", pwd)
                        .putStringPair("token", token)
                        .putParcelableValue(device).getBundle());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initView() {
        wifiHelper = new WifiScanner(this);
        bluetoothHelper = new BluetoothScanner(this);
        // Both checks happen before any view is bound or the scan starts. Returning early keeps
        // startBluetoothScan from reaching an adapter that has not been built.
        if (!wifiHelper.canAccessScanResults()) {
            toasts(StringIds.LOCATION_REQUIRED);
            finish();
            return;
        }
        if (!bluetoothHelper.isBluetoothEnabled()) {
            toasts(StringIds.BLUETOOTH_REQUIRED);
            finish();
            return;
        }
        setLightMode();
        setTitleTxt(StringIds.TITLE_SELECT_BLUETOOTH);
        waitingView = findViewById(ViewIds.WAITING_VIEW);
        devicesView = findViewById(ViewIds.DEVICES_VIEW);
        noDevicesView = findViewById(ViewIds.NO_DEVICES_VIEW);
        deviceList = findViewById(ViewIds.DEVICE_LIST);
        deviceAdapter = new SavedNetworkAdapter(this, deviceClickListener);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.setAdapter(deviceAdapter);

        setViewsClickListener(clickListener, this, ViewIds.START_SCAN_BUTTON, ViewIds.BLUETOOTH_MODE_BUTTON);
        startBluetoothScan();
    }

    private void stopBluetoothScan() {
        DeviceApiHelper.getDeviceApi().stopLeScan();
    }

    private void showWaiting() {
        Logger2.logMessage("showWait");
        setViewShow(true, waitingView);
        setViewShow(false, devicesView, noDevicesView);
    }

    private void showNoDevices() {
        Logger2.logMessage("showNoDevices");
        setViewShow(true, noDevicesView);
        setViewShow(false, waitingView, devicesView);
    }

    private void openBluetoothMode() {
        showDialog(PairingGuideFragment.class, IntentBuilder.newBuilder().putBoolean("bluetoothMode", true).getBundle());
    }

    /**
     * Restarting cancels any earlier timeout before posting a new one, so a repeated scan gets a
     * full 30 seconds.
     */
    private void startBluetoothScan() {
        deviceAdapter.setScanning(true);
        showWaiting();
        DeviceApiHelper.getDeviceApi().startLeScan(scanCallback);
        handler.removeCallbacksAndMessages(null);
        // Show the empty state if nothing is found within 30 seconds
        handler.postDelayed(this::showNoDevices, 30 * 1000);
    }

    /**
     * Each call cancels the pending timeout, so once one device arrives the empty state no longer
     * appears on its own. Every result is appended to the adapter.
     */
    private void showDevices(ScanDeviceBean2 device) {
        Logger2.logMessage("showDevices");
        handler.removeCallbacksAndMessages(null);
        setViewShow(true, devicesView);
        setViewShow(false, waitingView, noDevicesView);
        deviceAdapter.add(device);
        deviceAdapter.refresh();
    }

    @Override
    public boolean checkPermissions(int requestCode, String... permissions) {
        return PermissionUtils.requestPermissions(this, requestCode, permissions);
    }

    @Override
    public boolean shouldShowRequestPermission(String permission) {
        return PermissionUtils.shouldShowRationale(this, permission);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1:
                // Only -1 (RESULT_OK) and -2 are passed back and close this screen. Any other
                // result leaves the list open so another device can be chosen.
                if (resultCode == -1 || resultCode == -2) {
                    setResult(resultCode);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending timeout so showNoDevices cannot fire after destruction, then stops
        // the scan and releases both helpers.
        handler.removeCallbacksAndMessages(null);
        stopBluetoothScan();
        wifiHelper.release();
        bluetoothHelper.release();
    }

    @Override
    public void setTranslucentStatusBarHeight(View statusBarView) {
        StatusBarUtil.applyStatusBarHeight(this, statusBarView);
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View statusBarView) {
        StatusBarUtil.collapseStatusBarView(this, statusBarView);
    }
}
