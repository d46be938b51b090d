/*
 * A firmware upgrade screen that shows the current and new versions, starts an OTA upgrade and
 * tracks its progress, and lets the user toggle automatic upgrades. onDeviceReady binds the views
 * and calls initData, which picks the first pending UpgradeInfo of type 9, fills the views and
 * registers otaCallback. If there is no such entry, the screen closes. Only listener events of
 * type 9 change the UI. When the upgrade was started from the button, reported progress is
 * replaced by a timed counter, and success animates the bar to 100 before onUpgradeFinished runs.
 * setOtaState maps the otaState value to view visibility, and finish unregisters the listener and
 * stops the timer.
 */
package com.brivinor.lib.ty.device.ui;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.DeviceControlFacade;
import app.api.RobotApiHelper;
import app.device3.DeviceActivity;
import app.dialog.MessageDialog2;
import app.image2.ImageLoader;
import image.ImageOptions;
import app.log.Logger2;
import app.resource.ids.ItemIds;
import app.resource.ids.LayoutIds;
import app.resource.ids.RawIds;
import app.resource.ids.StringIds;
import app.session3.DeviceManager;
import app.ui.ThrottledClickListener;
import app.upgrade.NameValuePair;
import app.upgrade.UpgradeInfo;
import app.upgrade.UpgradeListener;

import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.lib.livi.ui.view.ProgressCoverView;
import com.brivinor.lib.view.SwitchView;

import java.util.List;

