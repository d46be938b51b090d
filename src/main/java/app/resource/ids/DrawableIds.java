/*
 * Holds one literal id and dayNames, which copies the array resource R.array.dayNames.
 */
package app.resource.ids;

import com.brivinor.yuismart.R;

public final class DrawableIds {

    public static final int ID_7F020007;
    public static final int dayNames;

    static {
        ID_7F020007 = 2130837511;
        // dayNames is an array resource id, so it must go to array lookups on Resources rather
        // than drawable lookups.
        dayNames = R.array.dayNames;
    }
}
