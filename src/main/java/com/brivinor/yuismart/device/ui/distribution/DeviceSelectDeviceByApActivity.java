/*
 * Lists nearby access points whose SSID matches the chosen device model, joins the one the user
 * taps, and once the phone's active connection matches, opens DeviceApDistributionActivity with
 * the Wi-Fi name, password and token taken from its own intent. Four panels (wait, list, no
 * devices and guide) are switched so that each show method makes one visible and hides the other
 * three, and the guideShown latch keeps late scan results from replacing the guide. A 15-second
 * timeout falls back to the guide when a connection stalls. The navigated flag, kept across
 * recreation, stops the distribution screen from opening twice. A -1 or -2 result from that screen
 * is passed back and closes this one.
 */
package com.brivinor.yuismart.device.ui.distribution;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.WifiScanner;
import app.log.Logger2;
import app.res3.LayoutIds;
import app.res3.StringIds;
import app.res3.StyleIds;
import app.res3.ViewIds;
import app.ui.Consumer;
import app.ui.ThrottledClickListener;
import app.ui2.IntentBuilder;
import app.ui2.PermissionRequester;
import app.ui2.PermissionUtils;
import launcher.BrowserLauncher;
import net.zennora.util.WifiSsidUtils;
import onboarding.PairingGuideFragment;
import onboarding.SimpleGuideFragment;
import ui.dialog.BaseDialog;
import ui.dialog.BottomSheetDialog;
import wifi.ui.WifiScanAdapter;

