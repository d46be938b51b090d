/*
 * Shows a device's timers as list rows and passes row taps and switch taps on to a
 * TimerActionListener. The constructor settles two things once: the device's RobotApi, and whether
 * the device's time zone differs from the default one. Each row holder then fills its views from
 * the Timer2 at its position, building the summary line through that RobotApi and the MapResources
 * level tables. Rows store their position as a view tag, and the one shared click listener reads
 * it back to find the timer.
 */
package com.brivinor.lib.livi.a8.ui.timerui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivinor.lib.view.SwitchView;

import app.adapter.ViewListAdapter;
import app.api.RobotApi;
import app.api.RobotApiHelper;
import app.bean.CleanMethod;
import app.bean.Timer2;
import app.bean.ValueHolder;
import app.device.DeviceUtils;
import app.device2.DeviceBean2;
import app.resource.ids.ItemIds;
import app.resource.ids.LayoutIds;
import app.swipemenu.IndexPredicate;
import app.ui.ThrottledClickListener;
import app.upgrade.schedule.UpgradeScheduleHelper;
import com.brivinor.lib.livi.map.helper.MapResources;
import timezone.TimeZoneDatabase;
import timezone.TimeZoneItem;

class TimerListAdapter extends ViewListAdapter<Timer2> implements IndexPredicate {

    /**
     * Null until setActionListener is called; clicks are ignored while it is null.
     */
    private TimerActionListener listener;
    private RobotApi timerHelper;
    private boolean modeChanged;
    private TimeZoneItem defaultMode;
    private TimeZoneItem currentMode;

    public TimerListAdapter(Context context, DeviceBean2 bean) {
        super(context);
        this.timerHelper = RobotApiHelper.getDeviceImpl(bean);
        defaultMode = TimeZoneDatabase.getInstance().getDefaultTimeZone();
        currentMode = TimeZoneDatabase.getInstance().getTimeZone(bean.getTimezoneId());
        // Computed only here, so a device time-zone change made after construction shows only in a
        // newly created adapter; when true, every row shows the device zone name.
        modeChanged = !defaultMode.hasSameIdAndOffset(currentMode);
    }

    @Override
    protected Object createHolder(int layoutRes, View itemView) {
        return new TimerViewHolder(itemView);
    }

    /**
     * Every row allows the swipe menu, whatever its position.
     */
    @Override
    public boolean isMenuEnabled(int position) {
        return true;
    }

    @Override
    protected int getLayoutRes(int arg0) {
        return LayoutIds.item_timer;
    }

    public void setActionListener(TimerActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindHolder(int arg0, Object arg1) {
        TimerViewHolder holder = (TimerViewHolder) arg1;
        holder.bind(arg0);
    }

    /**
     * Caches one row's views plus a StringBuilder that is reused on every bind of that row.
     */
    private class TimerViewHolder {
        View itemView;
        TextView nameView;
        TextView infoView;
        SwitchView switchView;
        TextView countView;

        StringBuilder textBuilder = new StringBuilder();

        TimerViewHolder(View itemView) {
            this.itemView = itemView;
            nameView = (TextView) itemView.findViewById(ItemIds.tv_timer_time);
            infoView = (TextView) itemView.findViewById(ItemIds.tv_timer_info);
            switchView = (SwitchView) itemView.findViewById(ItemIds.sw_timer);
            countView = (TextView) itemView.findViewById(ItemIds.tv_timer_zone);
            // The row and its switch share one listener, which tells them apart by view id and
            // finds the row's position from the tag set in bind.
            this.itemView.setOnClickListener(itemClickListener);
            switchView.setOnClickListener(itemClickListener);
        }

        void bind(int position) {
            // Tags must be refreshed on every bind because a recycled row may now show a different
            // position.
            this.itemView.setTag(position);
            switchView.setTag(position);

            Timer2 timer = getItem(position);
            switchView.setOpen(timer.isOpen());

            this.nameView.setText(timer.getTime());

            // Clears the reused builder so text from the row's previous timer does not carry over.
            textBuilder.setLength(0);
            String mapName = timerHelper.getTimerMapName(timer);
            // A missing map name is left out along with its separator, so the line then starts
            // with the clean mode name.
            if (!TextUtils.isEmpty(mapName)) {
                textBuilder.append(mapName).append(" | ");
            }

            textBuilder.append(timerHelper.getCleanModeName(timer.getCleanMode())).append(" | ");

            CleanMethod cleanMethod = DeviceUtils.getRobotApi().getCleanInfo(timer.getDps());
            // Suction and spray labels are added only when both levels are above zero; if either
            // is zero, both are dropped. Each level is used as an index into its MapResources
            // level list.
            if (cleanMethod != null && cleanMethod.getSuction() > 0 && cleanMethod.getSpray() > 0) {
                ValueHolder suctionHolder = (ValueHolder) MapResources.getMainLevels().get(cleanMethod.getSuction());
                ValueHolder sprayHolder = (ValueHolder) MapResources.getIconLevels().get(cleanMethod.getSpray());
                textBuilder.append(suctionHolder.getLabel()).append(" | ").append(sprayHolder.getLabel()).append(" | ");
            }

            // The day description ends the line without a trailing separator; with no map name and
            // no levels the text is the mode name, " | ", then the days.
            textBuilder.append(UpgradeScheduleHelper.getDefaultStrategy().describeSelectedDays(timer));

            this.infoView.setText(textBuilder);

            // Shows the zone name in brackets only when the constructor found the device zone
            // different from the default one.
            if (modeChanged) {
                countView.setVisibility(View.VISIBLE);
                countView.setText("(" + currentMode.getName() + ")");
            } else {
                countView.setVisibility(View.GONE);
            }
        }
    }

    private ThrottledClickListener itemClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View itemView) {
            if (listener == null) {
                return;
            }
            Integer position = (Integer) itemView.getTag();
            Timer2 timer = getItem(position);
            int id = itemView.getId();
            if (id == ItemIds.ll_timer_item) {
                listener.onItemClicked(timer);
            } else if (id == ItemIds.sw_timer) {
                // Sends the opposite of the timer's current state without changing the timer; the
                // switch is set from timer.isOpen() again the next time the row is bound.
                boolean open = !timer.isOpen();
                listener.onSwitchChanged(timer, open);
            }
        }
    };

    public interface TimerActionListener {

        void onSwitchChanged(Timer2 timer, boolean isOpened);

        void onItemClicked(Timer2 timer);
    }

}
