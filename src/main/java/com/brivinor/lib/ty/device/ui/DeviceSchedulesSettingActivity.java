/*
 * Edits one schedule (time of day, repeat days, cleaning mode with its data points, and enabled
 * state), then adds or updates it through the device API. onDeviceReady reads the other timers and
 * an optional timer under edit from the intent, seeds the fields with defaults (12:00, no days,
 * first mode, switch off) or from that timer, and shows a warning when the device's time zone
 * differs from the phone's default. The three pickers are created on first use, write back into
 * timeOfDay, repeatDays or mode and dps, and call setView to refresh the labels. submit rejects a
 * time already used by another timer, encodes days and actions, and on success returns RESULT_OK
 * to the list screen.
 */
package com.brivinor.lib.ty.device.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.lib.view.SwitchView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.DeviceApiHelper;
import app.api.LifeTask;
import app.api.RobotApiHelper;
import app.bean.ChoiceItem;
import app.bean.TimeItem;
import app.bean.Timer2;
import app.device3.DeviceActivity;
import app.dialog.FilterDialog;
import app.dialog.ListDialog;
import app.dialog.TimePickerDialog;
import app.resource.ids.ItemIds;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.time.TimeSelectListener;
import app.timer.TimerCallback;
import timezone.TimeZoneDatabase;
import timezone.TimeZoneItem;
import app.ui.ThrottledClickListener;
import app.upgrade.schedule.UpgradeScheduleHelper;

public class DeviceSchedulesSettingActivity extends DeviceActivity {

