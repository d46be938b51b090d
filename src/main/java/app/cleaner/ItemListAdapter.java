/*
 * Shows a list of timers, each row giving its time, its clean mode name and its selected days. A
 * row also shows the device's time zone name when that zone differs from the phone's default. Each
 * row view gets a holder that stores the row index as a tag on the row and on its switch. One
 * shared throttled click listener reads that tag back to tell the registered listener which timer
 * was tapped or toggled.
 */
package app.cleaner;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivinor.lib.view.SwitchView;

import app.adapter.ViewListAdapter;
import app.api.RobotApi;
import app.api.RobotApiHelper;
import app.bean.Timer2;
import app.device2.DeviceBean2;
import app.resource.ids.ItemIds;
import app.resource.ids.LayoutIds;
import app.swipemenu.IndexPredicate;
import app.ui.ThrottledClickListener;
import app.upgrade.schedule.UpgradeStrategy;
import timezone.TimeZoneDatabase;
import timezone.TimeZoneItem;

public class ItemListAdapter extends ViewListAdapter<Timer2> implements IndexPredicate {
    /**
     * Set once in the constructor: true when the device zone and the default zone differ in id or
     * offset, so a later zone change is not picked up.
     */
    private boolean showSecondary;
    /**
     * A device-specific API, used here only to turn a timer's clean mode into a display name.
     */
    private RobotApi cleanModes;
    private TimeZoneItem primarySetting;
    private TimeZoneItem secondarySetting;

    public ItemListAdapter(Context context, DeviceBean2 deviceBean) {
        super(context);
        cleanModes = RobotApiHelper.getDeviceImpl(deviceBean);
        primarySetting = TimeZoneDatabase.getInstance().getDefaultTimeZone();
        secondarySetting = TimeZoneDatabase.getInstance().getTimeZone(deviceBean.getTimezoneId());

        showSecondary = !primarySetting.hasSameIdAndOffset(secondarySetting);
    }

    @Override
    protected Object createHolder(int position, View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public boolean isMenuEnabled(int realIndex) {
        // Every index returns true, so no row is excluded.
        return true;
    }

    @Override
    protected int getLayoutRes(int index) {
        return LayoutIds.item_timer;
    }

    public static interface ItemActionListener {
        void onItemClicked(Timer2 item);

        void onSwitchChanged(Timer2 item, boolean isChecked);
    }

    private ItemActionListener listener;

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            // Clicks are dropped while no listener is registered.
            if (listener == null)
                return;
            // The tag is the index that bind last wrote, so it follows the row when views are
            // recycled.
            int  index = (Integer) v.getTag();

            final Timer2 item = getItem(index);

            final int id = v.getId();
            if (id == ItemIds.ll_timer_item) {
                listener.onItemClicked(item);
            } else if (id == ItemIds.sw_timer) {
                // Sends the requested new state, the opposite of the current one. The item is not
                // changed here, and the switch shows item.isOpen() again at the next bind.
                boolean isChecked = !item.isOpen();
                listener.onSwitchChanged(item, isChecked);
            }
        }
    };

    @Override
    protected void bindHolder(int index, Object holder) {
        ItemViewHolder itemView = (ItemViewHolder) holder;
        itemView.bind(index);
    }

    private class ItemViewHolder {
        View itemView;
        TextView titleView;
        TextView summaryView;
        SwitchView switchView;
        TextView extraView;
        StringBuilder summaryBuilder = new StringBuilder();

        ItemViewHolder(View view) {
            itemView = view;
            titleView = (TextView) itemView.findViewById(ItemIds.tv_timer_time);
            summaryView = (TextView) itemView.findViewById(ItemIds.tv_timer_info);

            switchView = (SwitchView) itemView.findViewById(ItemIds.sw_timer);

            extraView = (TextView) itemView.findViewById(ItemIds.tv_timer_zone);

            itemView.setOnClickListener(clickListener);
            switchView.setOnClickListener(clickListener);
        }

        void bind(int index) {
            itemView.setTag(index);
            switchView.setTag(index);
            final Timer2 item = getItem(index);
            switchView.setOpen(item.isOpen());
            titleView.setText(item.getTime());
            // The builder is reused across binds, so it is cleared first; the text then reads as
            // the mode name, " | ", then the day description.
            summaryBuilder.setLength(0);
            summaryBuilder.append(cleanModes.getCleanModeName(item.getCleanMode())).append(" | ");
            summaryBuilder.append(UpgradeStrategy.defaultStrategy.describeSelectedDays(item));
            summaryView.setText(summaryBuilder);

            // GONE rather than invisible, so a hidden label takes no space in the row.
            if (showSecondary) {
                extraView.setVisibility(View.VISIBLE);
                extraView.setText("(" + secondarySetting.getName() + ")");
            } else {
                extraView.setVisibility(View.GONE);
            }
        }

    }
}
