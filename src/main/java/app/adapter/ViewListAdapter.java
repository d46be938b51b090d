/*
 * Base for ListView-style adapters over an internal item list. getView inflates a row and creates
 * a holder only when no recycled view is supplied, stores the holder as a tag, and always calls
 * bindHolder to fill it. Subclasses provide layout, holder creation and binding. Only reset(true)
 * and setItems notify observers; the add, addAll and remove methods leave that to the caller.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.res4.DrawableIds;

import app.ui2.ViewStateController;
import app.ui2.ViewUtils;

public abstract class ViewListAdapter<T> extends BaseAdapter implements ViewStateController {

    protected Context context;
    private LayoutInflater inflater;

    private List<T> items;

    public ViewListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }
    /**
     * Chosen by position, but it is used only when a new row is inflated.
     */
    protected abstract int getLayoutRes(int position);
    /**
     * The returned object is stored as a tag on convertView and handed back to bindHolder on each
     * later reuse of that view.
     */
    protected abstract Object createHolder(int position, View convertView);

    /**
     * Runs for every getView call, on new and recycled rows alike, so it must set every field the
     * row shows.
     */
    protected abstract void bindHolder(int position, Object holder);

    public void reset(boolean notify) {
        items.clear();
        if (notify) { notifyDataSetChanged(); }
    }

    @Override
    public void combineViewEnabled(boolean enable, View input, TextView... textViews) {
        ViewUtils.bindEnableOnInput(this, enable, input, textViews);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Out-of-range positions give null rather than an exception.
     */
    @Override
    public T getItem(int position) {
        if (position < 0) { return null; }
        if (position >= items.size()) { return null; }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is stored as a tag on the inflated view and reused for recycled views.
        Object holder;
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutRes(position), parent, false);
            holder = createHolder(position, convertView);
            // The tag is keyed by a resource id, so it does not clash with the view's plain tag.
            convertView.setTag(DrawableIds.itemTag, holder);
        } else {
            holder = convertView.getTag(DrawableIds.itemTag);
        }
        bindHolder(position, holder);
        return convertView;
    }

    public List<T> getItems() { return items; }
    public void add(T item) { items.add(item); }
    public void add2(T item) { add(item); }
    /**
     * Appends without notifying; a null list throws from ArrayList.addAll.
     */
    public void addAll(List<T> items) { this.items.addAll(items); }
    /**
     * Unlike addAll, this replaces the contents and notifies; passing null leaves the list empty.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) { this.items.addAll(items); }
        notifyDataSetChanged();
    }

    public void setViewEnabled(View view, boolean enable) {
        ViewUtils.setViewsEnabled(this, enable, null, view);
    }
    @Override
    public void setViewSelected(boolean selected, View view) {
        ViewUtils.setSelectedIfChanged(this, selected, view);
    }
    @Override
    public void setViewShow(boolean show, View view) {
        ViewUtils.setViewVisible(this, show, view);
    }
    @Override
    public void setVisibility(View view, int visibility) {
        ViewUtils.setViewVisibility(this, view, visibility);
    }

    /**
     * Removes the first element equal to the argument, if any, and does not notify.
     */
    public void remove(T menuItem) {
        items.remove(menuItem);
    }
}
