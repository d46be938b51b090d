/*
 * Lets the user pick a point on the current map and send the robot there, then shows the path it
 * travels. onDeviceReady loads the map, wires the buttons and registers a parameter observer.
 * onStart refreshes the pin state and subscribes to map and drawing updates, and onStop removes
 * those subscriptions. Parameter updates go through updatePinState, which switches between the
 * start and stop buttons, draws the path and its end point, and keeps isPinning. Starting while
 * the robot runs asks for confirmation first, and leaving during an active pin asks to stop it.
 * Part cleaning closes the screen with -5 on success.
 */
package com.brivinor.lib.livi.a8.ui;

import android.view.View;
import android.widget.TextView;

import com.brivinor.lib.livi.map.MapView;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;

import app.res3.LayoutIds;
import app.resources.ResourceIds2;
import app.res3.ViewIds;

import app.api.RobotApiHelper;
import app.device.RobotMode;

import app.api.DeviceControlFacade;
import app.device.DeviceUtils;

import app.bean.MapBean;
import app.bean.RobotInfo;
import app.bean.KeyValueBean;

import app.device3.DeviceActivity;
import app.dialog.MessageDialog2;
import app.log.Logger2;
import app.session3.DeviceManager;
import app.ui.ThrottledClickListener;
import pin.PinInfo;
import observer.DataObserver;

import java.util.Map;
import java.util.Observable;

