/*
 * Lists feedback records, each row showing title, date-time and content; tapping a row hands the
 * record to the Consumer set through setItemListener. bind stores the row position under
 * tag_position, and the shared click listener reads it back.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RecyclerListAdapter;
import app.bean.FeedbackBean2;
import app.res.ResIdsDrawable;
import app.res.ResIdsLayout;
import app.ui.Consumer;
import app.ui.ThrottledClickListener;

public class ListAdapter extends RecyclerListAdapter<FeedbackBean2> {
    /**
     * Null until setItemListener is called, so clicks before then are dropped.
     */
    private Consumer<FeedbackBean2> listener;

    public ListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return ResIdsLayout.item_feedback_record;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new TextHolder(itemView);
    }

    public void setItemListener(Consumer<FeedbackBean2> listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextHolder viewHolder = (TextHolder) holder;
        viewHolder.bind(position);
    }

    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (listener == null) return;
            // Reads the position that bind stored on the row view, giving the item this row was
            // last bound to.
            int position = (int) v.getTag(ResIdsDrawable.tag_position);
            FeedbackBean2 item = getItemAt(position);
            listener.accept(item);
        }
    };

    private class TextHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleView, subtitleView, timeView;

        public TextHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(ResIdsDrawable.layout_content);
            titleView = itemView.findViewById(ResIdsDrawable.tv_title);
            subtitleView = itemView.findViewById(ResIdsDrawable.tv_subtitle);
            timeView = itemView.findViewById(ResIdsDrawable.tv_content);

            rootView.setOnClickListener(clickListener);
        }

        void bind(int position) {
            rootView.setTag(ResIdsDrawable.tag_position, position);
            FeedbackBean2 item = getItemAt(position);
            titleView.setText(item.getTitle());
            // subtitleView shows the date-time and timeView shows the record's content.
            subtitleView.setText(item.getDateTime());
            timeView.setText(item.getContent());
        }
    }
}
