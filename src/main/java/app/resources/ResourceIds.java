/*
 * Exposes colour resource ids as constants. These are ids, not colour values, so a caller must
 * resolve them through Resources before painting with them.
 */
package app.resources;

import com.brivinor.yuismart.R;

/**
 * The colour resources the robot screens read by name.
 */
public final class ResourceIds {
    public static final int colorDisabled = R.color.colorDisabled;
    public static final int colorEnabled = R.color.colorEnabled;
    public static final int deleteTextColor = R.color.deleteTextColor;
    public static final int negativeTextColor = R.color.negativeTextColor;
    public static final int positiveTextColor = R.color.positiveTextColor;
    public static final int selectedTint = R.color.selectedTint;
    public static final int normalTint = R.color.normalTint;
    /**
     * The robot presenter resolves COLOR_IDLE and COLOR_WORKING once, in its constructor, and
     * tints its clean and device status texts with them.
     */
    public static final int COLOR_IDLE = R.color.COLOR_IDLE;
    public static final int COLOR_WORKING = R.color.COLOR_WORKING;
    public static final int labelTextColor = R.color.labelTextColor;
    public static final int low_battery = R.color.low_battery;
    public static final int power_normal = R.color.power_normal;
    public static final int white = R.color.white;
}
