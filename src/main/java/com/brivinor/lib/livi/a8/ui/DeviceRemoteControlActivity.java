/*
 * Lets the user drive the robot by hand from a touch pad. Pressing a direction starts a command
 * that repeats every 500 ms on a main-thread handler, and releasing sends "stop". If the robot is
 * already running, a confirmation dialog appears instead, and confirming sends one direction
 * command and sets commandSent. A parameter observer, registered in onDeviceReady and removed in
 * onDestroy, clears that flag when the robot pauses and hides the status text. Separate buttons
 * send part-clean or dock clean-mode commands and close the screen with result -5 when the command
 * succeeds.
 */
package com.brivinor.lib.livi.a8.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivinor.lib.livi.a8.view.RemoteControlView;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;

import app.res3.LayoutIds;
import app.resources.ResourceIds2;
import app.res3.ViewIds;

import app.device.DeviceUtils;
import app.device.RobotMode;

import app.api.DeviceControlFacade;

import app.bean.KeyValueBean;

import app.callback.ResultCallback;
import app.device3.DeviceActivity;
import app.dialog.MessageDialog2;
import app.log.Logger2;
import app.session3.DeviceManager;
import app.ui.ThrottledClickListener;
import observer.DataObserver;

import java.util.Map;
import java.util.Observable;

/**
 * 遥控
 */
public class DeviceRemoteControlActivity extends DeviceActivity {
    private RemoteControlView remoteView;
    private TextView statusText;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Direction code from the pad: 0 means not moving, and 1 to 3 are turned into commands by
     * directionOf. While it is nonzero, onBackPressed ignores the back key.
     */
    private int moveDirection = 0;

    /**
     * Set after a confirmed move while the robot runs. While it is true, showMoveConfirm returns
     * early, so later presses during that run do nothing until a pause mode clears it.
     */
    private boolean commandSent;

