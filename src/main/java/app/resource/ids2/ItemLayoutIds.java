/*
 * Holds the progress message dialog's layout resource id as a constant.
 */
package app.resource.ids2;

import com.brivinor.yuismart.R;

public final class ItemLayoutIds {
    public static final int messageLayout = R.layout.dialog_progress_message;
}
