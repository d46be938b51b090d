/*
 * Lists cleaning history records through ViewListAdapter, which inflates rows from getLayoutRes,
 * wraps each row with createHolder and fills it through bindHolder. The labels for source, mode
 * and status come from the robot API. A tap on a row's container passes that record to the
 * consumer given to setListener; until one is set, taps do nothing.
 */
package app.map;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.adapter.ViewListAdapter;
import app.bean.SweeperHistoryBean2;
import app.device.DeviceUtils;
import app.device.RobotUnit;
import app.resources.LegacyResourceIds;
import app.resources.ResourceIds2;
import app.res3.ViewIds;
import app.ui.Consumer;
import app.ui.ThrottledClickListener;

public class RecordListAdapter extends ViewListAdapter<SweeperHistoryBean2>
{
    private ThrottledClickListener clickHandler=new ThrottledClickListener()
    {
        @Override
        public void onThrottledClick(View view)
        {
            if(listener==null) return;

            // The position stored on the container by bind.
            int tag=(Integer)view.getTag();
            int id=view.getId();

            // Only the container has this handler, so this check passes for every click it
            // receives.
            if(id==ViewIds.containerId)
            {
                SweeperHistoryBean2 item=getItem(tag);
                listener.accept(item);
            }
        }
    };

    private Consumer<SweeperHistoryBean2> listener;

    public RecordListAdapter(Context context)
    {
        super(context);
    }

    @Override
    protected Object createHolder(int viewType,View view)
    {
        return new RecordViewHolder(view);
    }

    @Override
    protected int getLayoutRes(int viewType)
    {
        return LegacyResourceIds.recordLayout;
    }

    public void setListener(Consumer<SweeperHistoryBean2> listener)
    {
        this.listener=listener;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override
    protected void bindHolder(int position,Object holder)
    {
        RecordViewHolder vh=(RecordViewHolder)holder;
        vh.bind(position);
    }

    private class RecordViewHolder
    {
        View containerView;
        TextView nameView;
        TextView sourceView;
        TextView modeView;
        TextView timeView;
        TextView countView;
        TextView statusView;

        public RecordViewHolder(View containerView)
        {
            // The field holds the child with containerId, but the parameter shadows it, so the
            // lookups below search the whole row.
            this.containerView=containerView.findViewById(ViewIds.containerId);
            nameView=containerView.findViewById(ViewIds.labelId);
            sourceView=containerView.findViewById(ViewIds.sourceId);
            modeView=containerView.findViewById(ViewIds.modeId);
            timeView=containerView.findViewById(ViewIds.timeId);
            countView=containerView.findViewById(ViewIds.countId);
            statusView=containerView.findViewById(ViewIds.statusId);

            this.containerView.setOnClickListener(clickHandler);
        }

        void bind(int position)
        {
            // Rewritten on each bind, so a click reports the row's current position.
            containerView.setTag(position);

            SweeperHistoryBean2 item=getItem(position);
            // The name view shows the record's start time.
            nameView.setText(item.getStartTime());
            sourceView.setText(DeviceUtils.getRobotApi().getCleanRecordSourceName(item.getSource()));

            String cleanMode=DeviceUtils.getRobotApi().getCleanModeName(item.getCleanMode());
            // The mode view is hidden when the mode name is null or empty, but its text is still
            // set.
            setViewShow(!TextUtils.isEmpty(cleanMode),modeView);
            modeView.setText(cleanMode);

            // Despite their names, timeView shows the cleaning area in the current unit and
            // countView shows the cleaning time.
            timeView.setText(RobotUnit.getCurrent().formatValue(item.getCleanArea()));
            // The number is followed directly by the unit string, with no space between them.
            countView.setText(item.getCleanTime()+context.getString(ResourceIds2.timeUnit));
            statusView.setText(DeviceUtils.getRobotApi().getCleanRecordStatusName(item.getCleanStatus()));
        }
    }
}
