package app.wheel;

import app.bean.TimeItem;

/**
 * Told the hour and minute picked in app.dialog.TimePickerDialog when its confirm button is hit.
 */
public interface TimeSelectListener {

    void onTimeSelected(TimeItem time);
}
