/*
 * View ids used with the dialog and item layouts, each one an alias of a generated R.id value. The
 * constant names differ from the resource names, so when renaming a view, search by either name.
 */
package app.resource;

import com.brivinor.yuismart.R;

public final class ViewIds {
    public static final int title = R.id.dialog_title;
    public static final int inputEdit = R.id.dialog_input;
    /** Cancel in the input dialog, confirm in the list dialog. */
    public static final int actionButton = R.id.dialog_action;
    public static final int confirmButton = R.id.dialog_confirm;
    public static final int listView = R.id.dialog_list;
    public static final int buttonBar = R.id.dialog_button_bar;
    public static final int label = R.id.item_label;
}
