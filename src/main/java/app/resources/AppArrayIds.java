package app.resources;

import com.brivinor.yuismart.R;

/**
 * The array resources the robot screens and the map read by name.
 */
public final class AppArrayIds {
    public static final int MAP_COLORS = R.array.MAP_COLORS;
    public static final int WORK_MODE_NAMES = R.array.WORK_MODE_NAMES;
    public static final int iconLevelNames = R.array.iconLevelNames;
    public static final int mainLevelNames = R.array.mainLevelNames;
    public static final int typeNames = R.array.typeNames;
    public static final int warningContents = R.array.warningContents;
    public static final int warningTitles = R.array.warningTitles;
}
