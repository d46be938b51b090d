/*
 * Shows the remaining life of one maintenance part of a robot device and lets the user reset that
 * part or open a plugin for it. The part record arrives as a parcelable intent extra in
 * onDeviceReady, which binds the views, and setView then refreshes the record from the current
 * robot info. While the activity is started it observes device parameters and redraws whenever an
 * update carries key "155", and it stops observing in onStop. A reset sends a device command
 * behind a progress dialog that the result callback hides.
 */
package com.brivinor.lib.livi.a8.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.DeviceControlFacade;
import app.bean.CleanRecord;
import app.bean.RobotInfo;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import observer.DataObserver;
import app.device3.DeviceActivity;
import app.log.Logger2;
import plugin.registry.PluginRegistryProvider;
import app.res3.LayoutIds;
import app.res3.StringIds;
import app.res3.ViewIds;
import app.device.DeviceUtils;
import app.session3.DeviceManager;
import app.ui.ThrottledClickListener;

import java.util.Map;
import java.util.Observable;

public class DeviceMaintenanceDetailsActivity extends DeviceActivity {
    private ImageView iconView;
    private TextView remainingView;
    private CleanRecord maintenanceBean;
    private TextView percentView;
    private TextView descriptionView;
    private TextView unitView;

    /**
     * Other parameter changes are ignored; only a map holding key "155" triggers a redraw.
     */
    private DataObserver<Map<String, Object>> statusObserver = new DataObserver<Map<String, Object>>() {
        @Override
        public void onUpdate(Observable observable, Map<String, Object> stringObjectMap) {
            if (stringObjectMap.get("155") != null) {
                setView();
            }
        }
    };

    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();
            if (id == ViewIds.btn_reset) {
                resetLifeSpan2();
            } else if (id == ViewIds.btn_plugin) {
                // The part's getDate value is the plugin key, used both to find the launcher and
                // as its argument; onDeviceReady shows this button only when a launcher exists.
                PluginRegistryProvider.getRegistry()
                    .findLauncher(maintenanceBean.getDate())
                    .launch(getContext(), maintenanceBean.getDate());
            }
        }
    };

    private void resetLifeSpan2() {
        // An offline device gets a toast and no command, so no progress dialog is opened.
        if (!deviceBean.isOnline()) {
            toasts(StringIds.device_offline);
            return;
        }
        showProgressDialogDo(false, DeviceControlFacade.getDeviceControlApiFor(this)
            .deviceControl(DeviceUtils.getRobotApi().resetLifeSpan(maintenanceBean.getDate()), (cmdCode, message, success) -> onResetResult(cmdCode, message, success)));
    }

    /**
     * Only closes the dialog; the new counts reach the screen through statusObserver.
     */
    private void onResetResult(int cmdCode, String message, Boolean success) {
        hideProgressDialog(false);
    }

    private void setView() {
        // Returns early while no record is loaded yet, e.g. when an update arrives before
        // onDeviceReady has run.
        if (maintenanceBean == null) {
            return;
        }
        RobotInfo robotInfo = DeviceUtils.getRobotApi().getRobotInfo(deviceBean);
        // Replaces the record with a fresh one looked up by the same key, so later refreshes keep
        // using that key.
        maintenanceBean = DeviceUtils.getRobotApi().getMaintenanceBean(robotInfo, maintenanceBean.getDate());
        if (maintenanceBean == null) {
            Logger2.logMessage("maintenanceBean == null");
            finish();
            return;
        }
        int value = maintenanceBean.getBrushCount() - maintenanceBean.getErrorCount();
        remainingView.setText(value + "");
        // Percent of the total that remains, rounded: total 300 and used 299 give value 1 and
        // 0.33, which rounds to 0.
        int per = Math.round(value * 100f / maintenanceBean.getBrushCount());
        // show at least 1% while some life span is left
        if (value > 0 && per == 0) {
            per = 1;
        }
        percentView.setText(per + "");
        // The remark is a format pattern filled with the total count.
        descriptionView.setText(String.format(maintenanceBean.getRemark(), maintenanceBean.getBrushCount()));
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View showHandView) {
        StatusBarUtil.collapseStatusBarView(this, showHandView);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_device_maintenance_details;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Draws the current values once before observing, since the observer only fires on later
        // updates.
        setView();
        DeviceManager.getInstance().observeParams(statusObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceManager.getInstance().removeParamsObserver(statusObserver);
    }

    @Override
    public void setTranslucentStatusBarHeight(View showHandView) {
        StatusBarUtil.applyStatusBarHeight(this, showHandView);
    }

    @Override
    public void onDeviceReady() {
        setLightMode();
        maintenanceBean = getIntent().getParcelableExtra("Parcelable");
        if (maintenanceBean == null) {
            Logger2.logMessage("maintenanceBean == null");
            finish();
            return;
        }
        setTitleTxt(maintenanceBean.getModeName());
        iconView = findViewById(ViewIds.iv_icon);
        remainingView = findViewById(ViewIds.tv_remaining);
        unitView = findViewById(ViewIds.tv_unit);
        percentView = findViewById(ViewIds.tv_percent);
        descriptionView = findViewById(ViewIds.tv_description);
        TextView resetButton = findViewById(ViewIds.btn_reset);

        TextView pluginButton = findViewById(ViewIds.btn_plugin);

        // setImageResource takes a drawable resource id, which this record's getCleanedArea holds.
        iconView.setImageResource(maintenanceBean.getCleanedArea());
        // The "sensor" part swaps the reset label, and the "dustbag" part gets its own unit, while
        // every other part shows hours.
        if ("sensor".equals(maintenanceBean.getDate())) {
            resetButton.setText(StringIds.sensor_reset);
        }
        if ("dustbag".equals(maintenanceBean.getDate())) {
            unitView.setText(StringIds.dustbag_unit);
        } else {
            unitView.setText("h");
        }
        setViewsClickListener(clickListener, resetButton, pluginButton);
        setViewShow(PluginRegistryProvider.getRegistry()
                .findLauncher(maintenanceBean.getDate()) != null, pluginButton);
        pluginButton.setTag(maintenanceBean.getDate());
    }
}
