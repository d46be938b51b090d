/*
 * Presents hour and minute wheels in a bottom sheet and reports the chosen time as a TimeItem. The
 * constructor calls initView, which builds a 24-item hour list and a 60-item minute list, each
 * item holding its loop index and a unit string. It then attaches cyclic adapters that start at
 * the first item. One throttled listener serves both buttons: cancel dismisses, and confirm maps
 * each wheel's current index through its adapter to a value and hands the result to the
 * TimeSelectListener. Confirm does not dismiss, and it does nothing when no listener is set.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivinor.lib.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

import app.bean.TimeItem;
import app.resource.ids.ItemIds;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.resource.ids.StyleIds;
import app.ui.ThrottledClickListener;
import app.wheel.TimeSelectListener;
import app.wheel.WheelAdapter;
import app.wheel.WheelItem;
import ui.dialog.BottomSheetDialog;

/**
 * Two-column hour/minute wheel picker (底部 sheet)
 */
public class TimePickerDialog extends BottomSheetDialog {

    /**
     * Dispatches on the clicked view's id. It reads the wheel and adapter fields only when a click
     * arrives, which is after initView has assigned them.
     */
    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();
            if (id == ItemIds.cancelButton) {
                dismiss();
            } else if (id == ItemIds.confirmButton) {
                if (timeSetListener != null) {
                    // The hour and minute come from the adapter item's value at the current index,
                    // not from the index itself.
                    int hour = hourAdapter.getItem(hourWheel.getCurrentItem()).getValue();
                    int min = minuteAdapter.getItem(minuteWheel.getCurrentItem()).getValue();
                    TimeItem timeItem = new TimeItem();
                    timeItem.setHour(hour);
                    timeItem.setMinute(min);
                    timeSetListener.onTimeSelected(timeItem);
                }
            }
        }
    };

    private TextView titleView;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private WheelAdapter hourAdapter;
    private WheelAdapter minuteAdapter;
    private TimeSelectListener timeSetListener;

    public TimePickerDialog(Context context) {
        super(context, StyleIds.dialogTheme, LayoutIds.timePicker);
        initView();
    }

    private void initView() {
        String hourUnit = context.getString(StringIds.hourUnit);
        String minUnit = context.getString(StringIds.minuteUnit);

        List<WheelItem> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(new WheelItem(i, hourUnit));
        }
        List<WheelItem> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minutes.add(new WheelItem(i, minUnit));
        }

        titleView = (TextView)findViewById(ItemIds.titleView);
        titleView.getPaint().setFakeBoldText(true);

        hourWheel = (WheelView)findViewById(ItemIds.hourWheel);
        hourWheel.setCyclic(true);
        hourAdapter = new WheelAdapter(hours);
        hourWheel.setAdapter(hourAdapter);
        hourWheel.setCurrentItem(0);
        hourWheel.setLineSpacingMultiplier(3.f);

        minuteWheel = (WheelView)findViewById(ItemIds.minuteWheel);
        minuteWheel.setCyclic(true);
        minuteAdapter = new WheelAdapter(minutes);
        minuteWheel.setAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(0);
        minuteWheel.setLineSpacingMultiplier(3.f);

        findViewById(ItemIds.cancelButton).setOnClickListener(clickListener);
        findViewById(ItemIds.confirmButton).setOnClickListener(clickListener);
    }

    /**
     * Scans the adapter for the first item whose value equals val and moves the wheel there; a
     * value that no item holds leaves the wheel where it was.
     */
    private void setWheelValue(WheelView wheelView, WheelAdapter adapter, int val) {
        int count = adapter.getCount();

        for (int idx = 0; idx < count; idx++) {
            if (adapter.getItem(idx).getValue() == val) {
                wheelView.setCurrentItem(idx);
                break;
            }
        }
    }


    /**
     * The two parts are matched independently, so a matching hour is still applied when the minute
     * matches nothing.
     */
    public void setTime(int hour, int minute) {
        setWheelValue(hourWheel, hourAdapter, hour);
        setWheelValue(minuteWheel, minuteAdapter, minute);
    }

    public void setOnTimeSetListener(TimeSelectListener listener) {
        timeSetListener = listener;
    }

    /**
     * Only sets the text; the bold paint was already applied in initView.
     */
    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }
}
