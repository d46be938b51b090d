/*
 * Base for RecyclerView adapters that keep items in an internal list. Subclasses supply a layout
 * and a view holder for each view type, and this class inflates rows and handles item access.
 * Adding items does not notify the view, while setItems, clearItems and refresh do. View enable,
 * select, visibility and click helpers pass this adapter to ViewUtils as the state controller.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui2.ViewStateController;
import app.ui2.ViewUtils;

public abstract class RecyclerListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ViewStateController {

    protected Context context;
    private LayoutInflater inflater;

    private List<T> items;

    public RecyclerListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    /**
     * Receives the row already inflated from getLayoutRes for the same viewType and wraps it in a
     * holder.
     */
    protected abstract RecyclerView.ViewHolder createViewHolder(View rootView, int viewType);

    protected abstract int getLayoutRes(int viewType);

    /**
     * Returns null instead of throwing for out-of-range positions; for example, with 3 items,
     * positions -1 and 3 both give null.
     */
    public T getItemAt(int position) {
        if (position < 0) { return null; }
        if (position >= items.size()) { return null; }
        return items.get(position);
    }

    /**
     * Passing false empties the list without telling the view, so the caller must notify before
     * the next layout pass.
     */
    public void reset(boolean notify) {
        items.clear();
        if (notify) { notifyDataSetChanged(); }
    }

    public void clearItems() {
        reset(true);
    }

    public void add(T item) {
        items.add(item);
    }

    public void addAll(T...items) {
        for (T item : items) { this.items.add(item); }
    }

    /**
     * Returns the live backing list, so changes made through it also need a notify call.
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * Each view helper passes this adapter as the first argument, so ViewUtils works against this
     * controller.
     */
    @Override
    public void combineViewEnabled(boolean enable, View input, TextView... textViews) {
        ViewUtils.bindEnableOnInput(this, enable, input, textViews);
    }

    public void setViewsEnabled(boolean enable, View... view) {
        ViewUtils.setViewsEnabled(this, enable, null, view);
    }

    public void setViewsClickListener(View.OnClickListener listener, View... views) {
        ViewUtils.setClickListeners(this, listener, views);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    public int getDataCount() {
        return getItemCount();
    }

    /**
     * Rebinds everything after add or addAll, which do not notify.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params, while
        // RecyclerView attaches the row itself.
        View item = inflater.inflate(getLayoutRes(viewType), parent, false);
        return createViewHolder(item, viewType);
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
     * Copies the given items into the internal list rather than keeping the caller's list; null
     * just clears the list, and both cases rebind everything.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) { this.items.addAll(items); }
        notifyDataSetChanged();
    }
}
