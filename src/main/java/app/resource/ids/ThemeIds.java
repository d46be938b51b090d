/*
 * Holds the message dialog's style resource id as a constant.
 */
package app.resource.ids;

import com.brivinor.yuismart.R;

public final class ThemeIds {
    public static final int dialogStyle = R.style.MessageDialogTheme;
}
