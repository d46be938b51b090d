/*
 * Shows and edits a vacuum robot's settings: its name, six on/off switches, a do-not-disturb time
 * window, a clean-mode list and a carpet-mode picker. onDeviceReady binds the views and hides rows
 * according to firmware version, resource values and two cached capability checks. updateView,
 * called from onDeviceChanged, copies the latest RobotInfo from DeviceUtils.getRobotApi() into the
 * switches, times and mode labels, and relies on the view fields that onDeviceReady assigns. User
 * actions go through clickListener and the dialogs, which send KeyValueBean commands through
 * sendControlCommand; the screen is brought back in line with the robot only when updateView runs
 * again.
 */
package com.brivinor.lib.livi.a8.ui;

import android.view.View;
import android.widget.TextView;

import com.brivinor.lib.livi.device.api.CleanConfigProvider;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.lib.view.SwitchView;

import app.resources.AppIntegerIds;
import app.resources.BoolResources;
import app.resources.LegacyResourceIds;
import app.resources.ResourceIds2;
import app.res3.ViewIds;

import app.api.DeviceControlFacade;

import app.bean.KeyValueBean;
import app.bean.RobotInfo;
import app.bean.TimeItem;

import app.device.DeviceUtils;
import app.device.RobotUnit;

import app.dialog.InputDialog;
import app.dialog.ListDialog;
import app.dialog.TimePickerDialog;

import app.dialogs.ModePickerView;

import app.log.Logger2;

import app.parcel.VersionCompare;

import app.session3.DeviceManager;

import app.callback.ResultCallback;

import app.text.InputLimiter;

import app.ui.ThrottledClickListener;

import app.wheel.TimeSelectListener;

import app.upgrade.schedule.UpgradeScheduleHelper;

import app.device3.DeviceActivity;

import timezone.TimeZoneDatabase;

/**
 * 设备详情页（扫地机）
 * Device settings screen for vacuum robot devices.
 */
public class DeviceVacuumSettingActivity extends DeviceActivity {

    private TextView tvDeviceName;
    /**
     * Each switch mirrors one boolean from RobotInfo; updateView writes them and clickListener
     * flips them before any command is sent.
     */
    private SwitchView switchLed, switchCarpetBoost, switchBreakPoint, switchYCleanMode, switchChildLock, switchDisturb;
    private View disturbTimeLayout;
    /**
     * tvStartTime and tvEndTime show the disturb window as HH:mm, tvPowerMode shows the current
     * RobotUnit, and tvCleanModeName with tvCleanModeDesc show the mode that
     * ModePickerView.findModeById matches.
     */
    private TextView tvSubtitle//时区
            , tvStartTime, tvEndTime, tvPowerMode, tvCleanModeName;
    private TextView tvCleanModeDesc;

    /**
     * The disturb window, parsed in updateView from a "start#end" string; either end may stay null
     * until then, and sendDisturbTime replaces a null with a new TimeItem before sending.
     */
    private TimeItem startTime, endTime;
    /**
     * Each dialog is created on first use and then reused, with its content refreshed on every
     * show.
     */
    private InputDialog renameDialog;
    private ListDialog<RobotUnit> cleanModePicker;
    private ModePickerView carpetModePicker;
    private TimePickerDialog timePickerDialog;

    /**
     * A null value means the check has not run yet; after the first call the result is cached for
     * the life of the activity.
     */
    private Boolean hasBasicCapability;
    private Boolean timeSettingSupported;

