/*
 * Keeps one selected item for a ViewListAdapter and refreshes the list on each change. The
 * selection is held as an item, not an index, so getSelectedPosition finds it with indexOf: the
 * first equal match, or -1 when nothing is selected or the item is absent.
 */
package app.dialog;

import android.content.Context;

import app.adapter.ViewListAdapter;

/**
 * Base adapter for single-selection list.
 * Maintains selected item and notifies data set changed.
 */
public abstract class SelectableAdapter<T> extends ViewListAdapter<T> {

    protected T selectedItem;

    public SelectableAdapter(Context context) {
        super(context);
    }

    public void selectPosition(int position) {
        selectedItem = getItem(position);
        notifyDataSetChanged();
    }

    public void setSelectedItem(T item) {
        selectedItem = item;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        if (selectedItem == null) {
            return -1;
        }
        return getItems().indexOf(selectedItem);
    }
}
