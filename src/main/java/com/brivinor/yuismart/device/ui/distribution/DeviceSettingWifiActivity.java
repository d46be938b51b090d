/*
 * Collects a Wi-Fi name and password for device setup and hands them to the next setup screen. On
 * each resume a state listener is attached to the scanner and updateInfo runs; it checks Wi-Fi on,
 * then fine location permission, then the location service, and shows a tip and dialog for the
 * first check that fails. Once all pass, it scans once and fills the name from the active
 * connection and the password saved for it. The listener re-runs updateInfo on every scanner state
 * change and caches scan results on status 4. toGuide checks the entered name against the
 * connection or cached results before opening the guide screen with request code 1. A RESULT_OK
 * from that screen closes this one too.
 */
package com.brivinor.yuismart.device.ui.distribution;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivinor.lib.base.life.LifeLogUtil;
import com.brivinor.lib.basex.base.ActivityNav;
import com.brivinor.lib.basex.base.FragmentHelper;
import com.brivinor.lib.basex.base.ViewFinder;
import com.brivinor.lib.livi.ui.base.ActivityNavigable;
import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.NavigationHelper;
import com.brivinor.lib.livi.ui.base.ResourceUtil;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.yuismart.device.ui.distribution.nowifi.DeviceNoWifiSettingActivity;

import app.audio.WifiScanner;

import app.api.LifeTask;

import app.bean.Result2;

import app.dialog.MessageDialog;
import app.dialog.MessageDialog2;
import app.dialog.ProgressDialogHelper;

import app.log.Logger2;

import manual.ManualLauncher;

import app.prefs.DevicePrefs;

import app.res3.LayoutIds;
import app.res3.StringIds;
import app.res3.ViewIds;

import app.router2.Module;

import launcher.BrowserLauncher;

import app.toast.ToasterProvider;
import app.toast2.ToastUtils;
import app.toast2.Toaster;

import app.ui.ThrottledClickListener;

import app.ui2.IntentBuilder;
import app.ui2.PermissionRequester;
import app.ui2.PermissionUtils;
import app.ui2.ViewUtils;

import net.zennora.util.WifiSsidUtils;

import java.util.List;

/**
 * Most members below onActivityResult forward to static helpers and pass this activity as the
 * first argument. The setup flow itself calls setViewShow, setViewsClickListener,
 * combineViewEnabled, checkPermissions, shouldShowRequestPermission, toActivity and toasts from
 * that group.
 */
public class DeviceSettingWifiActivity extends BaseActivity implements PermissionRequester {
    private EditText etWifiName;
    private EditText etPwd;
    private TextView tvTips;
    /**
     * Created in initView and released in onDestroy. Its listener is set in onResume and cleared
     * in onPause, so state callbacks reach this screen only while it is resumed.
     */
    private WifiScanner wifiDeviceHelper;

    /**
     * True from the permission request until onRequestPermissionsResult sees REQUEST_LOCATION.
     * While it is true, showLocationPermissions does nothing, so repeated updateInfo calls cannot
     * stack requests.
     */
    private boolean reqLocationPermissionsing;
    /**
     * Set by the first request. After that, a missing permission shows locationTipsDialog instead
     * of asking again, until the dialog's settings button clears the flag.
     */
    private boolean reqLocationPermissionsed;
    /**
     * A permission request code. Its result arrives in onRequestPermissionsResult, not
     * onActivityResult, so it does not clash with the activity request code 1 used there.
     */
    private static final int REQUEST_LOCATION = 1;

    // 是否已经搜索过wifi。
    private boolean searched = false;
    // 扫描到的wifi列表。
    private List<ScanResult> scanResults;

    /**
     * The three tip dialogs are built on first use and reused afterwards. Each is made
     * non-cancelable, so only its buttons close it.
     */
    private MessageDialog2 locationServerTipsDialog;
    private MessageDialog2 locationTipsDialog;
    private MessageDialog2 wifiTipsDialog;

