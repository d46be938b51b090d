/*
 * Recycler adapter that lists Wi-Fi scan results. Mode picks the row icon, each row shows the part
 * of the SSID after the last hyphen, and throttled clicks on the icon or title pass the bound
 * ScanResult to the consumer. Positions travel from bind to the click listener through the view
 * tags.
 */
package wifi.ui;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RecyclerListAdapter;
import app.res3.DimenIds;
import app.res3.LayoutIds;
import app.res3.StringIds;
import app.res3.ViewIds;
import app.ui.Consumer;
import app.ui.ThrottledClickListener;

/**
 * Lists Wi-Fi scan results; a click passes the item to the listener.
 */
public class WifiScanAdapter extends RecyclerListAdapter<ScanResult> {
    
    private Consumer<ScanResult> listener;
    /**
     * 0 selects the primary icon and any other value selects the secondary one.
     */
    private int mode;
    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (listener == null) {
                return;
            }
            // Reads the position stored by bind; the cast unboxes the Integer tag.
            final int pos = (int) v.getTag();
            ScanResult c = getItemAt(pos);
            listener.accept(c);
        }
    };

    public WifiScanAdapter(Context context, int mode, Consumer<ScanResult> listener) {
        super(context);
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return LayoutIds.LAYOUT_SCAN_RESULT;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int i) {
        return new ScanResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ScanResultViewHolder holder = (ScanResultViewHolder) viewHolder;
        holder.bind(i);
    }

    private class ScanResultViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;

        ScanResultViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(ViewIds.ICON_VIEW);
            titleView = itemView.findViewById(ViewIds.TITLE_VIEW);
            // The icon is set once per holder at creation, because mode is assigned only in the
            // constructor.
            iconView.setImageResource(mode==0? DimenIds.ICON_PRIMARY: DimenIds.ICON_SECONDARY);
            iconView.setOnClickListener(clickListener);
            titleView.setOnClickListener(clickListener);
        }

        void bind(int pos) {
            iconView.setTag(pos);
            titleView.setTag(pos);
            // Show only the part of the SSID after the last '-'.
            ScanResult scanResult = getItemAt(pos);
            String bssid = scanResult.SSID;
            try {
                // lastIndexOf returns -1 when there is no hyphen, so substring(0) keeps the whole
                // SSID. For example, Cam-Home-A1B2 shows A1B2.
                int pos2 = bssid.lastIndexOf('-');
                bssid = bssid.substring(pos2+1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            titleView.setText(context.getString(StringIds.WIFI_SSID_TITLE, bssid));
        }
    }
}