import com.brivinor.lib.livi.ui.base.DialogHostActivity;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceSelectDeviceByApActivity extends DialogHostActivity implements PermissionRequester {

    /**
     * Device family chosen by the caller through the "model" extra, defaulting to 0. 0 picks
     * SimpleGuideFragment and guideTitleA, any other value picks PairingGuideFragment and
     * guideTitleB, and the value is also passed to every SSID match.
     */
    private int model;
    /**
     * Created on the main looper the first time a connection is attempted. It is shared by every
     * path that must cancel the pending 15-second timeout: connection success or failure,
     * navigation and finish.
     */
    private Handler timeoutHandler;
    /**
     * Latch against opening the distribution screen twice, since the Wi-Fi callback, a row tap,
     * the next button and onResume can all reach goToDistribution. It is saved as "toNexted" and
     * reset when that screen returns any result other than -1 or -2.
     */
    private boolean navigated;
    /**
     * Set after the user is sent to system settings, so onResume then reveals the next buttons; it
     * survives recreation through saved state.
     */
    private boolean showNext;
    // views
    private View waitView;
    private View deviceListView;
    private View noDevicesView;
    private View guideView;
    private View nextButton;
    private View altButton;
    // list
    private RecyclerView deviceList;
    private WifiScanAdapter deviceAdapter;

    // wifi连接帮助类
    private WifiScanner wifiHelper;
    /**
     * Bottom-sheet guide built on first use and reused afterwards, so its title and listeners are
     * set up only once.
     */
    private BaseDialog guideDialog;
    /**
     * Once the guide is up, later scan results may not replace it. showGuide sets this and
     * showWait clears it when a new scan starts.
     */
    private boolean guideShown = false;
    /**
     * State 4 rebuilds the list from the latest scan results. State 3 checks whether the active
     * network now matches the model and, if so, cancels the timeout, closes any guide or pairing
     * dialog and the progress dialog, and navigates. Other states are ignored.
     */
    private WifiScanner.WifiStateListener wifiCallback = wifiState -> {
        if (wifiState == 4) {
            refreshDeviceList();
        } else if (wifiState == 3) {
            if (isConnectedToDevice()) {
                if (timeoutHandler != null) {
                    this.timeoutHandler.removeCallbacksAndMessages(null);
                }

                if (guideDialog != null && guideDialog.isShowing()) {
                    guideDialog.dismiss();
                }
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws when the
                // activity state has already been saved.
                DialogFragment compat = model == 0 ? getDialog(SimpleGuideFragment.class) : getDialog(PairingGuideFragment.class);
                if (compat != null) {
                    compat.dismissAllowingStateLoss();
                }

                hideProgressDialog();
                // When the activity is not resumed, navigation is left to onResume, which repeats
                // the same connection check.
                if (isResume()) {
                    goToDistribution();
                }
            }
        }
    };


    /**
     * Given to the list adapter as the row action. If the phone is already on a matching network
     * it navigates at once; otherwise it shows a searching dialog, arms the timeout and asks the
     * scanner to join the tapped network.
     */
    private Consumer<ScanResult> scanCallback = new Consumer<ScanResult>() {
        @Override
        public void accept(ScanResult item) {
            if (isConnectedToDevice()) {
                goToDistribution();
            } else {
                showProgressDialog().setMessageRes(StringIds.progressSearching).setBackKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        showGuide();
                        // Returning false leaves the dialog's normal key handling in place after
                        // the guide panel is shown.
                        return false;
                    }
                });
                if (timeoutHandler == null) {
                    timeoutHandler = new Handler(Looper.getMainLooper());
                }
                // If no matching connection arrives within 15000 ms, onSearchTimeout hides the
                // dialog, shows the guide and toasts. wifiCallback removes this pending callback
                // when a matching connection arrives first.
                timeoutHandler.postDelayed(this::onSearchTimeout, 15000);
                wifiHelper.connectToNetwork(item, new WifiScanner.ConnectCallback() {
                    @Override
                    public void onResult(boolean success) {
                        Logger2.logObjects("linkToPublicWifi callback:", success);
                        // A true result does nothing here, because navigation waits for
                        // wifiCallback to confirm the SSID. A failure ends the search at once and
                        // cancels the timeout.
                        if (!success) {
                            hideProgressDialog();
                            showGuide();
                            if (timeoutHandler != null) {
                                timeoutHandler.removeCallbacksAndMessages(null);
                            }
                        }
                    }
                });
            }
        }

        private void onSearchTimeout() {
            hideProgressDialog();
            showGuide();
            toasts(StringIds.toastSearchTimeout);
        }
    };

    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();
            // Both the page and the bottom-sheet guide route their buttons here, since
            // showGuideDialog attaches this same listener.
            if (id == ViewIds.wifiSettingsButton) {
                // 跳转设置
                BrowserLauncher.launchSettings(getContext());
                // Makes onResume reveal the next buttons when the user comes back from settings.
                showNext = true;
            } else if (id == ViewIds.retryLink) {
                startWifiScan();
            } else if (id == ViewIds.guideLink) {
                showGuideDialog();
            } else if (id == ViewIds.nextLink || id == ViewIds.altButton) {
                goToNextStep();
            } else if (id == ViewIds.nextButton) {
                // start distribution
                if (wifiHelper.isWifiEnabled()) {
                    // Only requires Wi-Fi to be on, not a matching SSID; the distribution screen
                    // receives the credentials either way.
                    goToDistribution();
                } else {
                    toasts(StringIds.toastNotReady);
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return LayoutIds.deviceSelectByAp;
    }

    @Override
    public void initView() {
        setLightMode();
        setTitleTxt(StringIds.activityTitle);
        model = getIntent().getIntExtra("model", 0);


        TextView titleText = findViewById(ViewIds.titleText);

        titleText.setText(model == 0 ? StringIds.guideTitleA : StringIds.guideTitleB);

        waitView = findViewById(ViewIds.waitView);
        deviceListView = findViewById(ViewIds.deviceListView);
        noDevicesView = findViewById(ViewIds.noDevicesView);
        guideView = findViewById(ViewIds.guideView);
        deviceList = findViewById(ViewIds.deviceRecycler);

        // The adapter receives model and scanCallback, so taps on its rows enter scanCallback.
        deviceAdapter = new WifiScanAdapter(this, model, scanCallback);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.setAdapter(deviceAdapter);

        nextButton = findViewById(ViewIds.nextButton);
        altButton = findViewById(ViewIds.altButton);

        TextView retryLink = findViewById(ViewIds.retryLink);
        TextPaint retryPaint = retryLink.getPaint();
        // setFlags replaces the whole flag set with the underline flag and so drops anti-aliasing,
        // which is why it is turned back on next. The same pair repeats for the other two links.
        retryPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        retryPaint.setAntiAlias(true);

        TextView nextLink = findViewById(ViewIds.nextLink);
        TextPaint nextLinkPaint = nextLink.getPaint();
        nextLinkPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        nextLinkPaint.setAntiAlias(true);

        TextView guideLink = findViewById(ViewIds.guideLink);
        TextPaint guideLinkPaint = guideLink.getPaint();
        guideLinkPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        guideLinkPaint.setAntiAlias(true);

        // The targets mix a view id with TextView instances, with this activity acting as the
        // finder for the id.
        setViewsClickListener(clickListener, this, ViewIds.wifiSettingsButton, retryLink, guideLink, nextLink, altButton, nextButton);
        // The scanner must exist before the first startWifiScan below, which calls into it.
        wifiHelper = new WifiScanner(this).registerScanReceiver(true);


        int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        // Only when both the app's target and the running system are API 29 or higher does the
        // page open on the guide without scanning; otherwise a scan starts right away.
        if (targetSdkVersion >= 29 && Build.VERSION.SDK_INT >= 29) {
            this.showGuide();
        } else {
            startWifiScan();
        }
    }

    /**
     * Starting a new scan releases the guide latch so the coming results can replace the page.
     */
    private void showWait() {
        Logger2.logMessage("showWait");
        guideShown = false;
        setViewShow(true, waitView);
        setViewShow(false, deviceListView, noDevicesView, guideView);
    }

    private void showGuideDialog() {
        if (guideDialog == null) {
            guideDialog = new BottomSheetDialog(this, StyleIds.bottomSheet, LayoutIds.guideDialog);
            TextView titleText = (TextView) guideDialog.findViewById(ViewIds.titleText);
            titleText.setText(model == 0 ? StringIds.guideTitleA : StringIds.guideTitleB);

            guideDialog.findViewById(ViewIds.wifiSettingsButton).setOnClickListener(clickListener);
            guideDialog.findViewById(ViewIds.nextButton).setOnClickListener(clickListener);
        }
        guideDialog.show();
    }

    private void showGuide() {
        Logger2.logMessage("showGuide");
        guideShown = true;
        setViewShow(true, guideView);
        setViewShow(false, waitView, deviceListView, noDevicesView);
    }

    private void showNoDevices() {
        Logger2.logMessage("showNoDevices");
        // Results arriving after the guide is up are dropped, keeping the guide on screen until
        // showWait clears the flag.
        if (guideShown) {
            return;
        }
        setViewShow(true, noDevicesView);
        setViewShow(false, waitView, deviceListView, guideView);
    }

    private void showDeviceList(List<ScanResult> devices) {
        Logger2.logMessage("showDevices");
        if (guideShown) {
            return;
        }
        setViewShow(true, deviceListView);
        setViewShow(false, waitView, noDevicesView, guideView);
        // Items reach the adapter only when the guide latch is off, after the panel switch.
        deviceAdapter.setItems(devices);
    }

    private void startWifiScan() {
        // Scanning needs Wi-Fi on and fine location already granted, and this check does not
        // request the permission. The listener is set before startScan so no state change is
        // missed. It is removed again if the scan is refused, and in that case the guide is shown.
        if (wifiHelper.isWifiEnabled() && checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION)) {
            wifiHelper.setListener(this.wifiCallback);
            if (wifiHelper.startScan()) {
                showWait();
                return;
            } else {
                wifiHelper.setListener(null);
            }
        }
        showGuide();
    }

    private void refreshDeviceList() {
        // A null result list counts as empty and leads to the no-devices panel. Only entries whose
        // SSID matches the model are kept: for example, three results with one match show a
        // one-row list.
        List<ScanResult> scanResults = wifiHelper.getScanResults();
        List<ScanResult> devices = new ArrayList<>();
        if (scanResults != null) {
            for (ScanResult item : scanResults) {
                if (WifiSsidUtils.isScanResultSsidMatch(this.getContext(), item, model)) {
                    Logger2.logMessage("item.SSID:" + item.SSID);
                    devices.add(item);
                }
            }
        }

        if (devices.size() > 0) {
            Logger2.logMessage("devices:" + devices);
            showDeviceList(devices);
        } else {
            showNoDevices();
        }
    }

    private boolean isConnectedToDevice() {
        WifiInfo wifiInfo = wifiHelper.getActiveConnectionInfo();
        Logger2.logMessage("wifiInfo:" + wifiInfo);
        // Uses the same model-based SSID test as the scan filter, but applied to the active
        // connection.
        return WifiSsidUtils.isSsidMatch(this, wifiInfo, model);
    }

    private void goToDistribution() {
        if (navigated) {
            return;
        }

        // Extras from this activity's own intent are forwarded unchanged, so any that are missing
        // arrive as null.
        String wifiSsid = getIntent().getStringExtra("wifiSsid");
        String wifiPwd = getIntent().getStringExtra("wifiPwd");
        String token = getIntent().getStringExtra("token");

        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        navigated = true;

        // Request code 1 is what onActivityResult checks to decide between finishing and allowing
        // another attempt.
        toActivity(1, DeviceApDistributionActivity.class, IntentBuilder.newBuilder()
                .putStringPair("wifiSsid", wifiSsid)
                .putStringPair("wifiPwd", wifiPwd)
                .putStringPair("token", token)
                .putStringPair("modelName", getIntent().getStringExtra("modelName"))
                .getBundle());
    }

    private void goToNextStep() {
        if (model == 0) {
            showDialog(SimpleGuideFragment.class);
        } else {
            // Non-zero models get the pairing guide, with bluetoothMode set to false.
            showDialog(PairingGuideFragment.class, IntentBuilder.newBuilder().putBoolean("bluetoothMode", Boolean.FALSE).getBundle());
        }
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View view) {
        StatusBarUtil.cancelTranslucentStatusBarHeight(this, view);
    }

    @Override
    public void setTranslucentStatusBarHeight(View view) {
        StatusBarUtil.setTranslucentStatusBarHeight(this, view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is detached before release so wifiCallback cannot run against a destroyed
        // activity.
        wifiHelper.setListener(null);
        wifiHelper.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results -1 and -2 are passed up to this screen's caller and end the flow. Any other
        // result for request 1 clears navigated so the user can retry.
        if (requestCode == 1 && (resultCode == -1 || resultCode == -2)) {
            setResult(resultCode);
            finish();
        } else if (requestCode == 1) {
            navigated = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("showNext", showNext);
        outState.putBoolean("toNexted", this.navigated);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the two flags from onSaveInstanceState, so a recreated page keeps its next
        // buttons and does not navigate a second time.
        if (savedInstanceState != null) {
            showNext = savedInstanceState.getBoolean("showNext");
            navigated = savedInstanceState.getBoolean("toNexted");
        }
    }

    @Override
    public void finish() {
        // Clearing pending callbacks prevents a timeout toast and guide switch from firing after
        // the page has closed.
        super.finish();
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guide dialog's next button is revealed too, but only if that dialog was ever built.
        if (showNext) {
            if (guideDialog != null) {
                guideDialog.findViewById(ViewIds.nextButton).setVisibility(View.VISIBLE);
            }
            setViewShow(true, nextButton, altButton);
        }
        // Catches a matching connection made while the activity was in the background, for example
        // in system settings.
        if (isConnectedToDevice()) {
            goToDistribution();
        }
    }

    /**
     * Only checks existing grants; the overload taking a request code is the one that asks the
     * user.
     */
    public boolean checkPermissions(String... permissions) {
        return PermissionUtils.hasPermissionsFor(this, permissions);
    }

    @Override
    public boolean checkPermissions(int requestCode, String... permissions) {
        return PermissionUtils.requestPermissions(this, requestCode, permissions);
    }

    @Override
    public boolean shouldShowRequestPermission(String permission) {
        return PermissionUtils.shouldShowRationale(this, permission);
    }
}
