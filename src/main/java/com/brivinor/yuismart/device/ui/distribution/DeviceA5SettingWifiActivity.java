/*
 * Collects the Wi-Fi name and password that a device will be set up with, and first makes sure the
 * phone meets each prerequisite in turn: Wi-Fi on, fine-location permission granted, location
 * service on, and Bluetooth permitted and on. updateInfo drives the screen; it runs on every
 * resume and on every Wi-Fi or Bluetooth state change while resumed, shows the first unmet
 * prerequisite in statusText, and opens the matching dialog. Each dialog is built once and stops
 * reappearing once its positive button is pressed. Confirming calls connectWifi, which may stop
 * for Bluetooth permission requests and resume from onRequestPermissionsResult (codes 3 and 4),
 * checks the 2.4 GHz band, then opens DeviceA5GuideActivity with request code 1; an OK result from
 * there closes this screen too.
 */
package com.brivinor.yuismart.device.ui.distribution;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.ThrottledClickListener;
import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.yuismart.device.ui.distribution.nowifi.DeviceNoWifiSettingActivity;
import app.ui2.IntentBuilder;
import app.ui2.PermissionRequester;
import app.ui2.PermissionUtils;
import app.dialog.MessageDialog2;
import app.log.Logger2;
import manual.ManualLauncher;
import app.prefs.DevicePrefs;
import app.res3.LayoutIds;
import app.res3.StringIds;
import app.res3.ViewIds;
import launcher.BrowserLauncher;
import net.zennora.util.WifiSsidUtils;
import app.audio.BluetoothScanner;
import app.audio.WifiScanner;

import java.util.List;

public class DeviceA5SettingWifiActivity extends BaseActivity implements PermissionRequester {

  private EditText ssidEdit;
  private EditText passwordEdit;
  private TextView statusText;

  private WifiScanner wifiHelper;
  private BluetoothScanner bluetoothHelper;

  /**
   * Filled only when the Wi-Fi listener reports state 4; while it is null, connectWifi judges the
   * band only from the active connection.
   */
  private List<ScanResult> scanResults;

  /**
   * Makes searchWifis start at most one scan per activity instance, even though updateInfo calls
   * it on every refresh.
   */
  private boolean wifiSearchStarted = false;

  private MessageDialog2 wifiTipsDialog;
  /**
   * Set only by the tips dialog's positive button; once true, showNoWifiTips returns at once for
   * the rest of this instance.
   */
  private boolean wifiTipsDismissed;

  private MessageDialog2 locationPermissionDialog;
  private boolean locationPermissionDialogDismissed;
  /**
   * Requested means the system prompt was issued once; requesting stays true until
   * onRequestPermissionsResult gets code 1, so updateInfo calls made while the prompt is open
   * don't prompt again.
   */
  private boolean locationPermissionRequested;
  private boolean locationPermissionRequesting;

  private MessageDialog2 locationServerDialog;
  private boolean locationServerDismissed;

  private MessageDialog2 bluetoothPermissionDialog;
  private boolean bluetoothPermissionDialogDismissed;
  /**
   * Same pair as for location, tied to request code 2.
   */
  private boolean bluetoothPermissionRequested;
  private boolean bluetoothPermissionRequesting;

  private ThrottledClickListener clickListener = new ThrottledClickListener() {
    @Override public void onThrottledClick(View view) {
      int viewId = view.getId();
      if (viewId == ViewIds.helpButton) {
        ManualLauncher.open(getBaseThis(), getString(StringIds.manualName),
            getString(StringIds.manualUrl));
      } else if (viewId == ViewIds.wifiSettingButton) {
        toWifiSetting();
      } else if (viewId == ViewIds.confirmButton) {
        // Both flags false, so the Bluetooth connect and scan permissions are both checked before
        // the band check.
        connectWifi(false, false);
      } else if (viewId == ViewIds.quickConnectView) {
        // quick connect has no action
      } else if (viewId == ViewIds.noWifiButton) {
        noWifi();
      }
    }
  };

