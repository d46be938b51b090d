/*
 * Holds color resource ids as static ints. Three fields take fixed integer literals and four copy
 * R.color entries, all assigned in the static block when the class initializes.
 */
package app.resource.ids;

import com.brivinor.yuismart.R;

public final class ColorIds {

    public static final int ID_7F050046;

    public static final int ID_7F05005A;

    public static final int ID_7F05005D;
    public static final int deleteBackground;
    public static final int overlayStroke;
    public static final int accentColor;
    public static final int successColor;

    static {
        // These literals are fixed in this class and do not follow R when resource ids are
        // regenerated.
        ID_7F050046 = 2131034182;
        ID_7F05005A = 2131034202;
        ID_7F05005D = 2131034205;
        deleteBackground = R.color.deleteBackground;
        overlayStroke = R.color.overlayStroke;
        accentColor = R.color.accentColor;
        successColor = R.color.successColor;
    }
}
