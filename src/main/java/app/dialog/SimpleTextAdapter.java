/*
 * Renders each item's toString text in one label per row, using the simpleText layout. The label
 * is marked selected when the item equals the adapter's selectedItem. createHolder builds a
 * ViewHolder that looks the label up once, and bindHolder casts the holder back and binds the
 * position.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.resource.ItemLayoutIds;
import app.resource.ViewIds;

/**
 * Simple text list adapter for list dialogs.
 *
 * @param <T> item type
 */
public class SimpleTextAdapter<T> extends SelectableAdapter<T> {

    private class ViewHolder {

        TextView label;

        ViewHolder(View view) {
            label = view.findViewById(ViewIds.label);
        }

        void bind(int idx) {
            T item = getItem(idx);
            label.setText(item.toString());
            // The selected state is written on every bind, and set to false when nothing is
            // selected, so a row never keeps a stale value.
            if (selectedItem != null) {
                label.setSelected(item.equals(selectedItem));
            } else {
                label.setSelected(false);
            }
        }
    }

    public SimpleTextAdapter(Context context) {
        super(context);
    }

    @Override
    protected Object createHolder(int position, View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutRes(int i) {
        return ItemLayoutIds.simpleText;
    }

    @Override
    protected void bindHolder(int position, Object holder) {
        ((ViewHolder)holder).bind(position);
    }
}
