/*
 * Runs access-point device activation and shows it as three step indicators plus a progress ring.
 * initView reads the Wi-Fi SSID, password and token from the intent and starts the activator,
 * whose callback maps code 1 (step names), 0 (success), -2 (failure) and 2 (cancel) onto the UI. A
 * countdown fills the ring until success, which animates the rest. Whichever way the ring reaches
 * 100, updateProgress either reveals the done button or opens the failure screen. The failure
 * screen is opened with request code 1, and onActivityResult passes its OK or -2 result back to
 * the caller.
 */
package com.brivinor.yuismart.device.ui.distribution;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.lib.view.RoundProgressBar;

import activator.ActivatorResult;
import app.api.DeviceApiHelper;
import app.api.LifeTask;
import app.audio.WifiScanner;
import launcher.BrowserLauncher;
import app.callback.ResultCallback;
import app.device2.DeviceBean2;
import app.dialog.MessageDialog2;
import app.log.Logger2;
import app.prefs.DevicePrefs;
import app.res3.LayoutIds;
import app.res3.StringIds;
import app.res3.ViewIds;
import app.session3.DeviceManager;
import app.timing.CountdownTimer;
import app.ui.ThrottledClickListener;
import app.ui2.IntentBuilder;
import app.ui2.PermissionRequester;
import app.ui2.PermissionUtils;

public class DeviceApDistributionActivity extends BaseActivity implements PermissionRequester {

    private RoundProgressBar progressBar;
    private View step1View, step2View, step3View;
    private TextView progressText, doneView;
    /**
     * animating blocks back presses while the closing animation runs; progressDone is set at 100
     * so later animation requests do nothing.
     */
    private boolean animating, progressDone;
    /**
     * Set only by code 0; at 100 it chooses between the done button and the timeout failure
     * screen, and it suppresses the back confirmation.
     */
    private boolean bindSuccess;
    private Dialog confirmDialog;

    /**
     * When true, no WifiScanner is created and the no-Wi-Fi dialog appears once binding starts.
     */
    private boolean noWifiAction;
    private String wifiSsid;
    private String wifiPwd;
    private String token;
    private CountdownTimer countdownTimer;
    /**
     * Handle from apActivatorDevice: notifyProgress(1) is sent on user cancel or timeout and
     * notifyProgress(2) on destroy.
     */
    private LifeTask activator;
    private WifiScanner networkHelper;
    /**
     * Makes the listener call enableNetwork at most once, even if state 5 is reported repeatedly.
     */
    private boolean networkEnabled = false;
    private WifiScanner.WifiStateListener networkCallback = new WifiScanner.WifiStateListener() {
        @Override
        public void onStateChanged(int state) {
            if (state == 5 && !networkEnabled) {
                networkEnabled = true;
                Logger2.logObjects("enableNetwork:", networkHelper.enableNetwork(DeviceManager.getInstance().getErrorCode()));
            }
        }
    };

    @Override
    public void cancelTranslucentStatusBarHeight(View view) {
        StatusBarUtil.collapseStatusBarView(this, view);
    }

    @Override
    public boolean checkPermissions(int requestCode, String... permissions) {
        return PermissionUtils.requestPermissions(this, requestCode, permissions);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_device_ap_distribution;
    }

