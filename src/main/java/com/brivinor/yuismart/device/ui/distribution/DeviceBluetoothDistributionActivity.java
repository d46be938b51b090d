/*
 * Runs Bluetooth device activation with a progress ring: the Parcelable scan result from the
 * intent is sent to bluetoothActivatorDevice along with the Wi-Fi SSID, password and token. The
 * countdown starts together with activation. A single callback ends the attempt: a non-null device
 * means success and RESULT_OK, null means failure with the callback's message. Both outcomes
 * animate the ring to 100, where updateProgress shows the done button or, when nothing is bound,
 * the timeout error. The activating flag is true from start until the callback or a stop, and it
 * gates the stop call, the back confirmation and the error dialog.
 */
package com.brivinor.yuismart.device.ui.distribution;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.lib.view.RoundProgressBar;

import app.api.DeviceApiHelper;
import app.bean.ScanDeviceBean2;
import app.callback.ResultCallback;
import app.device2.DeviceBean2;
import app.dialog.MessageDialog2;
import app.log.Logger2;
import app.prefs.DevicePrefs;
import app.res3.LayoutIds;
import app.res3.StringIds;
import app.res3.ViewIds;
import app.timing.CountdownTimer;
import app.ui.ThrottledClickListener;
import app.ui2.PermissionRequester;
import app.ui2.PermissionUtils;

public class DeviceBluetoothDistributionActivity extends BaseActivity implements PermissionRequester {

    private RoundProgressBar progressBar;
    private TextView progressText, doneView;

    /**
     * Set when the callback delivers a device; at 100 it decides between the done button and the
     * timeout error.
     */
    private boolean deviceBound;
    /**
     * Cleared by the callback or by stopBluetoothActivator, so the stop request is sent at most
     * once per attempt.
     */
    private boolean activating;
    private boolean progressDone;
    private boolean progressAnimating;
    /**
     * Together with activating, limits the screen to one error dialog.
     */
    private boolean dialogShown;
    private CountdownTimer countdownTimer;

    private ScanDeviceBean2 device;
    private String wifiSsid;
    private String wifiPwd;
    private String token;

    private Dialog backDialog;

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
        return LayoutIds.activity_device_bluetooth_distribution;
    }

    @Override
    public void initView() {
        setLightMode();
        setTitleTxt(StringIds.device_distribution_title);

        device = getIntent().getParcelableExtra("Parcelable");
        wifiSsid = getIntent().getStringExtra("wifiSsid");
        wifiPwd = getIntent().getStringExtra("wifiPwd");
        token = getIntent().getStringExtra("token");

        progressBar = findViewById(ViewIds.progress_bar);
        progressText = findViewById(ViewIds.progress_text);
        doneView = findViewById(ViewIds.done_button);
        doneView.setOnClickListener(clickListener);

        startBluetoothActivator();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && (resultCode == RESULT_OK || resultCode == -2)) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (progressAnimating)
            return;
        // Leaving while activation runs needs confirmation; afterwards back closes normally.
        if (activating) {
            showBackDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Does nothing if the callback already arrived or the activator was stopped.
        stopBluetoothActivator();
    }

    @Override
    public void setTranslucentStatusBarHeight(View view) {
        StatusBarUtil.applyStatusBarHeight(this, view);
    }

    @Override
    public boolean shouldShowRequestPermission(String permission) {
        return PermissionUtils.shouldShowRationale(this, permission);
    }

    private void updateProgress(int progress) {
        progressText.setText(progress + "");
        progressBar.setProgressAndRedraw(progress);
        if (progress == 100) {
            Logger2.logMessage("结束");
            progressDone = true;
            progressAnimating = false;
            if (deviceBound) {
                setViewShow(true, doneView);
            } else {
                // The dialog is shown before stopping, because stopping clears activating and
                // showErrorDialog would then do nothing.
                showErrorDialog(getString(StringIds.distribution_timeout));
                stopBluetoothActivator();
            }
        }
    }

    private void showErrorDialog(String message) {
        // A timeout reached after the callback finds activating false, so a failure reported by
        // the callback is not followed by a second dialog.
        if (activating && !dialogShown) {
            dialogShown = true;
            new MessageDialog2(this)
                    .setTitle(message)
                    .setNegativeButtonRes(StringIds.distribution_fail_confirm,
                            v -> {
                                // The caller receives -2 on failure; the dialog is not cancelable,
                                // so this button is the only way out.
                                setResult(-2);
                                finish();
                            })
                    .setCancelableFlag(false)
                    .show();
        }
    }

    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
    }

    private void stopBluetoothActivator() {
        if (activating) {
            activating = false;
            DeviceApiHelper.getDeviceApi().bluetoothStopActivator(device.getUuid());
        }
    }

    private void startCountdown() {
        countdownTimer = new CountdownTimer(this, 100, 1000, new CountdownTimer.TickListener() {
            @Override
            public void onTick(int tick) {
                updateProgress(100 - tick);
            }
        });
        countdownTimer.start();
    }

    private void startBluetoothActivator() {
        // Set before the request so back presses during activation ask for confirmation.
        activating = true;
        startCountdown();
        // Deadline handed to the API alongside the UI countdown.
        long deadline = 100000L;
        DeviceApiHelper.getDeviceApi().bluetoothActivatorDevice(
                device, wifiSsid, wifiPwd, token, deadline, new ResultCallback<DeviceBean2>() {
                    @Override
                    public void onResult(int code, String msg, DeviceBean2 bean) {
                        // Success is judged only by a non-null device; the code is not checked.
                        if (bean != null) {
                            deviceBound = true;
                            setResult(RESULT_OK);
                            startProgressAnimation();
                            if (backDialog != null && backDialog.isShowing()) {
                                backDialog.dismiss();
                            }
                            DevicePrefs.getInstance().setWifiPassword(wifiSsid, wifiPwd);
                        } else {
                            // The dialog is shown while activating is still true, which it
                            // requires; activating is cleared only after both branches.
                            startProgressAnimation();
                            showErrorDialog(msg);
                        }
                        activating = false;
                    }
                });
    }

    private void showBackDialog() {
        if (backDialog == null) {
            backDialog = new MessageDialog2(this)
                    .setTitleRes(StringIds.distribution_cancel_confirm)
                    .setPositiveButton(null, null)
                    .setNegativeButton(null, this::onBackConfirm)
                    .setCancelableFlag(false);
        }
        backDialog.show();
    }

    private void onBackConfirm(View view) {
        stopBluetoothActivator();
        // Bypasses the overridden back check, so the confirmation does not reappear; no result is
        // set here.
        super.onBackPressed();
    }

    private void startProgressAnimation() {
        if (progressDone)
            return;
        if (progressAnimating)
            return;
        cancelCountdown();
        int curProgress = progressBar.getProgress();
        int offset = 100 - curProgress;
        if (offset <= 0)
            return;
        progressAnimating = true;
        // Ten milliseconds per remaining point: from 40 the animation runs 600 ms.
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
}
