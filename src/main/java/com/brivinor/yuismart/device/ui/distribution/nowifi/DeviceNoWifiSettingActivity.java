/*
 * Collects a Wi-Fi name and password and passes them, with the caller's "modelName", to an A8
 * access-point guide (model 0) or an A5 guide (any other model). For non-zero models, updateInfo
 * runs on every resume and, for model 1, on every Bluetooth state change. It checks location
 * permission, then the location service, then Bluetooth, in that order. It shows a tip plus one
 * prompt for the first check that fails. Flags for requested, pending and dismissed prompts decide
 * whether to ask the system again, show a dialog, or stay quiet. When the guide returns OK or -2,
 * that code is passed back to this screen's caller and the screen closes.
 */
package com.brivinor.yuismart.device.ui.distribution.nowifi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.yuismart.device.ui.distribution.DeviceA5GuideActivity;
import com.brivinor.yuismart.device.ui.distribution.DeviceA8ApGuideActivity;

import app.audio.BluetoothScanner;
import app.audio.WifiScanner;

import app.res3.LayoutIds;
import app.res3.StringIds;
import app.res3.ViewIds;

import app.dialog.MessageDialog2;

import app.ui.ThrottledClickListener;

import app.ui2.IntentBuilder;
import app.ui2.PermissionRequester;
import app.ui2.PermissionUtils;

import app.log.Logger2;

import scan.ScanResult2;

import launcher.BrowserLauncher;

public class DeviceNoWifiSettingActivity extends BaseActivity implements PermissionRequester {

    private EditText ssidEdit;
    private EditText passwordEdit;
    private TextView tipText;
    private WifiScanner locationHelper;
    private BluetoothScanner bluetoothHelper;
    /**
     * Set once the system location request has been issued. After that, updateInfo shows the
     * explanation dialog instead of asking again. openLocationPermissionSetting clears it when a
     * rationale may still be shown, so the next call asks the system again.
     */
    private boolean locationPermissionRequested;
    /**
     * True from checkPermissions(1, ...) until onRequestPermissionsResult with code 1. It blocks
     * every location prompt while the system dialog is up, because closing that dialog resumes the
     * activity and runs updateInfo again.
     */
    private boolean locationPermissionPending;
    private MessageDialog2 locationPermissionDialog;
    /**
     * Set by the dialog's positive button; from then on the location dialog is never shown again
     * for this activity instance.
     */
    private boolean locationPermissionDismissed;
    /**
     * Set by the positive button of the location-service dialog; until then the dialog reappears
     * on every updateInfo that finds location disabled.
     */
    private boolean serverDialogConfirmed;
    private MessageDialog2 locationServerDialog;
    private boolean bluetoothDialogDismissed;
    /**
     * Read from the "model" extra, defaulting to 0. Only 1 creates bluetoothHelper, so Bluetooth
     * checks happen only for that value. Any non-zero value still runs the location checks in
     * updateInfo.
     */
    private int deviceModel;
    private boolean bluetoothPermissionRequested;
    private boolean bluetoothPermissionPending;
    private MessageDialog2 bluetoothDialog;
    /**
     * Limits the enable attempt to one per activity instance, so declining it does not bring the
     * prompt back on every resume.
     */
    private boolean bluetoothEnableRequested = false;
    // 监听器
    private BluetoothScanner.BluetoothScanListener bluetoothListener = new BluetoothScanner.BluetoothScanListener() {
        @Override
        public void onStateChanged(int state) {
            updateInfo();
        }

        @Override
        public void onDeviceFound(ScanResult2 result) {}
    };

    /**
     * Returns early when there is no scanner, Bluetooth is already on, or an attempt was already
     * made. The flag is set before the call, so even a failed attempt is not retried.
     */
    private void enableBluetooth() {
        if (bluetoothHelper == null) {
            return;
        }
        // 已经开启了
        if (bluetoothHelper.isBluetoothEnabled()) {
            return;
        }
        // 申请过
        if(bluetoothEnableRequested){
            return;
        }
        bluetoothEnableRequested = true;
        // 没有申请过就开启蓝牙
        if (!bluetoothHelper.enableBluetooth()) {
            toasts("Bluetooth Turn on Fail");
        }
    }