    @Override
    public void initView() {
        setLightMode();
        setTitleTxt(StringIds.device_distribution_title);
        wifiSsid = getIntent().getStringExtra("wifiSsid");
        wifiPwd = getIntent().getStringExtra("wifiPwd");
        token = getIntent().getStringExtra("token");
        noWifiAction = getIntent().getBooleanExtra("noWifiAction", false);

        progressBar = findViewById(ViewIds.progress_bar);
        progressText = findViewById(ViewIds.progress_text);

        step1View = findViewById(ViewIds.step_find);
        step2View = findViewById(ViewIds.step_bind);
        step3View = findViewById(ViewIds.step_done);
        doneView = findViewById(ViewIds.done_button);
        doneView.setOnClickListener(clickListener);
        // The scanner is registered only when an error code is present; the listener is attached
        // only if Wi-Fi is on and scan results are readable, otherwise enableNetwork never runs,
        // but the scanner is still released in onDestroy.
        if (!noWifiAction && DeviceManager.getInstance().getErrorCode() != null) {
            networkHelper = new WifiScanner(this).registerReceiver(false, true);
            if (networkHelper.isWifiEnabled() && networkHelper.canAccessScanResults()) {
                networkHelper.setListener(networkCallback);
            }
        }
        // Started last because the callback touches the step views and ring bound above.
        startActivator();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the failure screen; its OK or -2 result is forwarded and this screen
        // closes, while any other result keeps it open.
        if (requestCode == 1 && (resultCode == RESULT_OK || resultCode == -2)) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored during the closing animation so the ring reaches 100 and its outcome
        // fires.
        if(animating) return;
        // activator is cleared only by the code 2 callback, so a non-null value means activation
        // may still be running and leaving needs confirming, unless binding already succeeded.
        if (activator != null && !bindSuccess) {
            showBackDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent whenever the handle is still set, even after success, because only code 2 clears
        // it.
        if (activator != null) {
            activator.notifyProgress(2);
        }
        if (networkHelper != null) {
            networkHelper.setListener(null);
            networkHelper.release();
        }
    }

    @Override
    public void setTranslucentStatusBarHeight(View view) {
        StatusBarUtil.applyStatusBarHeight(this, view);
    }

    @Override
    public boolean shouldShowRequestPermission(String permission) {
        return PermissionUtils.shouldShowRationale(this, permission);
    }

    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (v.getId() == ViewIds.done_button) {
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    /**
     * Calls super.onBackPressed directly so the overridden check does not reopen the dialog; the
     * caller receives -2.
     */
    private void onCancelConfirm(View view) {
        stopActivator();
        setResult(-2);
        super.onBackPressed();
    }

    private void openWifiSettings(View unused) {
        BrowserLauncher.openSettings(getContext());
    }

    /**
     * Empty callback: the outcome of the rename request is discarded.
     */
    private static void ignoreResult(int errorCode, String message, Boolean ignore) {

    }

    private void renameDeviceIfNeeded(DeviceBean2 device) {
        if (device == null) {
            return;
        }
        String newName = getIntent().getStringExtra("modelName");
        if (newName == null) {
            return;
        }
        // Renames only when a modelName extra was passed and the bound device's name starts with
        // "YUI S7", sending its devId with that new name.
        if (device.getName().startsWith("YUI S7")) {
            DeviceApiHelper.getDeviceApi().renameDevice(device.getDevId(), newName, DeviceApDistributionActivity::ignoreResult);
        }
    }

    private void showBackDialog() {
        // Built once and reused; the negative button performs the cancel, and the cancelable flag
        // is set to false.
        if(confirmDialog == null) {
            confirmDialog = new MessageDialog2(this)
                    .setTitleRes(StringIds.distribution_cancel_confirm)
                    .setPositiveButton(null, null)
                    .setNegativeButton(null, this::onCancelConfirm)
                    .setCancelableFlag(false);
        }
        confirmDialog.show();
    }

    private void showNoWifiDialog() {
        new MessageDialog2(this)
                .setMessageRes(StringIds.distribution_no_wifi_tip)
                .setPositiveButton(null, null)
                .setNegativeButtonRes(StringIds.open_settings, this::openWifiSettings)
                .show();
    }

    private void startActivator() {
        ResultCallback<ActivatorResult> callback = new ResultCallback<ActivatorResult>() {
            @Override
            public void onResult(int code, String info, ActivatorResult result) {
                // Codes and step names not listed here are ignored.
                switch (code) {
                    case 2:
                        Logger2.logMessage("ErrorCode.CODE_CANCEL");
                        activator = null;
                        break;
                    case 1:
                        Logger2.logObjects("ErrorCode.CODE_STEP ", info);
                        switch (info) {
                            case "device_find":
                                setViewSelected(true, step1View);
                                break;
                            case "device_bind_start":
                                // The countdown starts only here, so the ring stays at 0 while the
                                // device is being found.
                                startCountdown();
                                if (noWifiAction) {
                                    showNoWifiDialog();
                                }
                                break;
                            case "device_bind_success":
                                setViewSelected(true, step1View, step2View);
                                break;
                        }
                        break;
                    case 0:
                        Logger2.logMessage("ErrorCode.CODE_SUCCESS");
                        // RESULT_OK is set at once, so the caller sees success even if the user
                        // leaves before the animation ends.
                        bindSuccess = true;
                        setResult(RESULT_OK);
                        setViewSelected(true, step1View, step2View, step3View);
                        startProgressAnimation();
                        if (confirmDialog != null && confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                        }
                        // Credentials are stored under the SSID only after a successful bind.
                        DevicePrefs.getInstance().setWifiPassword(wifiSsid, wifiPwd);
                        if (result != null) {
                            renameDeviceIfNeeded(result.getDevice());
                        }
                        break;
                    case -2:
                        Logger2.logObjects("ErrorCode.CODE_FAIL_INFO ", info);
                        // Stopping the countdown keeps it from reaching 100 later and opening a
                        // second, timeout failure screen.
                        cancelCountdown();
                        showFailActivity(info);
                        if (confirmDialog != null && confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                        }
                        break;
                }
            }
        };
        activator = DeviceApiHelper.withLifecycle(this).apActivatorDevice(this, wifiSsid, wifiPwd, token, callback);
    }

    private void startCountdown() {
        countdownTimer = new CountdownTimer(this, 100, 1000, new CountdownTimer.TickListener() {
            @Override
            public void onTick(int tick) {
                // Progress is 100 minus the tick, e.g. tick 37 shows 63; a tick of 0 gives 100,
                // which ends the run.
                updateProgress(100 - tick);
            }
        });
        countdownTimer.start();
    }

    private void stopActivator() {
        if (activator != null) {
            activator.notifyProgress(1);
        }
    }

    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
    }

    private void showFailActivity(String message) {
        Bundle bundle = IntentBuilder.newBuilder()
                .putStringValue(message)
                .getBundle();
        toActivity(1, DeviceActivatorFailActivity.class, bundle);
    }

    private void startProgressAnimation() {
        if (progressDone)
            return;
        if (animating)
            return;
        cancelCountdown();
        int curProgress = progressBar.getProgress();
        int offset = 100 - curProgress;
        // Already at 100 means updateProgress has handled the end, so no animation starts and
        // animating stays false.
        if (offset <= 0)
            return;
        animating = true;
        // Ten milliseconds per remaining point: from 63, offset 37 gives 370 ms, and from 0 a full
        // ring takes 1000 ms.
        ValueAnimator animator = ValueAnimator.ofInt(curProgress, 100).setDuration(offset * 10);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                updateProgress(value);
            }
        });
        animator.start();
    }

    private void updateProgress(int progress) {
        progressText.setText(progress + "");
        progressBar.setProgressAndRedraw(progress);
        // Reaching 100 by countdown or by animation ends the run here in both cases.
        if(progress == 100) {
            Logger2.logMessage("结束");
            progressDone = true;
            animating = false;
            if(bindSuccess) {
                setViewShow(true, doneView);
            } else {
                // Reached only when the countdown runs out without success, so the activator is
                // told to stop before the timeout failure screen opens.
                stopActivator();
                showFailActivity(getString(StringIds.distribution_timeout));
            }
        }
    }
}