public class DeviceFirmwareUpdateActivity extends DeviceActivity {
    private TextView upgradeButton;
    private ProgressCoverView progressView;
    private UpgradeInfo upgradeInfo;
    private TextView currentVersionText;
    private TextView newVersionText;
    private View actionArea;
    private TextView descriptionText;
    private TextView errorText;
    /**
     * 2 means upgrading and blocks the back key, 1 shows the upgrade button and any error text, 0
     * hides the action area, and onUpgradeFinished sets it to 3.
     */
    private int otaState = 0; //OTA升级状态
    private SwitchView autoUpgradeSwitch;//自动升级开关
    private View autoUpgradeHint;//自动升级提示
    private View autoUpgradeContainer;//自动升级父布局
    /**
     * Set once progress reaches 100, so that a later setOtaState(0) keeps the progress view
     * visible.
     */
    private boolean upgradeFinished;//升级是否完成
    /**
     * Set only when entering state 2, so an upgrade not started from this screen finishes without
     * a toast.
     */
    private boolean toastOnSuccess;//成功时是否Toast
    /**
     * Set only by the upgrade button. It makes otaCallback use the fake counter and the end
     * animation instead of the reported progress.
     */
    private boolean upgrading;//是否升级中
    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();
            if (id == ItemIds.upgradeButton) {
                // Does nothing when the delegate resolved by getRobotApi reports the device as not
                // upgradeable.
                if (!RobotApiHelper.getRobotApi().upgradeAble(deviceBean)) {
                    return;
                }
                upgrading = true;
                // Clears the close-on-tap listener that updateProgress(100) may have installed
                // during an earlier run.
                progressView.setOnClickListener(null);
                setOtaState(2);
                updateProgress(0);
                DeviceControlFacade.getDeviceControlApi().startOta();
            } else if (id == ItemIds.autoUpgradeSwitch) {
                onAutoUpgradeSwitchClick();
            }
        }
    };
    private UpgradeListener otaCallback = new UpgradeListener() {
        @Override
        public void onUpdate(int type, String duration, NameValuePair download) {
            Logger2.logObjects("DeviceFirmwareUpdateActivity onFailureWithText, otaType:", type, ", code:", duration, ", messageBean:", download);
            // This callback is handled as a failure. It shows download's text if present,
            // otherwise duration.
            boolean doContinue = type == 9;
            if (doContinue) {
                setOtaState(1);
                setViewShow(true, errorText);
                errorText.setText(getString(StringIds.upgradeFailed) + "：" + (download != null ?
                        download.toString() : duration));
                stopFakeProgress();
            }
        }

        @Override
        public void onFailure(int type, String duration, String workTime) {
            Logger2.logObjects("DeviceFirmwareUpdateActivity onFailure, otaType:", type, ", code:", duration, ", error:", workTime);
            boolean doContinue = type == 9;
            if (doContinue) {
                setOtaState(1);
                setViewShow(true, errorText);
                errorText.setText(getString(StringIds.upgradeFailed) + "：" + (workTime != null ?
                        workTime : duration));
                stopFakeProgress();
            }
        }

        @Override
        public void onProgress(int type, int page) {
            Logger2.logObjects("DeviceFirmwareUpdateActivity onProgress, otaType:", type, ", progress:", page);
            boolean doContinue = type == 9;
            if (!doContinue) return;
            // While upgrading, the reported page is ignored. startFakeProgress returns early when
            // the counter is already running, so repeated events do not restart it.
            if (upgrading) {
                startFakeProgress();
            } else {
                updateProgress(page);
            }
        }

        @Override
        public void onSuccess(int type) {
            Logger2.logObjects("DeviceFirmwareUpdateActivity onSuccess, otaType:", type);
            boolean doContinue = type == 9;
            if (!doContinue) return;
            // An upgrade started here animates from the fake value to 100. Otherwise the bar jumps
            // straight to the finished state.
            if (upgrading) {
                animateProgressToEnd();
            } else {
                onUpgradeFinished();
            }
        }

        @Override
        public void onTimeout(int type) {
            Logger2.logObjects("DeviceFirmwareUpdateActivity onTimeout, otaType:", type);
            boolean doContinue = type == 9;
            if (doContinue) {
                setOtaState(1);
                setViewShow(true, errorText);
                errorText.setText(StringIds.upgradeTimeout);
                stopFakeProgress();
            }
        }
    };
    /**
     * Non-null only while the fake counter is running. Setting it to null also stops a tick from
     * rescheduling itself.
     */
    private Handler progressHandler;
    /**
     * Current fake percentage. It is reset to 0 at each start, and animateProgressToEnd uses it as
     * its starting point.
     */
    private int fakeProgress;
    /**
     * Guards against a second end animation if success is reported twice.
     */
    private boolean animating = false;

    /**
     * A progress dialog covers the request, and onAutoUpgradeSwitchResult hides it.
     */
    private void changeAutoUpgradeSwitch(int newState) {
        showProgressDialogDo(
                DeviceControlFacade.getDeviceControlApiFor(this).changeAutoUpgradeSwitchState(
                        newState,
                        (code, message, data) -> onAutoUpgradeSwitchResult(newState, code, message, data)));
    }

    private void onAutoUpgradeSwitchClick() {
        // Switching on is sent immediately. Switching off first shows a dialog, and its negative
        // button sends state 0 through onSwitchOffConfirmed.
        if (!autoUpgradeSwitch.isOpen()) {
            changeAutoUpgradeSwitch(1);
        } else {
            new MessageDialog2(this)
                    .setTitleRes(StringIds.switchOffTitle)
                    .setPositiveButton(null, null)
                    .setNegativeButton(null, this::onSwitchOffConfirmed)
                    .show();
        }
    }

    private void loadAutoUpgradeState() {
        // The auto-upgrade views stay hidden unless onAutoUpgradeStateLoaded receives a non-null
        // state.
        setViewShow(false, autoUpgradeHint, autoUpgradeContainer);//暂时隐藏自动升级
        showProgressDialogDo(
                DeviceControlFacade.getDeviceControlApiFor(this).getAutoUpgradeSwitchState(this::onAutoUpgradeStateLoaded));
    }

    private void loadOtaInfo() {
        DeviceControlFacade.getDeviceControlApiFor(this).getOtaInfo(this::onOtaInfoLoaded);
    }

    private void onAutoUpgradeSwitchResult(int newState, int code, String message, Boolean data) {
        hideProgressDialog();
        // The switch changes only when the device confirms with true. A failure or null result
        // leaves it as it was.
        if (data != null && data) {
            //提交成功，更新UI
            autoUpgradeSwitch.setOpen(newState != 0);
        }
    }

    private void onSwitchOffConfirmed(View v) {
        changeAutoUpgradeSwitch(0);
    }

    private void onAutoUpgradeStateLoaded(int code, String message, Integer data) {
        hideProgressDialog();
        if (data != null) {
            setViewShow(true, autoUpgradeHint, autoUpgradeContainer);//显示自动升级
            // 0 means off, and any other value means on.
            autoUpgradeSwitch.setOpen(data != 0);
        }
    }

    private void onOtaInfoLoaded(int code, String message, List data) {
        if (data != null) {
            // Reruns initData, which reads the pending commands again and closes the screen if no
            // type 9 entry remains.
            initData();
        }
    }

    private void updateProgress(int progress) {
        progressView.setProgress(progress);
        // At 100, the label changes to the success text and tapping the progress view closes the
        // screen.
        if (progress == 100) {
            //升级完成
            upgradeFinished = true;
            progressView.setText(getString(StringIds.upgradeSuccess));
            progressView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    finish();
                }
            });
        } else {
            progressView.setText(getString(StringIds.upgradingLabel) + progress + "%");
        }
    }

    private void initData() {
        // The first type 9 entry wins. Both a null list and a list without such an entry end in
        // finish().
        List<UpgradeInfo> pendingCommands = DeviceManager.getInstance().getPendingCommands();
        if (pendingCommands != null) {
            for (UpgradeInfo item : pendingCommands) {
                if (item.getType() == 9) {
                    upgradeInfo = item;
                    setView();
                    DeviceManager.getInstance().addListener(otaCallback);
                    return;
                }
            }
            Logger2.logMessage("upgradeInfoBean == null");
        }
        finish();
    }

    private void onUpgradeFinished() {
        updateProgress(100);
        // Set directly instead of through setOtaState, so the finished progress view stays as it
        // is.
        otaState = 3;
        if (toastOnSuccess) {
            toasts(StringIds.upgradeSuccess);
        }
        loadOtaInfo();//重新加载OTA信息
    }

    // 模拟升级进度：每1.8秒加1，最多到99
    private void startFakeProgress() {
        // Prevents a second timer from starting. A new counter can begin only after
        // stopFakeProgress has cleared the handler.
        if (progressHandler != null) {
            return;
        }
        progressHandler = new Handler(Looper.getMainLooper());
        Runnable command = new Runnable() {
            @Override
            public void run() {
                fakeProgress++;
                updateProgress(fakeProgress);
                // The counter stops at 99, so 100 comes only from the success path. The first tick
                // is immediate, so reaching 99 takes 98 × 1.8 s ≈ 176 s.
                if (fakeProgress == 99) {
                    return;
                }
                if (progressHandler == null) {
                    return;
                }
                progressHandler.postDelayed(this, 1800);
            }
        };
        fakeProgress = 0;
        // The first tick runs synchronously, so the view shows 1% at once.
        command.run();
    }

    private void stopFakeProgress() {
        if (progressHandler == null) {
            return;
        }
        // Drops any pending tick. The null assignment also stops a tick that is already running
        // from posting another.
        progressHandler.removeCallbacksAndMessages(null);
        progressHandler = null;
    }

    private void setOtaState(int state) {
        otaState = state;
        // Case 2 is the only one that turns on toastOnSuccess and shows the progress view.
        switch (state) {
            case 2: {
                toastOnSuccess = true;
                setViewShow(false, upgradeButton, errorText);
                setViewShow(true, actionArea, progressView);
                descriptionText.setText(StringIds.upgradingDescription);
                break;
            }
            case 0: {
                setViewShow(false, actionArea, upgradeButton, errorText);
                // After a finished upgrade the bar stays visible and still offers close-on-tap.
                if (!upgradeFinished) {
                    setViewShow(false, progressView);
                }
                break;
            }
            case 1: {
                setViewShow(false, progressView, errorText);
                setViewShow(true, actionArea, upgradeButton);
                break;
            }
            // Covers 3 and any other status by hiding every action view.
            default: {
                setViewShow(false, actionArea, upgradeButton, progressView, errorText);
                break;
            }
        }
    }

    private void setView() {
        currentVersionText.setText(getString(StringIds.currentVersionLabel) + " " + upgradeInfo.getCurrentVersion());
        String version = upgradeInfo.getVersion();
        // With no new version reported, the new-version label repeats the current version.
        if (version == null) {
            version = upgradeInfo.getCurrentVersion();
        }
        newVersionText.setText(getString(StringIds.newVersionLabel) + " " + version);
        descriptionText.setText(upgradeInfo.getDesc());
        // The initial layout follows the status stored in the pending command.
        setOtaState(upgradeInfo.getUpgradeStatus());
    }

    private void animateProgressToEnd() {
        stopFakeProgress();
        if (animating) {
            return;
        }
        final int latest = fakeProgress;
        // The duration is 10 ms per remaining percent. For example, from 40 it takes (100 − 40) ×
        // 10 = 600 ms, and from 99 it takes 10 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(latest, 100).setDuration((100 - latest) * 10);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                updateProgress(value);
                // onUpgradeFinished runs once, when the animated value lands on 100.
                if (value == 100) {
                    animating = false;
                    onUpgradeFinished();
                }
            }
        });
        animating = true;
        valueAnimator.start();
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View view) {
        StatusBarUtil.collapseStatusBarView(this, view);
    }

    @Override
    public void finish() {
        super.finish();
        // Unregistering here means late OTA events cannot update views of a closed screen.
        DeviceManager.getInstance().removeListener(otaCallback);
        stopFakeProgress();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.firmwareUpdate;
    }

    @Override
    public void onBackPressed() {
        // The back key is blocked only while otaState is 2.
        if (otaState == 2) {
            toasts(StringIds.upgradeInProgress);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void setTranslucentStatusBarHeight(View statusBarView) {
        StatusBarUtil.applyStatusBarHeight(this, statusBarView);
    }

    @Override
    public void onDeviceReady() {
        setLightMode();
        setTitleTxt(StringIds.title);
        final TextView deviceNameText = findViewById(ItemIds.deviceName);
        deviceNameText.setText(deviceBean.getName());
        ImageView deviceImage = findViewById(ItemIds.deviceImage);
        String iconUrl = deviceBean.getIconUrl();
        if (TextUtils.isEmpty(iconUrl)) {
            deviceImage.setImageResource(RawIds.defaultDeviceIcon);
        } else {
            ImageLoader.load(this)
                    .setUrl(iconUrl)
                    .placeholder(RawIds.defaultDeviceIcon)
                    .options(ImageOptions.DEFAULT_OPTIONS)
                    .into(deviceImage);
        }
        currentVersionText = findViewById(ItemIds.currentVersion);
        newVersionText = findViewById(ItemIds.newVersion);
        actionArea = findViewById(ItemIds.actionArea);
        descriptionText = findViewById(ItemIds.description);
        errorText = findViewById(ItemIds.errorText);
        upgradeButton = findViewById(ItemIds.upgradeButton);
        progressView = findViewById(ItemIds.progressView);
        autoUpgradeSwitch = findViewById(ItemIds.autoUpgradeSwitch);
        autoUpgradeHint = findViewById(ItemIds.autoUpgradeHint);
        autoUpgradeContainer = findViewById(ItemIds.autoUpgradeContainer);
        upgradeButton.setOnClickListener(clickListener);
        autoUpgradeSwitch.setOnClickListener(clickListener);
        // Both stay hidden until setView applies the upgrade status.
        setViewShow(false, upgradeButton, progressView);
        // initData may close the screen here if there is no pending type 9 upgrade.
        initData();
        loadAutoUpgradeState();
    }
}
