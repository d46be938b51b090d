/*
 * Keeps ListItem wrappers in an ArrayList and recycles data-row views through a subclass-defined
 * holder object. getItemView inflates the subclass's layout only when no view is recycled, stores
 * the holder from createViewHolder as the view's tag, and calls bindViewHolder on every display.
 * Adding items does not notify the list; clear(true) or refresh() empties it and triggers a
 * redraw.
 */
package app.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemAdapter<T> extends BaseItemAdapter {

    private LayoutInflater inflater;
    protected Context context2;

    private List<ListItem<T>> items;

    public ItemAdapter(Context context, TitledListView titleListView) {
        super(context, titleListView);

        context2 = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    protected abstract Object createViewHolder (int position, View view);
    protected abstract void bindViewHolder(int position, Object viewHolder);
    protected abstract int getItemLayoutId(int position);

    public void addItem(ListItem<T> item) {
        items.add(item);
    }

    public T getValue(int position) {
        ListItem<T> item = getItem(position);
        return item == null ? null : item.getValue();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        Object viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(getItemLayoutId(position), parent, false);
            viewHolder = createViewHolder(position, convertView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = convertView.getTag();
        }
        bindViewHolder(position, viewHolder);

        return convertView;
    }

    @Override
    public ListItem<T> getItem(int position) {
        // Positions past the end give null instead of an exception, so getValue returns null for
        // them.
        if (position >= items.size())return null;

        return items.get(position);
    }

    @Override
    public void addItem(TitledItem item) {
        // Bridges the raw base-class signature to the typed overload; the item must actually be a
        // ListItem, or the cast fails.
        addItem((ListItem<T>)item);
    }

    @Override
    public void refresh() {
        // Refreshing here means emptying every item and notifying the list.
        clear(true);
    }

    public void clear(boolean refresh) {
        items.clear();
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TitledItem getItemAt(int position) {
        return getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