    private DataObserver<Map<String, Object>> workModeListener = new DataObserver<Map<String, Object>>() {
        @Override
        public void onDataUpdate(Observable observable, Map<String, Object> map) {
            // A change to key "151" triggers a work mode check. Any of the four pause modes clears
            // commandSent, so the running-confirmation dialog can show again.
            if (map.get("151") != null) {
                RobotMode workMode = DeviceUtils.getRobotApi().getWorkMode(deviceBean);
                if (workMode == null) return;
                switch (workMode) {
                    case auto_pause:
                    case return_dock_pause:
                    case select_pause:
                    case paint_pause:
                        commandSent = false;
                        break;
                }
            }

            // A "115" update hides the status text unless the remote state reads "end"; startMove
            // and onMoveConfirmed show it again in that case.
            if (map.get("115") != null) {
                if (!isRemoteEnded()) {
                    statusText.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    // 监听控制面板
    private RemoteControlView.OnTouchCaseListener touchListener = new RemoteControlView.OnTouchCaseListener() {
        @Override
        public void onTouchCase(int touchCase) {
            // Case 0 is release or exit, and cases 1 to 3 are directions. Other codes are ignored.
            switch (touchCase) {
                case 0:
                    // 放开或退出, 停止移动
                    if (moveDirection != 0) {
                        stopMove();
                    }
                    break;
                case 1:
                case 2:
                case 3:
                    // 按下, 开始移动
                    if (canMoveWhileRunning(touchCase)) {
                        return;
                    }
                    startMove(touchCase);
                    break;
            }
        }
    };

    private Runnable repeatMoveRunnable = new Runnable() {
        @Override
        public void run() {
            // The direction is read again on each run, so once stopMove resets it to 0, a pending
            // run sends nothing and stops posting itself.
            String direction = directionOf(moveDirection);
            if (direction == null) return;
            sendRemote2(direction);
            // Reposts itself, so holding forward for 1.2 s sends the command at 0, 500 and 1000
            // ms.
            handler.postDelayed(this, 500);
        }
    };

    private ResultCallback<Boolean> remoteCallback = new ResultCallback<Boolean>() {
        @Override
        public void onResult(int resultCode, String msg, Boolean data) {
            Logger2.logObjects("remoteCall code:", resultCode, ", tips:", msg, ", b:", data);
        }
    };

    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();
            if (id == ViewIds.remote_btn_part_clean) {
                cleanPart();
            } else if (id == ViewIds.remote_btn_dock) {
                returnToDock();
            }
        }
    };

    /**
     * Returns true when the device reports running. In that case it also shows the confirmation
     * dialog, and the caller must not start the repeating move.
     */
    private boolean canMoveWhileRunning(int touchCase) {
        boolean running = DeviceUtils.getRobotApi()
                .deviceIsRuning(deviceBean, false);
        if (running) {
            showMoveConfirm(touchCase);
        }
        return running;
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View statusBarHeight) {
        StatusBarUtil.collapseStatusBarView(this, statusBarHeight);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_device_remote_control;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a direction is held. Otherwise the screen closes and a remote
        // "end" command is sent without a callback.
        if (moveDirection != 0) return;
        super.onBackPressed();
        DeviceControlFacade.getDeviceControlApi()
                .deviceControl(DeviceUtils.getRobotApi().sendRemote("end"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceManager.getInstance().removeParamsObserver(workModeListener);
        // Drops any queued repeat runnable so no move commands go out after the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setTranslucentStatusBarHeight(View statusBarHeight) {
        StatusBarUtil.applyStatusBarHeight(this, statusBarHeight);
    }

    @Override
    public void onDeviceReady() {
        setLightMode();
        setTitleTxt(ResourceIds2.remote_control_title);
        statusText = findViewById(ViewIds.remote_tv_state);
        statusText.setVisibility(View.INVISIBLE);

        remoteView = findViewById(ViewIds.remote_view);
        remoteView.setOnTouchCaseListener(touchListener);

        setViewsClickListener(clickListener, this, ViewIds.remote_btn_part_clean, ViewIds.remote_btn_dock);

        // Pairs with removeParamsObserver in onDestroy.
        DeviceManager.getInstance().observeParams(workModeListener);

        showRemoteTip();

    }

    private void showRemoteTip() {
        new MessageDialog2(this)
                .setTitleRes(ResourceIds2.remote_control_tip)
                .setNegativeButtonRes(ResourceIds2.got_it, null)
                .show();
    }

    // 回充暂停时继续回充, 已在回充中则不处理
    private void returnToDock() {
        RobotMode workMode = DeviceUtils.getRobotApi().getWorkMode(deviceBean);
        String mode;
        // Paused return-to-dock resumes with "continue". The three returning modes send nothing,
        // and every other mode starts "return_dock".
        switch (workMode) {
            case return_dock_pause:
                mode = "continue";
                break;
            case return_dock:
            case return_navi:
            case return_relocate:
                return;
            default:
                mode = "return_dock";
                break;
        }
        KeyValueBean message = DeviceUtils.getRobotApi().sendCleanMode(mode);
        // Shows a progress dialog while the command runs; onReturnResult hides it.
        showProgressDialogDo(DeviceControlFacade.getDeviceControlApiFor(this)
                .deviceControl(message, (resultCode, tips, b) -> onReturnResult(resultCode, tips, b)));
    }

    private void onReturnResult(int resultCode, String tips, Boolean b) {
        hideProgressDialog();
        // Only a true result ends the screen with -5. A false or null result leaves it open.
        if (b == null || !b) return;
        setResult(-5);
        finish();
    }

    private void startMove(int touchCase) {
        moveDirection = touchCase;
        if (isRemoteEnded()) statusText.setVisibility(View.VISIBLE);
        handler.post(repeatMoveRunnable);
    }

    private void stopMove() {
        moveDirection = 0;
        // Removes every queued callback on the handler, including the repeat runnable, then sends
        // a single "stop".
        handler.removeCallbacksAndMessages(null);
        sendRemote2("stop");
    }

    private void showMoveConfirm(int touchCase) {
        // Once a move has been confirmed during this run, no further dialog is shown. In the
        // dialog, only the negative button sends the move.
        if (commandSent) return;
        new MessageDialog2(this).setTitleRes(ResourceIds2.remote_device_running_tip)
                .setPositiveButton(null, null)
                .setNegativeButton(null, (v) -> onMoveConfirmed(touchCase, v))
                .show();
    }

    private void onMoveConfirmed(int touchCase, View v) {
        // Sends one command only; no repeat runnable is started on this path.
        String direction = directionOf(touchCase);
        if (direction == null) return;
        if (isRemoteEnded()) statusText.setVisibility(View.VISIBLE);
        sendRemote2(direction);
        commandSent = true;
    }

    /**
     * Maps 1, 2 and 3 to the command strings. Any other value gives null, and callers then skip
     * sending.
     */
    private String directionOf(int moveDirection) {
        switch (moveDirection) {
            case 1:
                return "faword";
            case 2:
                return "right";
            case 3:
                return "left";
        }
        return null;
    }

    private void cleanPart() {
        KeyValueBean message = DeviceUtils.getRobotApi().sendCleanMode("part");
        showProgressDialogDo(DeviceControlFacade.getDeviceControlApiFor(this)
                .deviceControl(message, (resultCode, tips, b) -> onCleanResult(resultCode, tips, b)));
    }

    private void onCleanResult(int resultCode, String tips, Boolean b) {
        hideProgressDialog();
        if (b == null || !b) return;
        setResult(-5);
        finish();
    }

    /**
     * Each remote command reports through remoteCallback, which only logs the result.
     */
    private void sendRemote2(String msg) {
        KeyValueBean message = DeviceUtils.getRobotApi().sendRemote(msg);
        DeviceControlFacade.getDeviceControlApiFor(this).deviceControl(message, remoteCallback);
    }

    private boolean isRemoteEnded() {
        // Reads the "remote" field of parameter "115" from the device data, with "" as the
        // default. Returns true only when that field is exactly "end".
        String value = DeviceUtils.getRobotApi().getDpAnalysisValue(deviceBean.getDps(), "115", "remote", "");
        return !TextUtils.isEmpty(value) && "end".equals(value);
    }
}