    /**
     * Same scheme as showLocationPermissions, using request code 2 for BLUETOOTH_CONNECT. The
     * first call asks the system; later calls show the dialog until its positive button sets
     * bluetoothDialogDismissed.
     */
    private void showBluetoothPermissionDialog() {
        if (bluetoothPermissionPending) {
            return;
        }
        if (bluetoothPermissionRequested) {
            if (bluetoothDialogDismissed) {
                // 已取消提示
            } else {
                if (bluetoothDialog == null) {
                    bluetoothDialog = new MessageDialog2(this)
                            .setTitleRes(StringIds.bluetoothNotEnabled)
                            .setPositiveButton(null, this::dismissBluetoothDialog)
                            .setNegativeButton(getString( StringIds.cancel), this::openBluetoothSettings);
                    bluetoothDialog.setCancelable(false);
                }
                bluetoothDialog.show();
            }
        } else {
            this.bluetoothPermissionRequested = true;
            bluetoothPermissionPending = true;
            checkPermissions(2, Manifest.permission.BLUETOOTH_CONNECT);
        }
    }

    /**
     * Negative-button handler of the location dialog. If the system still allows a rationale,
     * asking again can work, so it clears the requested flag and re-requests. Otherwise only the
     * app settings page can grant the permission.
     */
    private void openLocationPermissionSetting(View view) {
        if (shouldShowRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationPermissionRequested = false;
            showLocationPermissions();
        } else {
            BrowserLauncher.openAppSettings(this);
       }
    }

    private void dismissLocationPermissionDialog(View view) {
       locationPermissionDismissed = true;
    }

