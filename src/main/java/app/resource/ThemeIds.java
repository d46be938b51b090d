/*
 * Both dialogs share one style, so both constants hold the same id.
 */
package app.resource;

import com.brivinor.yuismart.R;

public final class ThemeIds {
    public static final int inputDialog = R.style.MessageDialogTheme;
    public static final int listDialog = R.style.MessageDialogTheme;
}
