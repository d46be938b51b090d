package app.resource.ids;

import com.brivinor.yuismart.R;

public final class ViewIds {
    public static final int titleId = R.id.dialog_title;
    public static final int messageId = R.id.dialog_message;
    public static final int positiveId = R.id.dialog_positive;
    public static final int negativeId = R.id.dialog_negative;
    public static final int dividerId = R.id.dialog_divider;
    /** The line between the two buttons; shown only when both buttons are. */
    public static final int buttonBarId = R.id.dialog_button_separator;
}