    /**
     * Set by a dialog's positive button. Once set, that dialog is never shown again for this
     * activity instance, but updateInfo still writes the matching text into tvTips.
     */
    private boolean skipLocation;
    private boolean skipLocationServer;
    private boolean skipTipsWifi;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_device_setting_wifi;
    }

    @Override
    public void initView() {
        setLightMode();
        setTitleTxt(StringIds.title_setting_wifi);
        etWifiName = findViewById(ViewIds.et_wifi_name);
        etPwd = findViewById(ViewIds.et_pwd);
        etPwd.setTag(ViewIds.tag_length, 8);
        tvTips = findViewById(ViewIds.tv_tips);
        // 设置点击
        View guide = findViewById(ViewIds.btn_guide);
        View wifi = findViewById(ViewIds.btn_quick_connect);

        // Both action buttons are passed to ViewUtils.disableViews together with the two input
        // fields.
        combineViewEnabled(guide, etWifiName, etPwd);
        combineViewEnabled(wifi, etWifiName, etPwd);
        // View ids and View objects are mixed in one varargs call. Every click goes through the
        // throttled listener, which branches on the view id.
        setViewsClickListener(onClickListener, this, ViewIds.btn_help, ViewIds.btn_wifi_setting, guide, wifi,
                ViewIds.btn_no_wifi);

        ((TextView) wifi).setText("Wi_Fi快连(A8设备尚未实现)");

        // Built here before onResume runs, because onResume calls setListener and updateInfo on
        // this scanner.
        wifiDeviceHelper = new WifiScanner(this).registerReceiver(true, true);
    }

    /**
     * 搜索wifi热点，只搜索一次。
     */
    private void searchWifis() {
        // updateInfo calls this on every resume and state change, so the flag limits startScan to
        // one call per activity instance.
        if (searched) {
            return;
        }
        searched = true;
        wifiDeviceHelper.startScan();
    }

    private ThrottledClickListener onClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();
            if (id == ViewIds.btn_help) {
                String title = getString(StringIds.help_title);
                String msg = getString(StringIds.help_content);
                ManualLauncher.show(getBaseThis(), title, msg);
            } else if (id == ViewIds.btn_wifi_setting) {
                // wifi设置页面。
                toWifiSetting();
            } else if (id == ViewIds.btn_guide) {
                // 连接说明。
                toGuide();
            } else if (id == ViewIds.btn_no_wifi) {
                // 没有wifi。
                noWifi();
            }
        }
    };

    private void noWifi() {
        // The positive button has no action. The negative button opens the no-Wi-Fi screen with
        // request code 1, model 0 and the modelName extra copied from this activity's intent.
        new MessageDialog2(this).setMessageRes(StringIds.no_wifi_message).setPositiveButton(null, null)
                .setNegativeButtonRes(StringIds.no_wifi_confirm, v -> {
                    // 无wifi图文网络设置
                    IntentBuilder builder = IntentBuilder.newBuilder();
                    builder.putInt("model", 0);
                    builder.putStringPair("modelName", getIntent().getStringExtra("modelName"));
                    toActivity(1, DeviceNoWifiSettingActivity.class, builder.getBundle());
                }).show();
    }

    /**
     * First call: sets both flags and asks for ACCESS_FINE_LOCATION. Later calls while the
     * permission is still missing, with no request in flight and the dialog not skipped, show
     * locationTipsDialog.
     */
    private void showLocationPermissions() {
        if (reqLocationPermissionsing) {
            // 正在请求权限。
            return;
        }
        if (!reqLocationPermissionsed) {
            // 第一次获取权限。
            reqLocationPermissionsed = true;
            reqLocationPermissionsing = true;
            String[] permits = {Manifest.permission.ACCESS_FINE_LOCATION};
            checkPermissions(REQUEST_LOCATION, permits);
        } else {
            if (skipLocation) {
                return;
            }
            if (locationTipsDialog == null) {
                locationTipsDialog = new MessageDialog2(this).setTitleRes(StringIds.location_permission_tips)
                        .setPositiveButton(null, v -> {
                            skipLocation = true;
                        })
                        .setNegativeButton(getString(StringIds.go_setting), v -> {
                            // If the system can still show its prompt, clearing
                            // reqLocationPermissionsed and calling again goes straight to a new
                            // request. Otherwise the app settings page is opened so the user can
                            // grant the permission there.
                            if (shouldShowRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                // 还可以再次请求权限。
                                reqLocationPermissionsed = false;
                                showLocationPermissions();
                                return;
                            }
                            BrowserLauncher.openAppSettings(this);
                        });
                locationTipsDialog.setCancelable(false);
            }
            locationTipsDialog.show();
        }
    }

    private void showLocationServerDialog() {
        if (skipLocationServer) {
            return;
        }
        if (locationServerTipsDialog == null) {
            locationServerTipsDialog = new MessageDialog2(this).setTitleRes(StringIds.location_service_tips)
                    .setPositiveButton(null, v -> {
                        skipLocationServer = true;
                    })
                    .setNegativeButton(getString(StringIds.go_setting), v -> {
                        // Only opens the settings page. The resulting change is picked up by
                        // updateInfo on the next resume or state callback.
                        BrowserLauncher.openLocationSettings(this);
                    });
            locationServerTipsDialog.setCancelable(false);
        }
        locationServerTipsDialog.show();
    }

    private void showNoWifiTips() {
        if (skipTipsWifi) {
            return;
        }
        if (wifiTipsDialog == null) {
            // The stateListener dismisses this dialog on status 2, so it can close on its own as
            // well as through its buttons.
            wifiTipsDialog = new MessageDialog2(this).setTitleRes(StringIds.wifi_disabled_tips)
                    .setPositiveButton(null, v -> {
                        skipTipsWifi = true;
                    })
                    .setNegativeButton(getString(StringIds.open_wifi_setting), v -> {
                        toWifiSetting();
                    }).setCancelableFlag(false);
        }
        wifiTipsDialog.show();
    }

    /**
     * Decides whether to continue from the current connection or from cached scan results. If the
     * active connection passes is2GhzNetwork, both flags become true and the guide opens.
     * Otherwise each scan result whose SSID equals the typed name sets hasHz2_4, and has5Hz
     * becomes true once any of those results passes isFrequency2Ghz. Example: the name matches two
     * results, the first fails and the second passes, so has5Hz ends true and the guide opens.
     */
    private void toGuide() {
        hideIMM();

        String wifiSsid = etWifiName.getText().toString();
        String wifiPwd = etPwd.getText().toString();

        boolean hasHz2_4 = false;
        boolean has5Hz = false;

        // 获取当前连接的wifi信息。
        WifiInfo connectionInfo = wifiDeviceHelper.getActiveConnectionInfo();

        if (connectionInfo != null && WifiSsidUtils.is2GhzNetwork(connectionInfo)) {
            hasHz2_4 = true; // 已经连接2.4Ghz wifi。
            has5Hz = true;
        } else {
            // 在扫描结果中查找输入的wifi。
            if (scanResults != null) {
                for (ScanResult scanResult : scanResults) {
                    if (TextUtils.equals(wifiSsid, scanResult.SSID)) {
                        hasHz2_4 = true;
                        Logger2.logMessage(scanResult.SSID + ":" + scanResult.frequency);
                        if (has5Hz || WifiSsidUtils.isFrequency2Ghz(scanResult.frequency)) {
                            has5Hz = true;
                        }
                    }
                }
            }
        }
        // 判断wifi频率。
        if (hasHz2_4 && !has5Hz) {
            toasts(StringIds.wifi_band_unsupported);
        } else {
            IntentBuilder builder = IntentBuilder.newBuilder();
            builder.putStringPair("wifiSsid", wifiSsid);
            builder.putStringPair("wifiPwd", wifiPwd);
            builder.putStringPair("modelName", getIntent().getStringExtra("modelName"));
            // Uses the toActivity(int, Class, Bundle) overload, so the result comes back through
            // onActivityResult with request code 1.
            toActivity(1, DeviceA8ApGuideActivity.class, builder.getBundle());
        }
    }

    /**
     * Shared by the Wi-Fi settings button and the negative button of wifiTipsDialog.
     */
    private void toWifiSetting() {
        BrowserLauncher.openWifiSettings(this);
    }

    private WifiScanner.WifiStateListener stateListener = new WifiScanner.WifiStateListener() {
        @Override
        public void onStateChanged(int status) {
            // Status 2 only closes an open Wi-Fi tip dialog. Status 4 replaces the cached list
            // that toGuide searches. Every status, including these two, then re-runs updateInfo.
            if (status == 2) {
                if (wifiTipsDialog != null && wifiTipsDialog.isShowing()) {
                    wifiTipsDialog.dismiss();
                }
            } else if (status == 4) {
                // 更新扫描结果。
                scanResults = wifiDeviceHelper.getScanResults();
            }
            updateInfo();
        }
    };

    /**
     * The checks run in a fixed order and only the first failing one acts on a given call.
     * Example: with Wi-Fi off and the permission missing, only the Wi-Fi tip shows; the permission
     * is handled on a later call once Wi-Fi is on. Each failing branch enables the name field so
     * the user can type a name by hand.
     */
    private void updateInfo() {
        if (!wifiDeviceHelper.isWifiEnabled()) {
            // wifi未打开。
            setViewShow(true, tvTips);
            tvTips.setText(StringIds.wifi_disabled_tips);
            // 展示提示信息。
            showNoWifiTips();
            etWifiName.setEnabled(true);
        } else if (!checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // 判断定位权限。
            setViewShow(true, tvTips);
            tvTips.setText(StringIds.location_permission_tips);
            showLocationPermissions();
            etWifiName.setEnabled(true);
        } else if (wifiDeviceHelper.isLocationDisabled()) {
            // 判断定位服务是否关闭。
            setViewShow(true, tvTips);
            tvTips.setText(StringIds.location_service_tips);
            // 弹出提示信息。
            showLocationServerDialog();
            etWifiName.setEnabled(true);
        } else {
            // 搜索wifi。
            searchWifis();
            // 隐藏text
            setViewShow(false, tvTips);

            WifiInfo wifiInfo = wifiDeviceHelper.getActiveConnectionInfo();
            Logger2.logObjects("wifiInfo:", wifiInfo);
            // 填写当前wifi名称和已保存的密码。
            if (!WifiSsidUtils.isKnownSsid(wifiInfo)) {
                return;
            }
            String ssid = WifiSsidUtils.getSsidWithoutQuotes(wifiInfo);
            // Both fields are overwritten only when the connected SSID differs from the shown
            // name. The same network reported again by later callbacks therefore keeps a password
            // the user has edited.
            if (!TextUtils.equals(etWifiName.getText().toString(), ssid)) {
                etWifiName.setText(ssid);
                // 读取已保存的密码。
                String wifiPassword = DevicePrefs.getInstance().getWifiPassword(ssid);
                etPwd.setText(wifiPassword);
            }
            // wifi名称为空时才允许手动输入。
            etWifiName.setEnabled(TextUtils.isEmpty(etWifiName.getText()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wifiDeviceHelper.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the listener stops dialogs from being triggered in the background. onResume
        // attaches it again and calls updateInfo to pick up any changes made meanwhile.
        wifiDeviceHelper.setListener(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION) {
            // The flag is cleared whether or not the permission was granted. The outcome is read
            // again through checkPermissions in the next updateInfo.
            reqLocationPermissionsing = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        wifiDeviceHelper.setListener(stateListener);
        updateInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both launched screens use request code 1. RESULT_OK from either one is passed up and
        // closes this screen; any other result leaves it open.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // 传播到上一层关闭。
                setResult(resultCode);
                finish();
            }
        }
    }

    @Override
    public Context getContext() {
        return ActivityNav.getContextOf(this);
    }

    @Override
    public Toaster getToaster() {
        return ToasterProvider.getToaster(this);
    }

    @Override
    public boolean isApi35() {
        return StatusBarUtil.isTargetApi35(this);
    }

    public boolean isRtl() {
        return ViewUtils.isEnabledFlag(this);
    }

    @Override
    public void lifeLog() {
        LifeLogUtil.logLifeMethod(this);
    }

    /**
     * 输出生命周期log信息。
     */
    public void lifeLog(Object className) {
        LifeLogUtil.logLifeMethodOf(this, className);
    }

    @Override
    public void lifeLog(Object o, String lifeName) {
        LifeLogUtil.logDetail(this, o, lifeName);
    }

    @Override
    public void lifeLog(String lifeName) {
        LifeLogUtil.logMessage(this, lifeName);
    }

    @Override
    public Intent newIntent(Context context, Class clazz, Bundle bundle) {
        return ActivityNav.createIntent(this, context, clazz, bundle);
    }

    @Override
    public void setVisibility(View view, int visibility) {
        ViewUtils.setViewVisibility(this, view, visibility);
    }

    @Override
    public void setViewShow(View view, boolean isShow) {
        // Note the argument order: (View, boolean) goes to setViewVisibleSwapped, while (boolean,
        // View) below goes to setViewShow.
        ViewUtils.setViewVisibleSwapped(this, view, isShow);
    }

    @Override
    public void setViewShow(boolean isShow, View view) {
        ViewUtils.setViewShow(this, isShow, view);
    }

    @Override
    public void setViewShow(boolean isShow, View... views) {
        ViewUtils.setViewsVisible(this, isShow, views);
    }

    @Override
    public void setViewsClickListener(View.OnClickListener listener, ViewFinder viewFinder, Object... ids) {
        ViewUtils.setClickListenersByIds(this, listener, viewFinder, ids);
    }

    @Override
    public void setViewsClickListener(View.OnClickListener listener, View... views) {
        ViewUtils.setClickListeners(this, listener, views);
    }

    @Override
    public void setViewSelected(boolean selected, View... views) {
        ViewUtils.setViewsSelected(this, selected, views);
    }

    @Override
    public void setViewSelected(boolean selected, View view) {
        ViewUtils.setSelectedIfChanged(this, selected, view);
    }

    @Override
    public void combineViewEnabled(View combinedView, TextView... children) {
        // The two-argument form used in initView; the overload below adds an inverse flag and
        // binds enablement to input through bindEnableOnInput.
        ViewUtils.disableViews(this, combinedView, children);
    }

    @Override
    public void combineViewEnabled(boolean inverse, View combinedView, TextView... children) {
        ViewUtils.bindEnableOnInput(this, inverse, combinedView, children);
    }

    @Override
    public ActivityNavigable getBaseThis() {
        return NavigationHelper.getBaseThis(this);
    }

    @Override
    public void toast(CharSequence msg, int gravity) {
        ToastUtils.showOnToaster(this, msg, gravity);
    }

    @Override
    public void toastl(CharSequence msg) {
        ToastUtils.toastTextLong(this, msg);
    }

    @Override
    public void toasts(CharSequence msg) {
        ToastUtils.toastTextShort(this, msg);
    }

    @Override
    public void toastl(int msgId) {
        ToastUtils.toastResourceLong(this, msgId);
    }

    /**
     * toGuide passes a StringIds int, so its toast resolves here to a short resource toast.
     */
    @Override
    public void toasts(int msgId) {
        ToastUtils.toastResourceShort(this, msgId);
    }

    @Override
    public boolean checkVerifyTips(Result2 result) {
        return NavigationHelper.checkVerifyTips(this, result);
    }

    @Override
    public MessageDialog showProgressDialog() {
        return ProgressDialogHelper.showProgress(this);
    }

    @Override
    public MessageDialog showProgressDialogDo(boolean cancelable, LifeTask task) {
        return ProgressDialogHelper.showProgressWithTask(this, cancelable, task);
    }

    @Override
    public boolean toActivity(Class clazz) {
        return ActivityNav.toActivity(this, clazz);
    }

    @Override
    public boolean toActivity(int requestCode, Class clazz) {
        return ActivityNav.toActivityForResult(this, requestCode, clazz);
    }

    public boolean toActivity(int requestCode, Module module, String target) {
        return NavigationHelper.toActivityForResult(this, requestCode, module, target);
    }

    @Override
    public boolean toActivity(int requestCode, Module module, String target, Bundle bundle) {
        return NavigationHelper.toActivityForResult(this, requestCode, module, target, bundle);
    }

    @Override
    public boolean toActivity(Module module, String target) {
        return NavigationHelper.toActivity(this, module, target);
    }

    @Override
    public boolean toActivity(Module module, String target, Bundle bundle) {
        return NavigationHelper.toActivity(this, module, target, bundle);
    }

    @Override
    public boolean toActivity(Class clazz, Bundle bundle) {
        return ActivityNav.toActivityWithExtras(this, clazz, bundle);
    }

    @Override
    public boolean toActivity(int requestCode, Class clazz, Bundle bundle) {
        // Used by noWifi and toGuide; request code 1 links both to the RESULT_OK handling in
        // onActivityResult.
        return ActivityNav.toActivityForResultWithExtras(this, requestCode, clazz, bundle);
    }

    @Override
    public boolean toActivity(Intent intent) {
        return ActivityNav.toActivityIntent(this, intent);
    }

    @Override
    public boolean toActivity(int requestCode, Intent intent) {
        return ActivityNav.toActivityIntentForResult(this, requestCode, intent);
    }

    public void showFragment(int containerViewId, Fragment fragment) {
        FragmentHelper.showFragment(this, containerViewId, fragment);
    }

    @Override
    public void addFragment(int containerViewId, Fragment fragment) {
        FragmentHelper.addFragment(this, containerViewId, fragment);
    }

    public void removeFragment(Fragment fragment) {
        FragmentHelper.removeFragment(this, fragment);
    }

    public void hideFragment(Fragment fragment) {
        FragmentHelper.detachFragment(this, fragment);
    }

    @Override
    public boolean showLifeLog() {
        return LifeLogUtil.isLifeLogEnabled(this);
    }

    @Override
    public MessageDialog showProgressDialog(boolean cancelable) {
        return ProgressDialogHelper.createAndShowProgress(this, cancelable);
    }

    @Override
    public void hideProgressDialog() {
        ProgressDialogHelper.hideProgress(this);
    }

    @Override
    public void hideProgressDialog(boolean cancelable) {
        ProgressDialogHelper.dismissProgressDialog(this, cancelable);
    }

    @Override
    public int getBackgroundColor() {
        return StatusBarUtil.getWindowBackgroundColor(this);
    }

    @Override
    public FrameLayout getFlTitle() {
        return StatusBarUtil.getTitleLayout(this);
    }

    @Override
    public ImageView getIvBack() {
        return StatusBarUtil.getBackButton(this);
    }

    @Override
    public int getNavigationBarColor() {
        return StatusBarUtil.getNoneColor(this);
    }

    @Override
    public TextView getTvTitle() {
        return StatusBarUtil.getTitleView(this);
    }

    @Override
    public void setTitleBackgroundColor(int backgroundColor) {
        StatusBarUtil.setTitleBackgroundColor(this, backgroundColor);
    }

    @Override
    public int getStatusBarColor() {
        return StatusBarUtil.getNoneValue(this);
    }

    public void showBack(boolean isShow) {
        StatusBarUtil.setBackVisible(this, isShow);
    }

    @Override
    public void setTitleTxt(String title) {
        StatusBarUtil.setTitleText(this, title);
    }

    @Override
    public void setTitleTxt(int actionId) {
        StatusBarUtil.setTitleTextRes(this, actionId);
    }

    @Override
    public void setTranslucentStatusBar(boolean isDarkFont, boolean dnTranslucent) {
        StatusBarUtil.applyStatusBarStyle(this, isDarkFont, dnTranslucent);
    }

    @Override
    public void setTranslucentStatusBarHeight(View view) {
        StatusBarUtil.applyStatusBarHeight(this, view);
    }

    public void setTranslucentStatusBarAndHeight() {
        StatusBarUtil.setTranslucentDefault(this);
    }

    @Override
    public void setTranslucentStatusBarAndHeight(boolean isDarkFont, boolean dnTranslucent) {
        StatusBarUtil.setTranslucentWithHeight(this, isDarkFont, dnTranslucent);
    }

    @Override
    public void setTranslucentStatusBarHeight() {
        StatusBarUtil.setStatusBarHeightView(this);
    }

    @Override
    public void cancelTranslucentStatusBar() {
        StatusBarUtil.clearTranslucentStatusBar(this);
    }

    @Override
    public void cancelTranslucentStatusBarHeight() {
        StatusBarUtil.cancelStatusBarHeightView(this);
    }

    public void cancelTranslucentStatusBarAndHeight() {
        StatusBarUtil.cancelAllTranslucentStatusBar(this);
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View view) {
        StatusBarUtil.collapseStatusBarView(this, view);
    }

    @Override
    public int getR(String name, String defType) {
        return ResourceUtil.getResourceId(this, name, defType);
    }

    @Override
    public int getRId(String resourceName) {
        return ResourceUtil.getViewId(this, resourceName);
    }

    @Override
    public int getRLayout(String resourceName) {
        return ResourceUtil.getLayoutId(this, resourceName);
    }

    public int getRDrawable(String resourceName) {
        return ResourceUtil.getDrawableId(this, resourceName);
    }

    public int getRString(String resourceName) {
        return ResourceUtil.getStringId(this, resourceName);
    }

    @Override
    public Context getRContext() {
        return ResourceUtil.asContext(this);
    }

    @Override
    public boolean shouldShowRequestPermission(String permission) {
        // showLocationPermissions uses this to choose between asking again and opening app
        // settings.
        return PermissionUtils.shouldShowRationale(this, permission);
    }

    /**
     * Only checks the permission. updateInfo relies on its result to decide whether to ask for
     * location access.
     */
    public boolean checkPermissions(String... permission) {
        return PermissionUtils.hasPermissionsFor(this, permission);
    }

    public List checkPermissionsResult(String[] permissions, int[] grantResults) {
        return PermissionUtils.getDeniedPermissions(this, permissions, grantResults);
    }

    public boolean checkPermissionsResult(int[] grantResults) {
        return PermissionUtils.allGranted(this, grantResults);
    }

    public String checkDontTipsPermission(String[] permissions, int[] grantResults) {
        return PermissionUtils.findFirstDenied(this, permissions, grantResults);
    }

    @Override
    public boolean checkPermissions(int reqCode, String... permission) {
        // Shares its name with the check above but sends a request with reqCode.
        // showLocationPermissions ignores the returned boolean and waits for
        // onRequestPermissionsResult.
        return PermissionUtils.requestPermissions(this, reqCode, permission);
    }

    public void setViewGroupSelectedWithChild(boolean selected, ViewGroup viewGroup) {
        ViewUtils.setChildrenSelected(this, selected, viewGroup);
    }

    public void setViewsEnabled(boolean enabled, ViewFinder viewFinder, Object... ids) {
        ViewUtils.setViewsEnabled(this, enabled, viewFinder, ids);
    }

    @Override
    public void setLightModeWithStatusBar(int color) {
        StatusBarUtil.setSystemBarLight(this, color);
    }

    @Override
    public void setSystemEdge() {
        StatusBarUtil.adjustSystemBarsColor(this);
    }

    public void setLightModeWithTitle(int color, boolean keepTransparent) {
        StatusBarUtil.setStatusBarStyle(this, color, keepTransparent);
    }

    @Override
    public void setDarkStatusBarText() {
        StatusBarUtil.setLightSystemUi(this);
    }

    @Override
    public void setLightMode(int i) {
        StatusBarUtil.setStatusBarColorCompat(this, i);
    }

    @Override
    public void setLightMode() {
        // initView calls this no-argument form first, before the title and views are set up.
        StatusBarUtil.setLightStatusBar(this);
    }

    @Override
    public MessageDialog showProgressDialogDo(LifeTask task) {
        return ProgressDialogHelper.showTaskProgress(this, task);
    }

    @Override
    public MessageDialog showProgressDialogDo(LifeTask task, DialogInterface.OnKeyListener keyListener) {
        return ProgressDialogHelper.showModalProgress(this, task, keyListener);
    }

    @Override
    public MessageDialog showProgressDialogDo(boolean cancelable, LifeTask task, DialogInterface.OnKeyListener keyListener) {
        // The fullest of the showProgressDialogDo overloads, taking a cancelable flag, a task and
        // a key listener. The others cover subsets of these arguments through different
        // ProgressDialogHelper methods.
        return ProgressDialogHelper.showProgressWithKeyListener(this, cancelable, task, keyListener);
    }

}
