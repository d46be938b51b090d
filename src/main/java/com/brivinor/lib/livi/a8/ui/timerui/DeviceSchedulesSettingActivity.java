/*
 * Creates a new timer or edits an existing one for the device, then returns RESULT_OK to the list
 * screen once the server accepts it. onDeviceReady reads the extras "timers" and "Parcelable" and
 * sets up the selection state: time, weekday flags, mode, clean levels and a datapoint map
 * timerDps. New timers get defaults; existing ones are decoded from the edited timer. Each picker
 * writes one of those fields and calls setView to redraw all rows from state. A mode may instead
 * hand off to a further screen started with request code 1, whose reply replaces the mode and
 * timerDps. submit checks for a time conflict, folds the chosen levels into timerDps and then adds
 * or updates the timer.
 */
package com.brivinor.lib.livi.a8.ui.timerui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.device3.DeviceActivity;
import app.api.DeviceApiHelper;
import app.api.LifeTask;
import app.api.RobotApiHelper;
import app.bean.ChoiceItem;
import app.bean.CleanMethod;
import app.bean.KeyValueBean;
import app.bean.TimeItem;
import app.bean.Timer2;
import app.bean.ValueHolder;
import app.ui.ThrottledClickListener;
import com.brivinor.lib.livi.device.api.CleanConfigProvider;
import com.brivinor.lib.livi.device.api.CleanConfig;
import com.brivinor.lib.livi.map.helper.MapResources;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.lib.view.SwitchView;
import app.device.DeviceUtils;
import app.dialog.FilterDialog;
import app.dialog.ListDialog;
import app.dialog.TimePickerDialog;
import app.dialogs.StepSelectView;
import app.resources.AppIntegerIds;
import app.resources.LegacyResourceIds;
import app.resources.ResourceIds2;
import app.res3.ViewIds;
import app.upgrade.schedule.UpgradeScheduleHelper;
import app.session3.DeviceManager;
import app.wheel.TimeSelectListener;
import timer.TimerCallback;
import timezone.TimeZoneDatabase;
import timezone.TimeZoneItem;
import app.parcel.VersionCompare;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceSchedulesSettingActivity extends DeviceActivity {

    private TextView timeText;
    private TextView weekdaysText;
    private TextView modeText;
    private TextView deviceText;
    private SwitchView enableSwitch;
    private View contentLayout;
    private View noticeLayout;
    private TextView noticeText;

    /**
     * Every timer from the list screen, used only by hasConflict; it includes the edited timer
     * itself.
     */
    private List<Timer2> existingTimers;
    /**
     * Null means create. When set, its id excludes it from the conflict check, and submit calls
     * update instead of add.
     */
    private Timer2 editingTimer;
    private TimeItem selectedTime;
    /**
     * Seven flags, one per weekday, encoded into the repeat string by submit.
     */
    private boolean[] selectedWeekdays;
    /**
     * Stays null until a level is picked or decoded. A zero suction or spray level counts as "not
     * set" in both setView and submit.
     */
    private CleanMethod selectedDevice;
    private ChoiceItem[] modes;
    private ChoiceItem selectedMode;
    /**
     * Datapoints the timer will carry. They are reset from device defaults whenever a mode is
     * chosen directly, and submit adds the clean-level entry to them.
     */
    private Map<String, Object> timerDps;

    private FilterDialog weekdayDialog;
    private ListDialog<ChoiceItem> modeDialog;
    private TimePickerDialog timePicker;

    private final ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();
            if (id == ViewIds.timeRow) {
                showTimePicker();
            } else if (id == ViewIds.weekdaysRow) {
                showWeekdayPicker();
            } else if (id == ViewIds.modeRow) {
                showModePicker();
            } else if (id == ViewIds.deviceRow) {
                showDevicePicker();
            } else if (id == ViewIds.saveButton) {
                submit();
            } else if (id == ViewIds.enableSwitch) {
                // The switch is toggled by hand here because it is registered with this listener
                // like the rows.
                enableSwitch.setOpen(!enableSwitch.isOpen());
            }
        }
    };

    /** Whether another timer already uses the selected time. */
    private boolean hasConflict() {
        // Only hour and minute are compared, so a timer at the same time on entirely different
        // weekdays still counts as a conflict. For example, when editing timer A at 08:30 while
        // timer B is at 09:00, choosing 08:30 matches only A, which is skipped by id, so there is
        // no conflict; choosing 09:00 matches B and is a conflict.
        boolean hasConflict = false;
        for (Timer2 timer : existingTimers) {
            TimeItem parsed = UpgradeScheduleHelper.getDefaultStrategy().parseTimeFromRequest(timer);
            if (parsed.getHour() == selectedTime.getHour()
                    && parsed.getMinute() == selectedTime.getMinute()) {
                if (editingTimer == null
                        || !TextUtils.equals(editingTimer.getTimerId(), timer.getTimerId())) {
                    hasConflict = true;
                    break;
                }
            }
        }
        return hasConflict;
    }

    /**
     * On failure the dialog is hidden and the screen stays open with the user's choices, and no
     * result is set.
     */
    private void onAddDone(int errorCode, String errorMsg, Boolean success) {
        hideProgressDialog();
        if (success != null && success) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void onUpdateDone(int errorCode, String errorMsg, Boolean success) {
        hideProgressDialog();
        if (success != null && success) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View view) {
        StatusBarUtil.collapseStatusBarView(this, view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the request passed to toTimerNext in showModePicker. Both the datapoint map
        // and the mode value must be present, otherwise the current selection is kept.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            HashMap<String, Object> dps = (HashMap<String, Object>) data.getSerializableExtra("Serializable");
            String mode = data.getStringExtra("String");
            if (dps != null && mode != null) {
                selectedMode = ChoiceItem.findByValue(modes, mode);
                timerDps = dps;
                setView();
            }
        }
    }

    private void showDevicePicker() {
        // Second steps are fixed to 3, 4, 5 and 6 when the stepMode integer resource is 2;
        // otherwise both step lists come from the current clean configuration.
        StepSelectView selectView = new StepSelectView(this).enableHint().setMode(2);
        int stepMode = getResources().getInteger(AppIntegerIds.stepMode);
        if (stepMode == 2) {
            selectView.setSecondSteps(3, 4, 5, 6);
        } else {
            CleanConfig.ModeInfo cleanConfig = CleanConfigProvider.getInstance().getCurrentMode();
            selectView.setSecondSteps(cleanConfig.getFullSteps())
                    .setFirstSteps(cleanConfig.getShortSteps());
        }
        selectView.setSelection(selectedDevice);
        selectView.setSelectListener(new StepSelectView.OnSelectListener() {
            @Override
            public void onSelected(CleanMethod w) {
                selectedDevice = w;
                setView();
            }
        });
        selectView.show();
    }

    private void showWeekdayPicker() {
        // Created once and reused, but reseeded with the current flags on every show so it
        // reflects edits made since the last show.
        if (weekdayDialog == null) {
            weekdayDialog = new FilterDialog(this);
            weekdayDialog.setListener(new FilterDialog.FilterListener() {
                @Override
                public void onFlagsChanged(boolean[] days) {
                    selectedWeekdays = days;
                    setView();
                }
            });
        }
        weekdayDialog.setSelectedFlags(selectedWeekdays);
        weekdayDialog.show();
    }

    private void showModePicker() {
        // The dialog is built once with the modes array loaded in onDeviceReady; each later show
        // only moves the selection to the current mode.
        if (modeDialog == null) {
            modeDialog = new ListDialog<ChoiceItem>(this);
            modeDialog.setTitleRes(ResourceIds2.modeTitle);
            modeDialog.setItemArray(modes);
            modeDialog.setOnItemClickListener(new ListDialog.ItemClickListener<ChoiceItem>() {
                @Override
                public void onItemClick2(int index, ChoiceItem mode) {
                    // The device decides how a chosen mode proceeds. Action 0 applies it here,
                    // action 2 hands off to another screen that replies through onActivityResult,
                    // and any other action changes nothing.
                    RobotApiHelper.getDeviceImpl(deviceBean).checkTimerNext(mode.getValue(), getContext(), new TimerCallback() {
                        @Override
                        public void onResult(int action) {
                            if (action == 0) {
                                // An offline device keeps the previous mode, and a toast is shown
                                // instead.
                                if (!deviceBean.isOnline()) {
                                    toasts(ResourceIds2.deviceOffline);
                                    return;
                                }
                                selectedMode = mode;
                                // Choosing a mode directly replaces timerDps with that mode's
                                // defaults, dropping any datapoints the previous mode or a handoff
                                // had set.
                                timerDps = RobotApiHelper.getDeviceImpl(deviceBean).getTimerDps(selectedMode.getValue());
                                setView();
                            } else if (action == 2) {
                                // The current timerDps goes along, and the mode only becomes
                                // selected if that screen returns RESULT_OK.
                                RobotApiHelper.getDeviceImpl(deviceBean).toTimerNext(DeviceSchedulesSettingActivity.this, 1, mode.getValue(), timerDps);
                            }
                        }
                    });
                }
            });
        }
        modeDialog.selectItem(selectedMode);
        modeDialog.show();
    }

    private void showTimePicker() {
        if (timePicker == null) {
            timePicker = new TimePickerDialog(this);
            timePicker.setTitle(getString(ResourceIds2.selectTime));
            timePicker.setOnTimeSetListener(new TimeSelectListener() {
                @Override
                public void onTimeSelected(TimeItem time) {
                    selectedTime = time;
                    setView();
                    // The dialog is dismissed here, by the listener, once a time is picked.
                    timePicker.dismiss();
                }
            });
        }
        // The picker is reseeded from selectedTime on each show because the dialog instance is
        // reused.
        timePicker.setTime(selectedTime.getHour(), selectedTime.getMinute());
        timePicker.show();
    }

    private void setView() {
        // Every row is rewritten from the selection fields, so all pickers can simply call this
        // after changing one field.
        timeText.setText(selectedTime.format("HH:mm"));
        weekdaysText.setText(UpgradeScheduleHelper.getDefaultStrategy().getDayPatternName(selectedWeekdays));
        modeText.setText(selectedMode.getName());

        // A hint is shown unless both levels are non-zero, e.g. suction 2 with spray 0 still shows
        // the hint.
        if (selectedDevice == null
                || selectedDevice.getSuction() == 0
                || selectedDevice.getSpray() == 0) {
            deviceText.setText(ResourceIds2.deviceHint);
        } else {
            // The levels are used directly as indexes into the resource lists, and the row reads
            // "suction label | spray label".
            ValueHolder suction = (ValueHolder) MapResources.getMainLevels().get(selectedDevice.getSuction());
            ValueHolder spray = (ValueHolder) MapResources.getIconLevels().get(selectedDevice.getSpray());
            deviceText.setText(suction.getLabel() + " | " + spray.getLabel());
        }
    }

    private void submit() {
        if (hasConflict()) {
            toasts(ResourceIds2.timerConflict);
            return;
        }

        String devId = deviceBean.getDevId();
        String repeat = UpgradeScheduleHelper.getDefaultStrategy().encodeDays(selectedWeekdays);

        // The clean-level entry is added to timerDps only when both levels are positive; otherwise
        // the datapoints are sent without it.
        if (selectedDevice != null
                && selectedDevice.getSuction() > 0
                && selectedDevice.getSpray() > 0) {
            KeyValueBean cleanParam = DeviceUtils.getRobotApi().globalCleanInfo(
                    selectedDevice.getSuction(), selectedDevice.getSpray(), "timer");
            // This writes into timerDps itself, so a retry after a failed save puts the same key
            // again instead of adding a second entry.
            timerDps.put(cleanParam.getKey(), cleanParam.getValue());
        }

        // The time and datapoints are merged into one action string by the device implementation,
        // while the weekdays travel separately as the repeat value.
        String cleanInfo = RobotApiHelper.getDeviceImpl(deviceBean).getTimerActions(selectedTime, timerDps);
        boolean appPush = enableSwitch.isOpen();

        LifeTask task;
        if (editingTimer == null) {
            task = DeviceApiHelper.withLifecycle(this)
                    .addTimer(devId, cleanInfo, repeat, appPush,
                            (errorCode, errorMsg, success) -> onAddDone(errorCode, errorMsg, success));
        } else {
            task = DeviceApiHelper.withLifecycle(this)
                    .updateTimer(editingTimer.getTimerId(), devId, cleanInfo, repeat, true, appPush,
                            (errorCode, errorMsg, success) -> onUpdateDone(errorCode, errorMsg, success));
        }
        // Both branches hand their task to the progress dialog, and the callbacks hide it again.
        showProgressDialogDo(task);
    }

    @Override
    public int getLayoutId() {
        return LegacyResourceIds.timerSettingLayout;
    }

    @Override
    public void setTranslucentStatusBarHeight(View view) {
        StatusBarUtil.applyStatusBarHeight(this, view);
    }

    @Override
    public void onDeviceReady() {
        setLightMode();
        setTitleTxt(ResourceIds2.timerTitle);

        // The list screen always sends "timers"; "Parcelable" is absent when a new timer is being
        // created.
        existingTimers = getIntent().getParcelableArrayListExtra("timers");
        editingTimer = getIntent().getParcelableExtra("Parcelable");

        timeText = (TextView) findViewById(ViewIds.timeText);
        weekdaysText = (TextView) findViewById(ViewIds.weekdaysText);
        modeText = (TextView) findViewById(ViewIds.modeText);
        deviceText = (TextView) findViewById(ViewIds.deviceText);
        enableSwitch = (SwitchView) findViewById(ViewIds.enableSwitch);
        contentLayout = findViewById(ViewIds.contentLayout);
        noticeLayout = findViewById(ViewIds.noticeLayout);
        noticeText = (TextView) findViewById(ViewIds.noticeText);

        modes = RobotApiHelper.getDeviceImpl(deviceBean).getTimerModes();
        // A new timer starts at 12:00 with no weekdays, the switch off, the first mode and that
        // mode's default datapoints.
        if (editingTimer == null) {
            selectedTime = new TimeItem();
            selectedTime.setHour(12);
            selectedTime.setMinute(0);
            selectedWeekdays = new boolean[7];
            Arrays.fill(selectedWeekdays, false);
            enableSwitch.setOpen(false);
            selectedMode = modes[0];
            timerDps = RobotApiHelper.getDeviceImpl(deviceBean).getTimerDps(selectedMode.getValue());
        } else {
            selectedTime = UpgradeScheduleHelper.getDefaultStrategy().parseTimeFromRequest(editingTimer);
            selectedWeekdays = UpgradeScheduleHelper.getDefaultStrategy().decodeDays(editingTimer);
            selectedMode = ChoiceItem.findByValue(modes, editingTimer.getCleanMode());
            timerDps = editingTimer.getDps();
            // The clean levels are read from the timer's datapoints before the "103" entry is
            // removed, so swapping these two lines would change what getCleanInfo sees.
            selectedDevice = DeviceUtils.getRobotApi().getCleanInfo(timerDps);
            timerDps.remove("103");
            enableSwitch.setOpen(editingTimer.isAppPush());
        }

        // Show a time zone notice when the device's zone differs from the phone's
        TimeZoneItem appTz = TimeZoneDatabase.getInstance().getDefaultTimeZone();
        // The notice shows the device zone's name whenever that zone differs from the phone's in
        // id or offset.
        TimeZoneItem deviceTz = TimeZoneDatabase.getInstance().getTimeZone(deviceBean.getTimezoneId());
        if (deviceTz.hasSameIdAndOffset(appTz)) {
            setViewShow(false, contentLayout, noticeLayout);
        } else {
            setViewShow(true, contentLayout, noticeLayout);
            noticeText.setText(deviceTz.getName());
        }

        // The same throttled listener serves the four rows, the save button and the switch, and it
        // tells them apart by view id.
        setViewsClickListener(clickListener, this,
                ViewIds.timeRow, ViewIds.weekdaysRow, ViewIds.modeRow,
                ViewIds.deviceRow, ViewIds.saveButton, enableSwitch);
        // The first draw happens only after the selection state above is fully set, since setView
        // reads every field.
        setView();

        // A firmware version that compares lower than "5.0.6", e.g. "5.0.5", makes the version
        // hint and the clean-level row pass false to setViewShow.
        int deviceVersion2 = VersionCompare.compareVersions(DeviceManager.getInstance().getFirmwareVersion(), "5.0.6");
        if (deviceVersion2 < 0) {
            setViewShow(false, findViewById(ViewIds.versionHint), findViewById(ViewIds.deviceRow));
        }
    }
}