    private void showLocationPermissions() {
        if (locationPermissionPending) {
            return;
        }
        if (locationPermissionRequested) {
            if (locationPermissionDismissed) {
                // 取消了
            } else {
               if (locationPermissionDialog == null) {
                   locationPermissionDialog = new MessageDialog2(this)
                           .setTitleRes(StringIds.locationPermission)
                           .setPositiveButton(null, this::dismissLocationPermissionDialog)
                           .setNegativeButton(getString(StringIds.cancel), this::openLocationPermissionSetting);
                   locationPermissionDialog.setCancelable(false);
               }
               locationPermissionDialog.show();
            }
        } else {
            // 没有请求过就去请求
            this.locationPermissionRequested = true;
            // 当前正在等待回调
            this.locationPermissionPending = true;
            checkPermissions(1, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Has no pending flag. Each updateInfo that finds location off shows the same dialog again
     * until its positive button is pressed; the negative button opens the system location
     * settings.
     */
    private void showLocationServerDialog() {
        if (serverDialogConfirmed) {
            // 已经提示过了
        } else {
            if (locationServerDialog == null) {
                locationServerDialog = new MessageDialog2(this)
                        .setTitleRes(StringIds.locationServiceOff)
                        .setPositiveButton(null, v -> serverDialogConfirmed = true)
                        .setNegativeButton(getString( StringIds.cancel), v-> BrowserLauncher.openLocationSettings(this));
                locationServerDialog.setCancelable(false);
            }
           locationServerDialog.show();
        }
    }

    /**
     * For model 1 with a Bluetooth adapter, a toast stops navigation if location permission is
     * missing, location is off, or Bluetooth is off. Model 1 without an adapter, and every other
     * model, go straight to the guide. Empty SSID or password text is passed on as is.
     */
    private void toGuide() {
        String ssid = ssidEdit.getText().toString();
        String pwd = passwordEdit.getText().toString();
        if (deviceModel == 1) {
            // 支持蓝牙的
            if (bluetoothHelper.hasAdapter()) {
                // 检查权限
                if (!checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    toasts(StringIds.locationPermission);
                    return;
                }
                // 检查位置信息
                if (locationHelper.isLocationDisabled()) {
                    toasts(StringIds.locationServiceOff);
                    return;
                }
                // 检查蓝牙
                if (bluetoothHelper.hasAdapter() && !bluetoothHelper.isBluetoothEnabled()) {
                    toasts(StringIds.bluetoothNotEnabled);
                    return;
                }
            }
        }
        // Request code 1 is the one onActivityResult checks.
        toActivity(1, deviceModel == 0 ? DeviceA8ApGuideActivity.class : DeviceA5GuideActivity.class,
                IntentBuilder.newBuilder()
                .putStringPair("wifiSsid", ssid)
                .putStringPair("wifiPwd", pwd)
                .putBoolean("noWifiAction", Boolean.TRUE)
                .putStringPair("modelName", getIntent().getStringExtra("modelName"))
                .getBundle());
    }

    /**
     * Stops at the first failing check, so Bluetooth is only looked at once location permission
     * and service are fine. Example: permission granted, location on, Bluetooth off, connect
     * permission held gives the tip bluetoothNotEnabled and one enableBluetooth attempt.
     */
    private void updateInfo() {
       if (deviceModel == 0) {
           // A8 无需检查
           return;
       }
        if (!checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // 检查位置信息
            setViewShow(true, tipText);
            tipText.setText(StringIds.locationPermission);
            showLocationPermissions();
        } else if (locationHelper.isLocationDisabled()) {
            // 检查位置信息
            setViewShow(true, tipText);
            tipText.setText(StringIds.locationServiceOff);
            showLocationServerDialog();
        } else {
            // The null check matters because bluetoothHelper exists only when deviceModel is 1.
            if (bluetoothHelper != null && bluetoothHelper.hasAdapter() && !bluetoothHelper.isBluetoothEnabled()) {
                Logger2.logMessage("\u84dd\u7259\u672a\u5f00\u542f");
                // 检查蓝牙
                setViewShow(true, tipText);
                tipText.setText(StringIds.bluetoothNotEnabled);
                // 检查蓝牙权限
                if (!bluetoothHelper.hasConnectPermission()) {
                    Logger2.logMessage("\u8bf7\u6c42\u5f00\u542f\u84dd\u7259\u6743\u9650");
                    showBluetoothPermissionDialog();
                } else {
                    Logger2.logMessage("\u5f00\u542f\u84dd\u7259");
                    enableBluetooth();
                }
            } else {
                setViewShow(false, tipText);
            }
        }
    }

    private void dismissBluetoothDialog(View view) {
        bluetoothDialogDismissed = true;
    }

    private void openBluetoothSettings(View view) {
        // 打开蓝牙设置
        BrowserLauncher.openBluetoothSettings(this);
    }

    /**
     * Throttled so rapid taps on Next do not start the guide more than once per throttle window.
     */
    private ThrottledClickListener clickListener =  new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();
            if (id == ViewIds.helpLink) {
                BrowserLauncher.openBrowser(getContext());
            } else if (id == ViewIds.nextButton) {
                toGuide();
            }
        }
    };


    @Override
    public void cancelTranslucentStatusBarHeight(View viewById) {
        StatusBarUtil.collapseStatusBarView(this, viewById);
    }

    @Override
    public boolean checkPermissions(int code, String... permissions) {
        return PermissionUtils.requestPermissions(this, code, permissions);
    }

    /**
     * Unlike the two-argument overload, this only tests the grant and never shows a system
     * request.
     */
    public boolean checkPermissions(String... permissions) {
        return PermissionUtils.hasPermissionsFor(this, permissions);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.noWifiLayout;
    }

    @Override
    public void initView() {
        setLightMode();
        setTitleTxt(StringIds.noWifiSettingTitle);
        // Must be read before the helpers below, because it decides whether a Bluetooth scanner is
        // created.
        deviceModel = getIntent().getIntExtra("model", 0);
        ssidEdit = findViewById(ViewIds.ssidInput);
        passwordEdit = findViewById(ViewIds.passwordInput);
        passwordEdit.setTag(ViewIds.inputTag, Integer.valueOf(8));
        tipText = findViewById(ViewIds.tipText);
        View nextButton = findViewById(ViewIds.nextButton);
        combineViewEnabled(nextButton, ssidEdit, passwordEdit);
        setViewsClickListener(clickListener, this, ViewIds.helpLink, nextButton);
        locationHelper = new WifiScanner(this);
        if (deviceModel == 1) {
            bluetoothHelper = new BluetoothScanner(this).startStateMonitoring();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Both OK and -2 from the guide are forwarded unchanged to this screen's caller, and
            // this screen is finished so the flow does not return to it.
            if (resultCode == Activity.RESULT_OK || resultCode == -2) {
               setResult(resultCode);
               finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No null check is needed because initView always creates locationHelper.
        locationHelper.release();
        if (bluetoothHelper != null) {
            bluetoothHelper.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bluetoothHelper != null) {
            bluetoothHelper.setListener(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the pending flags are cleared; the grant result is not read here. The next
        // updateInfo, for example the one from onResume, checks the permission again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
           locationPermissionPending = false;
        } else if (requestCode == 2) {
            bluetoothPermissionPending = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateInfo();
        if (bluetoothHelper != null) {
            bluetoothHelper.setListener(bluetoothListener);
        }
    }

    @Override
    public void setTranslucentStatusBarHeight(View viewById) {
        // 获取状态栏目高度。
        StatusBarUtil.applyStatusBarHeight(this, viewById);
    }

    @Override
    public boolean shouldShowRequestPermission(String permissions) {
        return PermissionUtils.shouldShowRationale(this, permissions);
    }
}
