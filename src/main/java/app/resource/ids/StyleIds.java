/*
 * Holds style resource ids: two integer literals and three fields copying R.style entries, all set
 * in the static block when the class initializes.
 */
package app.resource.ids;

import com.brivinor.yuismart.R;

public final class StyleIds {

    public static final int ID_7F0F00B7;

    public static final int ID_7F0F00BD;
    public static final int bottomSheetStyle;
    public static final int dialogTheme;
    public static final int dialogStyle;

    static {
        ID_7F0F00B7 = 2131689655;
        ID_7F0F00BD = 2131689661;
        bottomSheetStyle = R.style.bottomSheetStyle;
        dialogTheme = R.style.dialogTheme;
        dialogStyle = R.style.dialogStyle;
    }
}
