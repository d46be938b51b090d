/*
 * Recycler adapter that lists saved-network beans and titles each row with the bean's UUID through
 * a string resource. Throttled clicks on a row's icon or title pass that row's bean to the
 * consumer. Each holder stores its position in the view tags at bind time, and the shared click
 * listener reads the tag back to fetch the item. Starting a scan calls the base reset.
 */
package wifi.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RecyclerListAdapter;
import app.bean.ScanDeviceBean2;
import app.res3.LayoutIds;
import app.res3.StringIds;
import app.res3.ViewIds;
import app.ui.Consumer;
import app.ui.ThrottledClickListener;

public class SavedNetworkAdapter extends RecyclerListAdapter<ScanDeviceBean2> {

    private Consumer<ScanDeviceBean2> listener;

    public SavedNetworkAdapter(Context context, Consumer<ScanDeviceBean2> listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * A new scan starts from an empty list.
     */
    public void setScanning(boolean scanning) {
        if (scanning) {
            // Only true triggers the reset; passing false leaves the current items in place.
            reset(true);
        }
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return LayoutIds.LAYOUT_SAVED_NETWORK;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int i) {
        return new SavedNetworkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SavedNetworkViewHolder holder = (SavedNetworkViewHolder) viewHolder;
        holder.bind(i);
    }

    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (listener == null) {
                return;
            }
            // bind set this tag to the bound position, so the item fetched is the one last bound
            // to the clicked holder.
            final int pos = (int) v.getTag();
            ScanDeviceBean2 c = getItemAt(pos);
            listener.accept(c);
        }
    };

    /**
     * A non-static inner class, so it can reach the adapter's context, its item lookup and the
     * shared click listener.
     */
    private class SavedNetworkViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;

        SavedNetworkViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(ViewIds.ICON_VIEW);
            titleView = itemView.findViewById(ViewIds.TITLE_VIEW);

            // Listeners are attached once per holder. bind only refreshes the tags, so recycled
            // views keep the same listener.
            iconView.setOnClickListener(clickListener);
            titleView.setOnClickListener(clickListener);
        }

        void bind(int pos) {
            // Tags must be updated on every bind because a recycled holder can show a different
            // position.
            iconView.setTag(pos);
            titleView.setTag(pos);
            ScanDeviceBean2 scanDeviceBean = getItemAt(pos);
            titleView.setText(context.getString(StringIds.WIFI_SSID_TITLE, scanDeviceBean.getUuid()));
        }
    }
}
