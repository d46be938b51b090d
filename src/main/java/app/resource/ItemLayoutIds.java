/*
 * Layout resource ids for the input dialog, the list dialog and a single-text item.
 */
package app.resource;

import com.brivinor.yuismart.R;

public final class ItemLayoutIds {
    public static final int inputDialog = R.layout.dialog_input;
    public static final int listDialog = R.layout.dialog_list;
    public static final int simpleText = R.layout.item_simple_text;
}
