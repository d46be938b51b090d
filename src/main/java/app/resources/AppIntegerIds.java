/*
 * Exposes integer resource ids as constants. Callers pass them to Resources.getInteger to read the
 * configured value, as the robot presenter does with LAYOUT_TYPE.
 */
package app.resources;

import com.brivinor.yuismart.R;

/**
 * The integer resources the robot screens read by name.
 */
public final class AppIntegerIds {
    public static final int CONFIG_ZONE_MODE = R.integer.CONFIG_ZONE_MODE;
    public static final int STEP_MODE_KEY = R.integer.STEP_MODE_KEY;
    public static final int stepMode = R.integer.stepMode;
    public static final int deviceType = R.integer.deviceType;
    public static final int timeSettingLimit = R.integer.timeSettingLimit;
    /**
     * The robot presenter branches on this value: 1 shows the rag and Y-clean switches, and 2 uses
     * the fixed suction steps 3 to 6.
     */
    public static final int LAYOUT_TYPE = R.integer.LAYOUT_TYPE;
    public static final int MAP_FEATURE_LEVEL = R.integer.MAP_FEATURE_LEVEL;
    public static final int mop_spray_support = R.integer.mop_spray_support;
}
