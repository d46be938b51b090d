/*
 * Holds the view id of the progress dialog's message text.
 */
package app.resource.ids2;

import com.brivinor.yuismart.R;

public final class ViewIds {
    public static final int messageText = R.id.progress_message;
}