  /**
   * Limits enableBluetooth to one attempt to turn Bluetooth on per activity instance.
   */
  private boolean bluetoothTipShown = false;

  @Override public int getLayoutId() {
    return LayoutIds.settingWifi;
  }

  @Override public void initView() {
    setLightMode();
    setTitleTxt(StringIds.pageTitle);
    ssidEdit = (EditText) findViewById(ViewIds.ssidEdit);
    passwordEdit = (EditText) findViewById(ViewIds.passwordEdit);
    passwordEdit.setTag(ViewIds.maxLengthTag, 8);
    statusText = (TextView) findViewById(ViewIds.statusText);
    View connectView = findViewById(ViewIds.confirmButton);
    View quickConnectView = findViewById(ViewIds.quickConnectView);

    combineViewEnabled(connectView, new TextView[] { ssidEdit, passwordEdit });
    combineViewEnabled(quickConnectView, new TextView[] { ssidEdit, passwordEdit });

    setViewsClickListener(clickListener, this, ViewIds.helpButton, ViewIds.wifiSettingButton,
        connectView, quickConnectView, ViewIds.noWifiButton);

    ((TextView) quickConnectView).setText("Wi_Fi快连(A8设备尚未实现)");

    // The helpers live as long as the activity and are released in onDestroy; their listeners are
    // attached only between onResume and onPause.
    wifiHelper = new WifiScanner(this).registerReceiver(true, true);
    bluetoothHelper = new BluetoothScanner(this).startStateMonitoring();
  }

  @Override protected void onResume() {
    super.onResume();
    wifiHelper.setListener(wifiScanListener);
    bluetoothHelper.setListener(bluetoothListener);
    // Changes made while paused, such as in system settings, are not reported to the detached
    // listeners, so the screen is re-evaluated here on return.
    updateInfo();
  }