    /**
     * Mode choices from the device implementation; the first is the default for a new timer.
     */
    private ChoiceItem[] modes;
    /**
     * Day flags, seven entries for a new timer, encoded and decoded through the default
     * UpgradeScheduleHelper strategy.
     */
    private boolean[] repeatDays;
    private TimeItem timeOfDay;
    /**
     * Null when adding a schedule, which selects addTimer rather than updateTimer in submit.
     */
    private Timer2 editingTimer;
    private ChoiceItem mode;
    /**
     * Data points for the selected mode, replaced whenever the mode changes and turned into the
     * action string at submit.
     */
    private Map<String, Object> dps;
    /**
     * All timers passed from the list screen, used only for the clash check.
     */
    private List<Timer2> timers;

    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();
            if(id == ItemIds.timeRow) { //时间
                showTimePicker();
            } else if(id == ItemIds.repeatRow){//重复
                showRepeatPicker();
            } else if(id == ItemIds.modeRow){//模式
                showModePicker();
            } else if(id == ItemIds.saveButton){//保存
                submit();
            } else if(id == ItemIds.enableSwitch){
                // The switch state is flipped by hand here and read only when submitting.
                enableSwitch.setOpen(!enableSwitch.isOpen());
            }
        }
    };

    private TimePickerDialog timePicker;
    private FilterDialog weekPicker;
    private ListDialog<ChoiceItem> modePicker;

    private TextView timeText;
    private TextView repeatText;
    private TextView modeText;
    private SwitchView enableSwitch;
    private View warningView;
    private View tipView;
    private TextView tipText;

    /**
     * The dialog is built once; each opening preloads the current timeOfDay, and a selection
     * replaces it, refreshes labels and dismisses.
     */
    private void showTimePicker(){
        if(timePicker == null) {
            timePicker = new TimePickerDialog(this);
            timePicker.setTitle(getString(StringIds.scheduleTime));
            timePicker.setOnTimeSetListener(new TimeSelectListener() {
                @Override
                public void onTimeSelected(TimeItem timeItem) {
                    timeOfDay = timeItem;
                    setView();
                    timePicker.dismiss();
                }
            });
        }
        timePicker.setTime(timeOfDay.getHour(), timeOfDay.getMinute());
        timePicker.show();
    }

    /**
     * A confirmed flag array replaces repeatDays as a whole; each opening preselects the current
     * flags.
     */
    private void showRepeatPicker(){
        if(weekPicker == null) {
            weekPicker = new FilterDialog(this);
            weekPicker.setListener(new FilterDialog.FilterListener() {
                @Override
                public void onConfirmed(boolean[] flags) {
                    repeatDays = flags;
                    setView();
                }
            });
        }
        weekPicker.setSelectedFlags(repeatDays);
        weekPicker.show();
    }

    /**
     * The chosen mode is first checked by the device implementation: result 0 accepts it at once
     * with that mode's default dps, result 2 opens a further screen with request code 1 passing
     * the current dps, and any other result keeps the current mode.
     */
    private void showModePicker(){
        if(modePicker == null) {
            modePicker = new ListDialog<ChoiceItem>(this);
            modePicker.setTitleRes(StringIds.scheduleMode);
            modePicker.setItemArray(modes);
            modePicker.setOnItemClickListener(new ListDialog.ItemClickListener<ChoiceItem>() {
                @Override
                public void onItemClick2(int position, final ChoiceItem item) {

                    RobotApiHelper.getDeviceImpl(deviceBean).checkTimerNext(item.getValue(), getContext(), new TimerCallback() {
                        @Override
                        public void onCheckResult(int result) {
                            if (result == 0) {
                                mode = item;
                                dps = RobotApiHelper.getDeviceImpl(deviceBean).getTimerDps(mode.getValue());
                                setView();
                            } else if (result == 2) {
                                // the mode is configured on a further screen, its result arrives in onActivityResult
                                RobotApiHelper.getDeviceImpl(deviceBean).toTimerNext(DeviceSchedulesSettingActivity.this, 1, item.getValue(), dps);
                            }
                        }
                    });

                }
            });
        }
        // Highlights the mode currently in effect.
        modePicker.selectItem(mode);
        modePicker.show();
    }

    /**
     * Only hour and minute are compared; repeat days are ignored. A match on the timer being
     * edited (same id) is not a clash: editing A at 08:30 while B is also at 08:30 returns true,
     * but if only A is at 08:30 it returns false.
     */
    private boolean isDuplicateTimer(){
        int targetHour = timeOfDay.getHour();
        int targetMinute = timeOfDay.getMinute();
        for(Timer2 timer: timers){
            TimeItem timeItem = UpgradeScheduleHelper.getDefaultStrategy().parseTimeFromRequest(timer);
            if(timeItem.getHour() == targetHour && timeItem.getMinute() == targetMinute){
                if(editingTimer == null || !TextUtils.equals(editingTimer.getTimerId(), timer.getTimerId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Redraws the three labels from current state; called after every change and at start.
     */
    private void setView() {
        timeText.setText(timeOfDay.format("HH:mm"));
        repeatText.setText(UpgradeScheduleHelper.getDefaultStrategy().describeSelectedDays(repeatDays));
        modeText.setText(mode.getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from toTimerNext; both the dps map and the mode value must be
        // present, and the mode is looked up by value in modes.
        if(resultCode == RESULT_OK && requestCode == 1) {
            if(data != null) {
                Map<String, Object> _dps = (HashMap<String, Object>) data.getSerializableExtra("Serializable");
                String modeValue = data.getStringExtra("String");
                if(_dps != null && modeValue != null){
                    mode = ChoiceItem.findByValue(modes, modeValue);
                    dps = _dps;
                    setView();
                }
            }
        }
    }

    /**
     * The clash check runs before any request, so a clashing time only shows a toast and sends
     * nothing.
     */
    private void submit() {
        if (isDuplicateTimer()) {
            toasts(StringIds.scheduleTimeExists);
            return;
        }
        final String generalDeviceId = deviceBean.getDevId();
        String day = UpgradeScheduleHelper.getDefaultStrategy().encodeDays(repeatDays);
        String actionString = RobotApiHelper.getDeviceImpl(deviceBean).getTimerActions(timeOfDay, dps);
        LifeTask task;
        if(editingTimer == null) {
            task = DeviceApiHelper.withLifecycle(this).addTimer(generalDeviceId, actionString, day, enableSwitch.isOpen(), (errorCode, errorMsg, success) -> {
                onTimerAdded(errorCode, errorMsg, success);
            });
        } else {
            task = DeviceApiHelper.withLifecycle(this).updateTimer(editingTimer.getTimerId(), generalDeviceId, actionString, day, true,  enableSwitch.isOpen(), (errorCode, errorMsg, success) -> {
                onTimerUpdated(errorCode, errorMsg, success);
            });
        }
        // One progress dialog wraps whichever request was chosen.
        showProgressDialogDo(task);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activityDeviceSchedulesSetting;
    }

    @Override
    public void setTranslucentStatusBarHeight(View v) {
        StatusBarUtil.applyStatusBarHeight(this, v);
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View v) {
        StatusBarUtil.collapseStatusBarView(this, v);
    }

    @Override
    public void onDeviceReady() {
        setLightMode();
        setTitleTxt(StringIds.scheduleSettingTitle);
        // Timer list and optional edited timer use the keys written by the list screen's
        // openSettings.
        timers = getIntent().getParcelableArrayListExtra("timers");
        editingTimer = getIntent().getParcelableExtra("Parcelable");
        timeText = findViewById(ItemIds.timeText);
        repeatText = findViewById(ItemIds.repeatText);
        modeText = findViewById(ItemIds.modeText);
        enableSwitch = findViewById(ItemIds.enableSwitch);
        warningView = findViewById(ItemIds.warningView);
        tipView = findViewById(ItemIds.tipView);
        tipText = findViewById(ItemIds.tipText);

        modes = RobotApiHelper.getDeviceImpl(deviceBean).getTimerModes();
        // No edited timer means defaults; otherwise every field is decoded from the timer so
        // saving unchanged data keeps it as it was.
        if(editingTimer == null){
            timeOfDay = new TimeItem();
            timeOfDay.setHour(12);
            timeOfDay.setMinute(0);
            repeatDays = new boolean[7];
            Arrays.fill(repeatDays, false);
            enableSwitch.setOpen(false);
            mode = modes[0];
            dps = RobotApiHelper.getDeviceImpl(deviceBean).getTimerDps(mode.getValue());
        } else {
            timeOfDay = UpgradeScheduleHelper.getDefaultStrategy().parseTimeFromRequest(editingTimer);
            repeatDays = UpgradeScheduleHelper.getDefaultStrategy().decodeDays(editingTimer);
            mode = ChoiceItem.findByValue(modes, editingTimer.getCleanMode());
            dps = editingTimer.getDps();
            enableSwitch.setOpen(editingTimer.isOpen());
        }

        // When the device's zone matches the phone's default in id and offset, the warning and tip
        // are hidden; otherwise the tip shows the device zone's name.
        TimeZoneItem defaultTZ = TimeZoneDatabase.getInstance().getDefaultTimeZone();
        TimeZoneItem deviceTZ = TimeZoneDatabase.getInstance().getTimeZone(deviceBean.getTimezoneId());
        if(deviceTZ.hasSameIdAndOffset(defaultTZ)){
            setViewShow(false, warningView, tipView);
        } else {
            setViewShow(true, warningView, tipView);
            tipText.setText(deviceTZ.getName());
        }

        // One throttled listener serves all four rows and the switch.
        setViewsClickListener(clickListener, this, ItemIds.timeRow, ItemIds.repeatRow, ItemIds.modeRow, ItemIds.saveButton, enableSwitch);
        setView();
    }

    /**
     * Only success closes the screen; on failure it stays open with the user's choices kept.
     */
    private void onTimerUpdated(int errorCode, String errorMsg, Boolean success){
        hideProgressDialog();
        if(success != null && success) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Same handling as onTimerUpdated, so the list screen reloads only after a successful add.
     */
    private void onTimerAdded(int errorCode, String errorMsg, Boolean success){
        hideProgressDialog();
        if(success != null && success) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