    /**
     * Dispatches on view id, so each row or switch registered in onDeviceReady needs a branch here
     * to do anything.
     */
    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            boolean btnOn;
            int vId = v.getId();
            if (vId == ViewIds.deviceNameRow) {
                showRenameDialog();
            } else if (vId == ViewIds.cleanModeRow) {
                showCleanModeDialog();
            } else if (vId == ViewIds.startTimeRow) {
                showTimePicker(0);
            } else if (vId == ViewIds.endTimeRow) {
                showTimePicker(1);
            } else if (vId == ViewIds.ledSwitchRow) {
                // Each switch branch toggles the view first, then sends a command only when the
                // new state differs from the last reported RobotInfo. For example, if the robot
                // reports LED on, a tap turns the switch off and sends ledSwitch(false); a second
                // tap before any update turns it on again, and since that matches the report
                // nothing is sent.
                btnOn = !switchLed.isOpen();
                switchLed.setOpen(btnOn);
                if (btnOn != DeviceUtils.getRobotApi().getRobotInfo(deviceBean).isLedSwitch()) {
                    sendControlCommand(DeviceUtils.getRobotApi().ledSwitch(btnOn));
                }
            } else if (vId == ViewIds.carpetBoostRow) {
                btnOn = !switchCarpetBoost.isOpen();
                switchCarpetBoost.setOpen(btnOn);
                if (btnOn != DeviceUtils.getRobotApi().getRobotInfo(deviceBean).isCarpetBostSw()) {
                    sendControlCommand(DeviceUtils.getRobotApi().carpetBostSw(btnOn));
                }
            } else if (vId == ViewIds.carpetModeRow) {
                showCarpetModeDialog();
            } else if (vId == ViewIds.breakPointRow) {
                btnOn = !switchBreakPoint.isOpen();
                switchBreakPoint.setOpen(btnOn);
                if (btnOn != DeviceUtils.getRobotApi().getRobotInfo(deviceBean).isBreakPoint()) {
                    sendControlCommand(DeviceUtils.getRobotApi().breakPoint(btnOn));
                }
            } else if (vId == ViewIds.yCleanModeRow) {
                btnOn = !switchYCleanMode.isOpen();
                switchYCleanMode.setOpen(btnOn);
                if (btnOn != DeviceUtils.getRobotApi().getRobotInfo(deviceBean).isYCleanMode()) {
                    sendControlCommand(DeviceUtils.getRobotApi().yCleanMode(btnOn));
                }
            } else if (vId == ViewIds.childLockRow) {
                btnOn = !switchChildLock.isOpen();
                switchChildLock.setOpen(btnOn);
                if (btnOn != DeviceUtils.getRobotApi().getRobotInfo(deviceBean).isChildLock()) {
                    sendControlCommand(DeviceUtils.getRobotApi().childLockSwitch(btnOn));
                }
            } else if (vId == ViewIds.disturbRow) {
                btnOn = !switchDisturb.isOpen();
                switchDisturb.setOpen(btnOn);
                if (btnOn != DeviceUtils.getRobotApi().getRobotInfo(deviceBean).isDisturbMode()) {
                    sendControlCommand(DeviceUtils.getRobotApi().disturbMode(btnOn));
                }
                // Only the disturb switch affects the visibility of the time rows, so only this
                // branch redraws them at once.
                setView();
            }
        }
    };
    /**
     * Shared by every command from sendControlCommand; it ignores the result code, so a toggled
     * switch keeps its new look until updateView rewrites it from RobotInfo.
     */
    private ResultCallback<Boolean> controlCallback = new ResultCallback<Boolean>() {
        @Override
        public void onResult(int code, String tips, Boolean data) {
            hideProgressDialog(false);
            Logger2.logObjects("controlCallback code:", code, ", tips:", tips
                    , ", b:", data);
        }
    };

    private void sendControlCommand(KeyValueBean kv) {
        // All switch, carpet-mode and disturb-time commands go through here, so they share one
        // progress dialog and one callback.
        showProgressDialogDo(false, DeviceControlFacade.getDeviceControlApiFor(this).deviceControl(kv, controlCallback));
    }

    /**
     * 是否支持通用功能。
     */
    private boolean isDeviceSupported() {
        // True only when the clean config reports basic capability and the deviceType integer
        // resource is not 2.
        if (hasBasicCapability == null) {
            hasBasicCapability = CleanConfigProvider.getInstance().isBasicCapable();
            hasBasicCapability &= getResources().getInteger(AppIntegerIds.deviceType)
                    != 2;
        }
        return hasBasicCapability;
    }

    /**
     * 是否支持地毯清扫模式设置
     */
    private boolean isTimeSettingSupported() {
        // True only if all four conditions hold: the config provider supports it, deviceType is
        // not 2, the firmware compares at 0 or more against "4.8.6", and the timeSettingLimit
        // resource is above 0. Because the result is cached, a firmware version that changes while
        // this screen is open is not seen here.
        if (timeSettingSupported == null) {
            timeSettingSupported = CleanConfigProvider.getInstance().supportsTimeSetting();
            timeSettingSupported &= getResources().getInteger(AppIntegerIds.deviceType)
                    != 2;
            timeSettingSupported &= VersionCompare.compareVersions(DeviceManager
                    .getInstance().getFirmwareVersion(), "4.8.6") >= 0;
            timeSettingSupported &= getResources().getInteger
                    (AppIntegerIds.timeSettingLimit) > 0;
        }
        return timeSettingSupported;
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View statusBarView) {
        StatusBarUtil.collapseStatusBarView(this, statusBarView);
    }

    @Override
    public int getLayoutId() {
        return LegacyResourceIds.layoutDeviceVacuumSetting;
    }

    @Override
    public void onDeviceChanged() {
        super.onDeviceChanged();
        // Runs when the base class reports a device change, so every switch and label is reloaded
        // from the new RobotInfo.
        updateView();
    }

    private void onRenameResult(final String newName, int code, String tips, Boolean b) {
        hideProgressDialog();
        // The label changes only when b is non-null and true; on failure or a null result the old
        // name stays.
        if (b != null && b) {
            tvDeviceName.setText(newName);
        }
    }

    private void renameDevice2(final String newName) {
        // The lambda captures newName so the result handler can show the exact name that was sent.
        showProgressDialogDo(DeviceControlFacade.getDeviceControlApiFor(this).renameDevice(newName
                , (code, tips, b) -> DeviceVacuumSettingActivity.this.onRenameResult(newName, code, tips, b)));
    }

    private void showCleanModeDialog() {
        if (cleanModePicker == null) {
            // Built once from every RobotUnit value; choosing an item only updates tvPowerMode and
            // stores the unit type through DeviceManager.setDeviceIndex, and sends no command to
            // the robot.
            cleanModePicker = new ListDialog<RobotUnit>(this).setTitleText(getString
                    (ResourceIds2.cleanModeTitle)).setItemList(RobotUnit.getAll())
                    .setOnItemClickListener(new ListDialog.ItemClickListener<RobotUnit>() {
                        @Override
                        public void onItemClick2(int position, RobotUnit item) {
                            tvPowerMode.setText(item.toString());
                            DeviceManager.getInstance().setDeviceIndex(item.getType());
                        }
                    });
        }
        // The highlight is reset to RobotUnit.getCurrent() on every show, so it follows changes
        // made elsewhere.
        cleanModePicker.selectItem(RobotUnit.getCurrent());
        cleanModePicker.show();
    }

    private void showCarpetModeDialog() {
        RobotInfo info = DeviceUtils.getRobotApi().getRobotInfo(deviceBean);
        // The current mode id comes from getBatteryPercent; while it is null the picker does not
        // open.
        if (info.getBatteryPercent() == null) return;
        if (carpetModePicker == null) {
            carpetModePicker = new ModePickerView(this);
        }
        carpetModePicker.selectItem(ModePickerView.findModeById(info.getBatteryPercent()));
        // The listener is attached again on each show and reads RobotInfo again when an item is
        // picked, so it compares against the latest report; choosing the mode that is already
        // reported sends nothing.
        carpetModePicker.setOnItemClickListener(new ListDialog.ItemClickListener<ModePickerView.ModeItem>() {
            @Override
            public void onItemClick2(int position, ModePickerView.ModeItem item) {
                RobotInfo remote = DeviceUtils.getRobotApi().getRobotInfo(deviceBean);
                if (remote.getBatteryPercent() == item.getId()) return;
                sendControlCommand(DeviceUtils.getRobotApi().carpetCleanMode(item.getId()));
            }
        });
        carpetModePicker.show();
    }

    private void showRenameDialog() {
        if (renameDialog == null) {
            renameDialog = new InputDialog(this, new InputDialog.InputListener() {
                @Override
                public void onInput(InputDialog dialog, String text) {
                    // The dialog is closed before the request is sent; the label changes only
                    // later, in onRenameResult.
                    dialog.dismiss();
                    renameDevice2(text);
                }
            });
        }
        renameDialog.getTvTitle().setText(ResourceIds2.renameTitle);
        // The input starts with the name shown on screen, which can differ from deviceBean's name
        // after a successful rename.
        renameDialog.getInputEdit().setText(tvDeviceName.getText().toString());
        // 名称长度限制
        InputLimiter.getInstance().addLengthLimitWatcher(renameDialog.getInputEdit(), 20);
        renameDialog.show();
    }

    /**
     * i selects which end of the disturb window to edit: 0 for start, 1 for end; any other value
     * returns without showing the dialog. One dialog is shared, so its title, time and listener
     * are swapped on each call, and a null time opens at 00:00.
     */
    private void showTimePicker(int i) {
        if (timePickerDialog == null) {
            timePickerDialog = new TimePickerDialog(this);
        }
        switch (i) {
            case 0: {
                timePickerDialog.setTitle(getString(ResourceIds2.startTimeTitle));
                int hours = 0, minutes = 0;
                if (startTime != null) {
                    hours = startTime.getHour();
                    minutes = startTime.getMinute();
                }
                timePickerDialog.setTime(hours, minutes);
                if (startTimeCallback == null) {
                    startTimeCallback = new TimeSelectCallback(0);
                }
                timePickerDialog.setOnTimeSetListener(startTimeCallback);
            }
            break;
            case 1: {
                timePickerDialog.setTitle(getString(ResourceIds2.endTimeTitle));
                int hours = 0, minutes = 0;
                if (endTime != null) {
                    hours = endTime.getHour();
                    minutes = endTime.getMinute();
                }
                timePickerDialog.setTime(hours, minutes);
                if (endTimeCallback == null) {
                    endTimeCallback = new TimeSelectCallback(1);
                }
                timePickerDialog.setOnTimeSetListener(endTimeCallback);
            }
            break;
            default:
                return;
        }
        timePickerDialog.show();
    }

    private TimeSelectListener startTimeCallback, endTimeCallback;

    /**
     * index decides whether a picked time is written to startTime (0) or endTime (1).
     */
    private class TimeSelectCallback implements TimeSelectListener {
        int index;

        public TimeSelectCallback(int index) {
            this.index = index;
        }

        @Override
        public void onTimeSelected(TimeItem timeItem) {
            // The picked value is stored before the range check below and put back if rejected.
            TimeItem previous = index == 0 ? startTime : endTime;
            if (index == 0) {
                startTime = timeItem;
            } else if (index == 1) {
                endTime = timeItem;
            }
            // Only equal times are rejected, compared as toDate() milliseconds. For example, start
            // 22:00 and a picked end of 22:00 restores the previous end, shows a toast and leaves
            // the dialog open. A start later than the end is accepted, and setView marks the end
            // as next day.
            if (startTime != null && endTime != null) {
                if (startTime.toDate().getTime() == endTime.toDate().getTime()) {
                    if (index == 0) {
                        startTime = previous;
                    } else if (index == 1) {
                        endTime = previous;
                    }
                    toasts(ResourceIds2.timeRangeError);
                    return;
                }
            }
            // The dialog closes only for an accepted time, and both ends are sent together each
            // time.
            timePickerDialog.dismiss();
            sendDisturbTime();
        }
    }

    private void sendDisturbTime() {
        if (startTime == null) {
            startTime = new TimeItem();
        }
        if (endTime == null) {
            endTime = new TimeItem();
        }
        // 格式: 开始时间#结束时间
        StringBuilder timeBuilder = new StringBuilder();
        timeBuilder.append(startTime.format("HH:mm"));
        timeBuilder.append("#");
        timeBuilder.append(endTime.format("HH:mm"));
        sendControlCommand(DeviceUtils.getRobotApi().disturbTime(timeBuilder.toString()));
    }

    /**
     * The time rows are visible only while the disturb switch is on; both labels stay blank until
     * both times are known.
     */
    private void setView() {
        if (switchDisturb.isOpen()) {
            disturbTimeLayout.setVisibility(View.VISIBLE);
            if (startTime == null || endTime == null) {
                tvStartTime.setText("");
                tvEndTime.setText("");
            } else {
                tvStartTime.setText(startTime.format("HH:mm"));
                String endString = endTime.format("HH:mm");
                long startMS = startTime.toDate().getTime();
                long endMS = endTime.toDate().getTime();
                // When the start is later in milliseconds than the end, the window crosses
                // midnight. For example, 22:00 to 07:00 shows the end as the nextDaySuffix text
                // followed by " 07:00".
                if (startMS > endMS) {
                    endString = getString(ResourceIds2.nextDaySuffix) + " " + endString;
                }
                tvEndTime.setText(endString);
            }
        } else {
            disturbTimeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTranslucentStatusBarHeight(View statusBarView) {
        StatusBarUtil.applyStatusBarHeight(this, statusBarView);
    }

    /**
     * Binds the views, fills the static labels, attaches clickListener and hides rows. Switch
     * states and times are filled later by updateView.
     */
    @Override
    public void onDeviceReady() {
        setLightMode();
        setTitleTxt(ResourceIds2.deviceVacuumTitle);
        tvDeviceName = (TextView) findViewById(ViewIds.deviceNameText);
        switchLed = (SwitchView) findViewById(ViewIds.ledSwitchRow);
        switchCarpetBoost = (SwitchView) findViewById(ViewIds.carpetBoostRow);
        switchBreakPoint = (SwitchView) findViewById(ViewIds.breakPointRow);
        switchYCleanMode = (SwitchView) findViewById(ViewIds.yCleanModeRow);
        switchChildLock = (SwitchView) findViewById(ViewIds.childLockRow);
        tvSubtitle = (TextView) findViewById(ViewIds.subtitleText);
        switchDisturb = (SwitchView) findViewById(ViewIds.disturbRow);
        disturbTimeLayout = findViewById(ViewIds.disturbTimeContainer);
        tvStartTime = (TextView) findViewById(ViewIds.startTimeText);
        tvEndTime = (TextView) findViewById(ViewIds.endTimeText);
        tvPowerMode = (TextView) findViewById(ViewIds.powerModeText);
        tvCleanModeName = (TextView) findViewById(ViewIds.cleanModeNameText);
        tvCleanModeDesc = (TextView) findViewById(ViewIds.cleanModeDescText);

        // The subtitle shows the name of the time zone that matches the device's timezone id.
        tvSubtitle.setText(TimeZoneDatabase.getInstance().getTimeZone
                (deviceBean.getTimezoneId()).getName());
        tvPowerMode.setText(RobotUnit.getCurrent().toString());

        // Takes a mix of view ids and switch views; every target reports its own id to
        // clickListener.
        setViewsClickListener(clickListener, this, ViewIds.deviceNameRow, ViewIds.deviceNameHint
                , ViewIds.startTimeRow, ViewIds.endTimeRow, ViewIds.cleanModeRow
                , switchLed, switchCarpetBoost, switchBreakPoint, switchYCleanMode
                , switchChildLock, switchDisturb, ViewIds.carpetModeRow);
        tvDeviceName.setText(deviceBean.getName());

        // 低版本默认不支持的
        if (VersionCompare.compareVersions(DeviceManager.getInstance().
                getFirmwareVersion(), "2.0.2") < 0) {
            setViewShow(false, findViewById(ViewIds.legacyRowA)
                    , findViewById(ViewIds.legacyRowB), findViewById(ViewIds.legacyRowC));
        }
        // 是否显示设备名
        if (!getResources().getBoolean(BoolResources.showDeviceNameRow)) {
            setViewShow(false, findViewById(ViewIds.deviceNameRow));
        }

        int deviceType = getResources().getInteger(AppIntegerIds.deviceType);
        // deviceType 1 or 2 hides the three clean-mode rows.
        if (deviceType == 1
                || deviceType == 2) {
            setViewShow(false, findViewById(ViewIds.cleanModeRowA)
                    , findViewById(ViewIds.cleanModeRowB), findViewById(ViewIds.cleanModeRowC));
        }

        // The time row needs both checks to pass. If both fail, the carpet row, its description
        // and basic rows A to C are hidden; if only the base check fails, basic rows A and B are
        // hidden; if only the time check fails, the carpet row and its description are hidden.
        boolean baseSetting = isDeviceSupported();
        boolean timeSetting = isTimeSettingSupported();
        if (!baseSetting || !timeSetting) {
            setViewShow(false, findViewById(ViewIds.timeRow));
        }

        if (!baseSetting && !timeSetting) {
            setViewShow(false, findViewById(ViewIds.carpetModeRow), findViewById(ViewIds.cleanModeDescText));
            setViewShow(false, findViewById(ViewIds.basicRowA), findViewById(ViewIds.basicRowB), findViewById(ViewIds.basicRowC));
        } else if (!baseSetting) {
            setViewShow(false, findViewById(ViewIds.basicRowA), findViewById(ViewIds.basicRowB));
        } else if (!timeSetting) {
            setViewShow(false, findViewById(ViewIds.carpetModeRow), findViewById(ViewIds.cleanModeDescText));
        }
    }

    /**
     * Reloads the switches, disturb times and carpet-mode labels from the current RobotInfo, then
     * calls setView to redraw the time rows.
     */
    public void updateView() {
        Logger2.logMessage("updateView");

        RobotInfo info = DeviceUtils.getRobotApi().getRobotInfo(deviceBean);
        switchLed.setOpen(info.isLedSwitch());
        switchCarpetBoost.setOpen(info.isCarpetBostSw());
        switchBreakPoint.setOpen(info.isBreakPoint());
        switchYCleanMode.setOpen(info.isYCleanMode());
        switchChildLock.setOpen(info.isChildLock());
        switchDisturb.setOpen(info.isDisturbMode());
        try {
            // A null string, a missing "#" part or a parse error is caught and printed. If only
            // the second part fails, startTime has already been updated while endTime keeps its
            // old value.
            String[] times = info.getDisturbTime().split("#");
            startTime = UpgradeScheduleHelper.getDefaultStrategy().parseTime(times[0]);
            endTime = UpgradeScheduleHelper.getDefaultStrategy().parseTime(times[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Carpet-mode rows are changed here only when the time check passes, so rows hidden in
        // onDeviceReady for other reasons stay as they were.
        if (isTimeSettingSupported()) {
            Integer id = info.getBatteryPercent();
            if (id == null) {
                // With no reported mode id, the carpet row, its description and the time row are
                // all hidden.
                setViewShow(false, findViewById(ViewIds.carpetModeRow), findViewById(ViewIds.cleanModeDescText), findViewById(ViewIds.timeRow));
            } else {
                setViewShow(true, findViewById(ViewIds.carpetModeRow), findViewById(ViewIds.cleanModeDescText));
                ModePickerView.ModeItem mode = ModePickerView.findModeById(id);
                // An id that matches no ModePickerView mode leaves both labels blank.
                if (mode != null) {
                    tvCleanModeName.setText(mode.getTitleRes());
                    tvCleanModeDesc.setText(mode.getDescRes());
                } else {
                    tvCleanModeName.setText("");
                    tvCleanModeDesc.setText("");
                }
            }
        }
        setView();
    }

}
