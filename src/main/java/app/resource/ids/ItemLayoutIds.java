/*
 * Holds the message dialog's layout resource id as a constant.
 */
package app.resource.ids;

import com.brivinor.yuismart.R;

public final class ItemLayoutIds {
    public static final int messageDialog = R.layout.dialog_message;
}
