/*
 * Shows devices as rows of icon and name; tapping a row passes that device to the Consumer given
 * to the constructor. bind tags the row view with its position, and the shared click listener
 * reads that tag to find the item.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RecyclerListAdapter;
import app.device2.DeviceBean2;
import app.image2.ImageLoader;
import image.ImageOptions;
import app.res.ResIdsDrawable;
import app.res.ResIdsLayout;
import app.res.ResIdsOther;
import app.ui.Consumer;
import app.ui.ThrottledClickListener;

public class ImageListAdapter extends RecyclerListAdapter<DeviceBean2> {
    /**
     * Set only in the constructor; if it is null, clicks are ignored.
     */
    private Consumer<DeviceBean2> listener;

    public ImageListAdapter(Context context, Consumer<DeviceBean2> listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return ResIdsLayout.item_device;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ImageHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageHolder viewHolder = (ImageHolder) holder;
        viewHolder.bind(position);
    }

    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (listener == null) return;
            // The position set by bind under tag_position, so it refers to the row as last bound.
            int position = (int) v.getTag(ResIdsDrawable.tag_position);
            DeviceBean2 item = getItemAt(position);
            listener.accept(item);
        }
    };

    private class ImageHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView imageView;
        TextView titleView;

        public ImageHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(ResIdsDrawable.layout_item);
            imageView = itemView.findViewById(ResIdsDrawable.iv_icon);
            titleView = itemView.findViewById(ResIdsDrawable.tv_name);
            rootView.setOnClickListener(clickListener);
        }

        void bind(int position) {
            rootView.setTag(ResIdsDrawable.tag_position, position);
            DeviceBean2 item = getItemAt(position);
            titleView.setText(item.getName());
            String imgId = item.getIconUrl();
            // An empty or null icon URL shows the default device icon; otherwise that icon is the
            // placeholder while the image loads with device-icon options.
            if (TextUtils.isEmpty(imgId)) {
                imageView.setImageResource(ResIdsOther.ic_device_default);
            } else {
                ImageLoader.load(context).setUrl(imgId).placeholder(ResIdsOther.ic_device_default)
                        .options(ImageOptions.DEVICE_ICON).into(imageView);
            }
        }
    }
}
