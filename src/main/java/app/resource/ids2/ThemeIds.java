package app.resource.ids2;

import com.brivinor.yuismart.R;

public final class ThemeIds {
    public static final int messageTheme = R.style.ProgressDialogTheme;
    /** Same dialog without dimming what lies behind it. */
    public static final int noDim = R.style.ProgressDialogTheme_NoDim;
    public static final int THEME_ID = R.style.THEME_ID;
}