public class DeviceRobotPinToActivity extends DeviceActivity {
    private MapView mapView;
    private View startPinButton;
    private View stopPinButton;
    private View pinHintView;
    private MapBean mapBean;
    /**
     * Set when a pin-to command is sent or status "start" arrives. Cleared by stopPin or status
     * "stop". onBackPressed checks it together with the device status.
     */
    private boolean isPinning;

    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();
            if (id == ViewIds.pinto_btn_part_clean) {
                cleanPart();
            } else if (id == ViewIds.pinto_btn_start_pin) {
                pinTo2(true);
            } else if (id == ViewIds.pinto_btn_stop_pin) {
                stopPin(false);
            }
        }
    };

    private DataObserver<MapBean> mapBeanListener = new DataObserver<MapBean>() {
        @Override
        public void onDataUpdate(Observable observable, MapBean data) {
            Logger2.logMessage("dataUpdate");
            if (data == null) return;
            // Ignores updates whose map id differs from the map currently shown.
            if (data.getId() != mapBean.getId()) return;
            updateMap(data);
        }
    };

    private DataObserver<Boolean> mapDrawListener = new DataObserver<Boolean>() {
        @Override
        public void onDataUpdate(Observable observable, Boolean data) {
            Logger2.logMessage("aMapDraw datUpdate");
            // Uses postInvalidate, which can be called from any thread, to redraw after drawing
            // data loads.
            mapView.postInvalidate();
        }
    };

    private DataObserver<Map<String, Object>> dataListener = new DataObserver<Map<String, Object>>() {
        @Override
        public void onDataUpdate(Observable observable, Map<String, Object> data) {
            Logger2.logObjects("dataUpdate:", data);
            updatePinState(data);
        }
    };

    /**
     * Confirm button of the running-device dialog. Sends the pin-to without repeating the busy
     * check.
     */
    private void onPinClick(View v) {
        pinTo2(false);
    }

    /**
     * The result is not inspected; the button and path state change only when parameter updates
     * arrive.
     */
    private void onPinResult(int resultCode, String tips, Boolean b) {
        hideProgressDialog();
    }

    private void onCleanResult(int resultCode, String tips, Boolean b) {
        hideProgressDialog();
        if (b == null || !b) return;
        setResult(-5);
        finish();
    }

    private PinInfo queryPinInfo(Map<String, Object> data) {
        return DeviceUtils.getRobotApi().getPinToInfo(data);
    }

    private void updatePinState(Map<String, Object> params) {
        PinInfo info = queryPinInfo(params);
        if (info != null) {
            // Status "stop" clears the drawn path, shows the start button and marks pinning as
            // over.
            if ("stop".equals(info.getStatus())) {
                mapView.getMapParms().setPinPath(null);
                setViewShow(true, startPinButton);
                setViewShow(false, stopPinButton);
                isPinning = false;
            } else if ("start".equals(info.getStatus())) {
                float[] position = info.getPoints();
                mapView.getMapParms().setPinPath(position);
                // The last two floats are taken as the end point. For example, points
                // [1,2,3,4,5,6] set the pin point to [5,6]. A path shorter than two values sets
                // the path but keeps the old point.
                if (position != null && position.length > 1) {
                    int length = position.length;
                    float[] floats = new float[]{position[length - 2], position[length - 1]};
                    mapView.getMapParms().setPinPoint(floats);
                }

                setViewShow(false, startPinButton);
                setViewShow(true, stopPinButton);
                isPinning = true;
            } else {
                setViewShow(true, startPinButton);
                setViewShow(false, stopPinButton);
            }
            // Redraws only when pin info was found in the update.
            mapView.invalidate();
        }
        if (pendingStop && params.get("151") != null) {
            RobotMode workMode = DeviceUtils.getRobotApi().getWorkMode(deviceBean);
            if (workMode == null) return;
            switch (workMode) {
                case auto_pause:
                case return_dock_pause:
                case select_pause:
                case paint_pause:
                case stop:
                    pendingStop = false;
                    pinTo2(false);
                    break;
            }
        }
    }

    private boolean pendingStop = false;

    private void showStopPinDialog() {
        new MessageDialog2(this)
                .setTitleRes(ResourceIds2.pinto_device_running_tip)
                .setPositiveButton(null, null)
                .setNegativeButton(null, (v) -> onPinClick(v))
                .show();
    }

    private void showExitPinDialog() {
        new MessageDialog2(this)
                .setTitleRes(ResourceIds2.pinto_exit_tip)
                .setPositiveButton(null, null)
                .setNegativeButton(null, v -> onExitConfirmed(v))
                .show();
    }

    private void stopPin(boolean exit) {
        // Cleared before the result arrives, so onBackPressed relies on the device status until it
        // reports "stop".
        isPinning = false;
        KeyValueBean message = DeviceUtils.getRobotApi().stopPinTo();
        showProgressDialogDo(DeviceControlFacade.getDeviceControlApiFor(this)
                .deviceControl(message, (resultCode, tips, b) -> onStopPinResult(exit, resultCode,
                        tips, b)));
    }

    private void onExitConfirmed(View v) {
        stopPin(true);
    }

    private void onStopPinResult(boolean exit, int resultCode, String tips, Boolean b) {
        hideProgressDialog();
        // On exit, calls the parent's onBackPressed directly to skip this class's exit dialog.
        // This happens whatever the result is.
        if (exit) super.onBackPressed();
    }

    private void cleanPart() {
        KeyValueBean message = DeviceUtils.getRobotApi().sendCleanMode("part");
        showProgressDialogDo(DeviceControlFacade.getDeviceControlApiFor(this)
                .deviceControl(message, (resultCode, tips, b) -> onCleanResult(resultCode, tips, b)));
    }

    private void initData() {
        mapView.setMapType(21);
        mapView.applyMap(mapBean, false);
    }

    private void pinTo2(boolean checkBusy) {
        // Does nothing until a point is selected on the map.
        int[] pos = mapView.getMapParms().getSelectedPoint();
        if (pos == null) return;
        // The start button passes true. If the robot is running, the dialog's confirm calls this
        // again with false.
        if (checkBusy) {
            boolean running = DeviceUtils.getRobotApi().deviceIsRuning(deviceBean, false);
            if (running) {
                showStopPinDialog();
                return;
            }
        }
        KeyValueBean message = DeviceUtils.getRobotApi().pinTo(pos[0], pos[1]);
        Logger2.logObjects(message);
        // Marked as pinning before the result arrives, so back shows the exit dialog even if the
        // command later fails.
        isPinning = true;
        showProgressDialogDo(DeviceControlFacade.getDeviceControlApiFor(this)
                .deviceControl(message, (resultCode, tips, b) -> onPinResult(resultCode, tips, b)));
    }

    private void updateMap(MapBean data) {
        if (data == null) return;
        // Redraws the map only when its content differs. A size change also resets the rooms; for
        // example, a width going from 400 to 512 triggers setResetRoom.
        if (!data.isSameData(mapBean)) {
            if (mapBean == null || mapBean.getWidth() != data.getWidth() ||
                    mapBean.getHeight() != data.getHeight()) {
                mapView.setResetRoom(true);
            }
            mapView.setMap(data);
        }
        mapView.invalidate();
        mapBean = data;
        // The hint is shown while the stored map is invalid.
        setViewShow(mapBean.isInvalid(), pinHintView);
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View statusBarHeight) {
        StatusBarUtil.collapseStatusBarView(this, statusBarHeight);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.dialog_choose_point_area2;
    }

    @Override
    public void onBackPressed() {
        PinInfo info = queryPinInfo(deviceBean.getDps());
        // Leaves directly only if nothing was started here and the device does not report status
        // "start".
        if (!isPinning && (info == null || !"start".equals(info.getStatus()))) {
            super.onBackPressed();
        } else {
            showExitPinDialog();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the parameter observer is removed here; the map observers are removed in onStop.
        DeviceManager.getInstance().removeParamsObserver(dataListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Builds the initial state from the stored device data before any updates arrive.
        updatePinState(deviceBean.getDps());
        // 监听地图数据
        DeviceManager.getInstance().observeCurrentDeviceImmediately(mapBeanListener);
        DeviceManager.getInstance().observeLoading(mapDrawListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceManager.getInstance().removeCurrentDeviceObserver(mapBeanListener);
        DeviceManager.getInstance().removeLoadingObserver(mapDrawListener);
    }

    @Override
    public void onDeviceChanged() {
        super.onDeviceChanged();
        RobotInfo robotInfo = DeviceUtils.getRobotApi().getRobotInfo(deviceBean);
        // Passes the robot's rag flag from its info to the map drawing.
        mapView.getMapParms().setHaveRag(robotInfo.isHaveRag());
        mapView.invalidate();
    }

    @Override
    public void setTranslucentStatusBarHeight(View statusBarHeight) {
        StatusBarUtil.applyStatusBarHeight(this, statusBarHeight);
    }

    @Override
    public void onDeviceReady() {
        setLightMode();
        mapBean = DeviceManager.getInstance().getCurrentDevice();
        // Without a current map nothing can be pinned, so the screen closes.
        if (mapBean == null) {
            Logger2.logMessage("mapBean == null，可能程序被杀了，如需编辑请重进");
            finish();
            return;
        }
        setTitleTxt(ResourceIds2.pinto_title);
        mapView = findViewById(ViewIds.pinmap_pinto_map_view);
        startPinButton = findViewById(ViewIds.pinto_layout_start);
        stopPinButton = findViewById(ViewIds.pinto_layout_stop);
        pinHintView = findViewById(ViewIds.pinto_tv_pin_hint);
        TextView sendingTextView = findViewById(ViewIds.pinto_tv);
        sendingTextView.setText(ResourceIds2.pinto_hint_text);

        setViewShow(mapBean.isInvalid(), pinHintView);
        setViewsClickListener(clickListener, this,
                ViewIds.pinto_btn_part_clean, ViewIds.pinto_btn_start_pin, ViewIds.pinto_btn_stop_pin);

        initData();
        // Shows the start button until parameter data says a pin is running.
        setViewShow(true, startPinButton);
        setViewShow(false, stopPinButton);

        DeviceManager.getInstance().observeParams(dataListener);
    }
}
