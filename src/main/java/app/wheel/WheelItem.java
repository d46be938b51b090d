package app.wheel;

import java.util.Locale;

/**
 * One entry of a WheelView: a number and the unit shown after it.
 */
public class WheelItem {
    private final int value;
    private final String unit;

    public WheelItem(int value, String unit) {
        this.value = value;
        this.unit = unit;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return String.format(Locale.getDefault(), "%02d", value) + (unit == null ? "" : unit);
    }
}
