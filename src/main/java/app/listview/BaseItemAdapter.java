/*
 * Base list adapter that splits rows into two view types. Header rows are built here as a title
 * TextView from TitledListView inside a RelativeLayout. Data rows are handed by getView to the
 * subclass's getItemView. Subclasses supply items through getItemAt, and each position the list
 * asks for must resolve to a non-null item, because the view type is read from its isHeader flag.
 */
package app.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class BaseItemAdapter<T extends TitledItem> extends BaseAdapter {
    /**
     * Stored as the header row's tag, so a recycled header view is relabelled without being
     * rebuilt.
     */
    private class ViewHolder {
        TextView titleText;

    }

    private TitledListView titleListView;
    protected Context context;

    public BaseItemAdapter(Context context, TitledListView titleListView) {
        this.context = context;
        this.titleListView = titleListView;
    }


    /**
     * Type 0 is a header and 1 is a data row. ListView only hands back a convertView of the same
     * type, so the header branch can safely read a ViewHolder from its tag.
     */
    @Override
    public int getItemViewType(int position) {
        T item = getItemAt(position);

        if (item.isHeader()) return 0;

        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (getItemViewType(position) == 0) {
            //headerView

            ViewHolder viewHolder;
            View holder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                holder = new RelativeLayout(context);
                // AbsListView.LayoutParams are required for views returned to a ListView: full
                // width, and as tall as the title view.
                holder.setLayoutParams(
                        new AbsListView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder.titleText = titleListView.createTitleView(context);
                ((RelativeLayout)holder).addView(viewHolder.titleText);

                holder.setTag(viewHolder);
            } else {
                holder = convertView;
                viewHolder = (ViewHolder)convertView.getTag();
            }

            T item = getItemAt(position);
            viewHolder.titleText.setText(item.getTitle());

            return holder;
        }

        //dataView:
        return getItemView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter reports one type, so this yields the two types that getItemViewType uses.
        return super.getViewTypeCount() + 1;
    }


    public abstract View getItemView(int position, View convertView, ViewGroup parent);
    public abstract T getItemAt(int position);
    public abstract void addItem(T item);
    public abstract void refresh();
}