  @Override protected void onPause() {
    super.onPause();
    wifiHelper.setListener(null);
    bluetoothHelper.setListener(null);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    wifiHelper.release();
    bluetoothHelper.release();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1 is used both for the guide and for the no-Wi-Fi setting screen; an OK result
    // from either is passed back and this screen closes.
    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
      setResult(resultCode);
      finish();
    }
  }

  private WifiScanner.WifiStateListener wifiScanListener =
      new WifiScanner.WifiStateListener() {
        @Override public void onStateChanged(int state) {
          // State 2 closes an open tips dialog and state 4 refreshes the scan list; every state,
          // these two included, then re-runs updateInfo.
          if (state == 2) {
            if (wifiTipsDialog != null && wifiTipsDialog.isShowing()) {
              wifiTipsDialog.dismiss();
            }
          } else if (state == 4) {
            scanResults = wifiHelper.getScanResults();
          }
          updateInfo();
        }
      };

  private BluetoothScanner.BluetoothScanListener bluetoothListener =
      new BluetoothScanner.BluetoothScanListener() {
        @Override public void onStateChanged(int bluetoothState) {
          updateInfo();
        }

        @Override public void onDeviceFound(scan.ScanResult2 result) {
        }
      };

  /**
   * The dialog is not cancelable; its negative button opens Wi-Fi settings without setting
   * wifiTipsDismissed, so the dialog shows again on the next refresh if Wi-Fi is still off.
   */
  private void showNoWifiTips() {
    if (wifiTipsDismissed) {
      return;
    }
    if (wifiTipsDialog == null) {
      wifiTipsDialog = new MessageDialog2(this).setTitleRes(StringIds.noWifiTip)
          .setPositiveButton(null, view -> {
            wifiTipsDismissed = true;
          })
          .setNegativeButton(getString(StringIds.noWifiButton), view -> toWifiSetting())
          .setCancelableFlag(false);
    }
    wifiTipsDialog.show();
  }

  private void toWifiSetting() {
    BrowserLauncher.openWifiSettings(this);
  }

  private void searchWifis() {
    if (wifiSearchStarted) {
      return;
    }
    wifiSearchStarted = true;
    wifiHelper.startScan();
  }

  /**
   * The first call issues the system prompt (code 1). Later calls, made after that prompt ended
   * without a grant, show an explanation dialog instead unless it was dismissed. Its negative
   * button resets locationPermissionRequested and recurses to prompt again when a rationale may be
   * shown, otherwise it opens the permission settings.
   */
  private void showLocationPermissions() {
    if (locationPermissionRequesting) {
      return;
    }
    if (!locationPermissionRequested) {
      locationPermissionRequested = true;
      locationPermissionRequesting = true;
      checkPermissions(1, "android.permission.ACCESS_FINE_LOCATION");
    } else if (!locationPermissionDialogDismissed) {
      if (locationPermissionDialog == null) {
        locationPermissionDialog = new MessageDialog2(this)
            .setTitleRes(StringIds.locationPermissionTip)
            .setPositiveButton(null, view -> locationPermissionDialogDismissed = true)
            .setNegativeButton(getString(StringIds.cancelLabel), view -> {
              if (shouldShowRequestPermission("android.permission.ACCESS_FINE_LOCATION")) {
                locationPermissionRequested = false;
                showLocationPermissions();
              } else {
                BrowserLauncher.openPermissionSettings(this);
              }
            });
        locationPermissionDialog.setCancelable(false);
      }
      locationPermissionDialog.show();
    }
  }

  /**
   * The positive button marks the dialog dismissed for good; the negative button opens location
   * settings and leaves it able to reappear.
   */
  private void showLocationServerDialog() {
    if (locationServerDismissed) {
      return;
    }
    if (locationServerDialog == null) {
      locationServerDialog = new MessageDialog2(this).setTitleRes(StringIds.locationServerTitle)
          .setPositiveButton(null, view -> onLocationServerConfirm(view))
          .setNegativeButton(getString(StringIds.cancelLabel), view -> openLocationSettings(view));
      locationServerDialog.setCancelable(false);
    }
    locationServerDialog.show();
  }

  private void onLocationServerConfirm(View view) {
    locationServerDismissed = true;
  }

  private void openLocationSettings(View view) {
    BrowserLauncher.openLocationSettings(this);
  }

  /**
   * Same flow as showLocationPermissions, for the Bluetooth connect permission with request code
   * 2, except that the negative button always opens the app settings.
   */
  private void requestBluetoothPermission() {
    if (bluetoothPermissionRequesting) {
      return;
    }
    if (!bluetoothPermissionRequested) {
      bluetoothPermissionRequested = true;
      bluetoothPermissionRequesting = true;
      checkPermissions(2, "android.permission.BLUETOOTH_CONNECT");
    } else if (!bluetoothPermissionDialogDismissed) {
      if (bluetoothPermissionDialog == null) {
        bluetoothPermissionDialog = new MessageDialog2(this)
            .setTitleRes(StringIds.bluetoothOffTip)
            .setPositiveButton(null, view -> onBluetoothDialogDismiss(view))
            .setNegativeButton(getString(StringIds.cancelLabel), view -> openAppSettings(view));
        bluetoothPermissionDialog.setCancelable(false);
      }
      bluetoothPermissionDialog.show();
    }
  }

  private void openAppSettings(View view) {
    BrowserLauncher.openAppSettings(this);
  }

  private void onBluetoothDialogDismiss(View view) {
    bluetoothPermissionDialogDismissed = true;
  }

  /**
   * Checks run in priority order and only the first failing one is reported; for example, with
   * Wi-Fi on and location permission missing, the status shows the permission text and the
   * location service is not examined.
   */
  private void updateInfo() {
    if (!wifiHelper.isWifiEnabled()) {
      setViewShow(true, statusText);
      statusText.setText(StringIds.noWifiTip);
      showNoWifiTips();
    } else if (!checkPermissions("android.permission.ACCESS_FINE_LOCATION")) {
      setViewShow(true, statusText);
      statusText.setText(StringIds.locationPermissionTip);
      showLocationPermissions();
    } else if (wifiHelper.isLocationDisabled()) {
      setViewShow(true, statusText);
      statusText.setText(StringIds.locationServerTitle);
      showLocationServerDialog();
    } else {
      searchWifis();
      WifiInfo wifiInfo = wifiHelper.getActiveConnectionInfo();
      Logger2.logObjects("wifiInfo:",wifiInfo);
      if (WifiSsidUtils.isKnownSsid(wifiInfo)) {
        String ssid = WifiSsidUtils.getSsidWithoutQuotes(wifiInfo);
        // The SSID and its saved password are written only when the connected network differs from
        // the field, so a password typed for the same network survives repeated refreshes.
        if (!TextUtils.equals(ssidEdit.getText().toString(), ssid)) {
          ssidEdit.setText(ssid);
          passwordEdit.setText(DevicePrefs.getInstance().getWifiPassword(ssid));
        }
        // After an automatic fill the field is non-empty, so the SSID becomes read-only.
        ssidEdit.setEnabled(TextUtils.isEmpty(ssidEdit.getText()));
      }
      if (bluetoothHelper.hasAdapter()) {
        if (!bluetoothHelper.isBluetoothEnabled()) {
          //请求开启蓝牙

          Logger2.logMessage("蓝牙未开启");
          setViewShow(true, statusText);
          statusText.setText(StringIds.bluetoothOffTip);

          // Without the connect permission, turning Bluetooth on is not attempted; the method
          // returns with the status still shown.
          if(!bluetoothHelper.hasConnectPermission()) {
              Logger2.logMessage("请求开启蓝牙权限");
              requestBluetoothPermission();
              return;
          }

          Logger2.logMessage("开启蓝牙");
          enableBluetooth();
          return;
        }
        Logger2.logMessage("蓝牙已开启");
      }else{
          Logger2.logMessage("手机不支持蓝牙");
      }
      // The status line is hidden only when Wi-Fi, location and Bluetooth are all ready, or the
      // phone has no Bluetooth adapter.
      setViewShow(false, statusText);
      return;
    }
    // Reached only from the first three branches, because the last one returns; SSID editing is
    // re-enabled while a prerequisite is missing.
    ssidEdit.setEnabled(true);
  }

  /**
   * Codes 1 and 2 only clear the pending flags; the next updateInfo decides what follows. Code 3
   * resumes connectWifi skipping the connect check, and also skips the scan check when the connect
   * permission was denied. Code 4 resumes with both checks skipped, whatever the outcome.
   */
  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 1) {
      locationPermissionRequesting = false;
    } else if (requestCode == 2) {
      bluetoothPermissionRequesting = false;
    } else if (requestCode == 3) {
      if (checkPermissionsResult(grantResults)) {
        connectWifi(true, false);
      } else {
        connectWifi(true, true);
      }
    } else if (requestCode == 4) {
      connectWifi(true, true);
    }
  }

  /**
   * Returns early when Bluetooth is already on; otherwise tries once per instance and shows a
   * toast if the helper reports failure.
   */
  private void enableBluetooth() {
    if(bluetoothHelper.isBluetoothEnabled()) {
        return;
    }
    if (!bluetoothTipShown) {
      bluetoothTipShown = true;
      boolean turn_on_bluetooth = bluetoothHelper.enableBluetooth();
      if(!turn_on_bluetooth) {
        toasts("Bluetooth Turn on Fail");
      }
    }
  }

  /**
   * permit true skips the Bluetooth connect permission check and permit2 true skips the scan
   * permission check. When a check's request call returns false, the method stops and is
   * re-entered from onRequestPermissionsResult.
   */
  private void connectWifi(boolean permit, boolean permit2) {
    hideIMM();
    if (!permit) {
      if(!bluetoothHelper.hasConnectPermission()){
          Logger2.logMessage("请求开启蓝牙连接权限");
          if (!checkPermissions(3, "android.permission.BLUETOOTH_CONNECT")) {
              return;
          }
      }
    }
    if(!permit2){
      if(!bluetoothHelper.hasScanPermission()){
          Logger2.logMessage("请求开启蓝牙扫描权限");
          if (!checkPermissions(4, "android.permission.BLUETOOTH_SCAN")) {
              return;
          }
      }
    }

    String ssid = ssidEdit.getText().toString();
    String password = passwordEdit.getText().toString();

    WifiInfo wifiInfo = wifiHelper.getActiveConnectionInfo();
    boolean confirmIs2g = false;
    boolean shouldShowTips = false;
    // If the phone's current connection is on 2.4 GHz, the scan list is not consulted. Otherwise,
    // for each scan entry whose SSID equals the typed one, shouldShowTips is set, and confirmIs2g
    // is set once any such entry is 2.4 GHz. For example, an SSID seen only at 5 GHz shows the
    // mismatch toast, while an SSID absent from the scan list passes.
    if (wifiInfo != null && WifiSsidUtils.is2GhzNetwork(wifiInfo)) {
      confirmIs2g = true;
      shouldShowTips = true;
    } else if (scanResults != null) {
      for (ScanResult result : scanResults) {
        if (TextUtils.equals(ssid, result.SSID)) {
          Logger2.logMessage(result.SSID+":"+result.frequency);
          shouldShowTips = true;
          if (confirmIs2g || WifiSsidUtils.isFrequency2Ghz(result.frequency)) {
            // 一旦确认是2g，不再去保持其他变量
            confirmIs2g = true;
          }
        }
      }
    }
    if (shouldShowTips && !confirmIs2g) {
      toasts(StringIds.wifiNotMatchToast);
      return;
    }
    // The typed SSID and password go to the guide under request code 1.
    toActivity(1, DeviceA5GuideActivity.class, IntentBuilder.newBuilder()
        .putStringPair("wifiSsid", ssid)
        .putStringPair("wifiPwd", password)
        .getBundle());
  }

  /**
   * The negative button opens the no-Wi-Fi setting screen; the positive button is given no action.
   */
  private void noWifi() {
    new MessageDialog2(this).setMessageRes(StringIds.noWifiMessage)
        .setPositiveButton(null, null)
        .setNegativeButtonRes(StringIds.noWifiButtonLabel, view -> openNoWifiSetting(view))
        .show();
  }

  private void openNoWifiSetting(View view) {
    // Uses request code 1, so an OK result closes this screen as well.
    toActivity(1, DeviceNoWifiSettingActivity.class,
        IntentBuilder.newBuilder().putInt("model", 1).getBundle());
  }

  @Override public void setTranslucentStatusBarHeight(View statusBarView) {
    StatusBarUtil.applyStatusBarHeight(this, statusBarView);
  }

  @Override public void cancelTranslucentStatusBarHeight(View statusBarView) {
    StatusBarUtil.collapseStatusBarView(this, statusBarView);
  }

  /** 权限申请 **/
  @Override public boolean checkPermissions(int requestCode, String... permissions) {
    // Callers treat false as a request still pending and wait for onRequestPermissionsResult with
    // the same code.
    return PermissionUtils.requestPermissions(this, requestCode, permissions);
  }

  /** 判断权限是否拥有 **/
  public boolean checkPermissions(String... permissions) {
    return PermissionUtils.hasPermissionsFor(this, permissions);
  }

  /** 判断权限是否全部同意 **/
  public boolean checkPermissionsResult(int[] grantResults) {
    return PermissionUtils.allGranted(this, grantResults);
  }

  @Override public boolean shouldShowRequestPermission(String permission) {
    return PermissionUtils.shouldShowRationale(this, permission);
  }
}
