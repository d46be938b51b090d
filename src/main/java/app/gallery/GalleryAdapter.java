/*
 * Shows device entries as tiles with a name, an icon and an online or offline state. When the app
 * both runs on and targets API 35 (VANILLA_ICE_CREAM), it adds one trailing item of view type 1,
 * inflated from the header layout. The base list adapter holds the items and inflates views
 * through getLayoutRes and createViewHolder, both keyed on getItemViewType. Each tile stores its
 * position as a view tag during bind, and the shared click and long-click handlers read it back,
 * look up the device and pass it to the matching consumer.
 */
package app.gallery;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RecyclerListAdapter;
import app.core2.AppContext;
import app.device2.DeviceBean2;
import image.ImageOptions;
import app.image2.ImageLoader;
import app.res3.DimenIds;
import app.res3.LayoutIds;
import app.res3.StringIds;
import app.res3.ViewIds;
import app.ui.Consumer;
import app.ui.ThrottledClickListener;
import app.util.DimenUtil;

public class GalleryAdapter extends RecyclerListAdapter<DeviceBean2>
{
    /**
     * One instance serves every tile, and it does nothing until a click consumer is set.
     */
    private ThrottledClickListener clickHandler=new ThrottledClickListener()
    {
        @Override
        public void onThrottledClick(View view)
        {
            if(clickListener==null) return;
            int tag=(Integer)view.getTag(ViewIds.positionTag);
            DeviceBean2 item=getItemAt(tag);
            clickListener.accept(item);
        }
    };
    private View.OnLongClickListener longClickHandler=new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View view)
        {
            // Returning false when no consumer is set leaves the long press unconsumed.
            if(longClickListener==null) return false;
            int tag=(Integer)view.getTag(ViewIds.positionTag);
            DeviceBean2 item=getItemAt(tag);
            longClickListener.accept(item);
            return true;
        }
    };

    private Consumer<DeviceBean2> clickListener;
    private Consumer<DeviceBean2> longClickListener;
    private boolean edgeToEdgeEnabled;

    public GalleryAdapter(Context context, Consumer<DeviceBean2> clickListener)
    {
        super(context);
        this.clickListener=clickListener;
        // Both the device and the app's target SDK must be at least API 35; otherwise the count is
        // the plain item count.
        edgeToEdgeEnabled=Build.VERSION.SDK_INT>=Build.VERSION_CODES.VANILLA_ICE_CREAM
            &&AppContext.getApplication().getApplicationInfo().targetSdkVersion>=Build.VERSION_CODES.VANILLA_ICE_CREAM;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Only the extra trailing position matches: with 3 devices, positions 0 to 2 are type 0
        // and position 3 is type 1.
        if(position==super.getItemCount())
            return 1;
        return 0;
    }

    @Override
    protected int getLayoutRes(int viewType)
    {
        if(viewType==1)
            return LayoutIds.headerLayout;
        else
            return LayoutIds.itemLayout;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType)
    {
        if(viewType==1)
            return new HeaderViewHolder(view);
        else
            return new ItemViewHolder(view);
    }

    public void setLongClickListener(Consumer<DeviceBean2> listener)
    {
        longClickListener=listener;
    }

    @Override
    public int getItemCount()
    {
        // With edge-to-edge enabled, one extra trailing item is added after a non-empty list.
        if(!edgeToEdgeEnabled)
            return super.getItemCount();

        int count=super.getItemCount();
        // An empty list yields 0, so the trailing item never shows on its own.
        if(count>0)
            return count+1;
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The trailing holder has nothing to bind.
        if(holder instanceof ItemViewHolder)
            ((ItemViewHolder)holder).bind(position);
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        public HeaderViewHolder(View containerView)
        {
            super(containerView);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder
    {
        ImageView thumbnailView;
        TextView titleView;
        TextView subtitleView;

        public ItemViewHolder(View containerView)
        {
            super(containerView);

            // The tile height is fixed at 85 dp plus toScaledPx(50) pixels, whatever the content.
            int placeholder=DimenUtil.dpToPx(85)+DimenUtil.toScaledPx(50);
            containerView.getLayoutParams().height=placeholder;

            thumbnailView=containerView.findViewById(ViewIds.thumbnail);
            titleView=containerView.findViewById(ViewIds.title);
            subtitleView=containerView.findViewById(ViewIds.subtitle);

            itemView.setOnClickListener(clickHandler);
            itemView.setOnLongClickListener(longClickHandler);
        }

        void bind(int position)
        {
            // The tag is set before the null check, so the click handlers always find a position
            // for this view.
            itemView.setTag(ViewIds.positionTag,position);
            DeviceBean2 item=getItemAt(position);
            if(item==null) return;

            titleView.setText(item.getName());
            String iconURL=item.getIconUrl();
            // A null or empty URL sets the placeholder directly; otherwise the loader is given the
            // same placeholder along with the URL.
            if(TextUtils.isEmpty(iconURL))
            {
                thumbnailView.setImageResource(DimenIds.placeholder);
            }
            else
            {
                ImageLoader
                    .load(context)
                    .setUrl(iconURL)
                    .placeholder(DimenIds.placeholder)
                    .options(ImageOptions.defaultOptions)
                    .into(thumbnailView);
            }

            // Offline devices fade the icon and title to 35% opacity, and the subtitle is marked
            // selected only when the device is online.
            float alpha;
            if(item.isOnline())
            {
                subtitleView.setText(StringIds.online);
                subtitleView.setSelected(true);
                alpha=1f;
            }
            else
            {
                subtitleView.setText(StringIds.offline);
                subtitleView.setSelected(false);
                alpha=0.35f;
            }
            thumbnailView.setAlpha(alpha);
            titleView.setAlpha(alpha);
        }
    }
}
