/*
 * Lists feedback types as a single-choice list. Tapping a row makes it the selected position and
 * refreshes the old and new rows, so that bind marks only one text view as selected.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RecyclerListAdapter;
import app.bean.FeedbackTypeBean2;
import app.res.ResIdsDrawable;
import app.res.ResIdsLayout;
import app.ui.ThrottledClickListener;

public class SelectableAdapter extends RecyclerListAdapter<FeedbackTypeBean2> {
    /**
     * -1 means nothing is chosen; getSelectedPosition returns it until the first tap.
     */
    private int selectedPosition = -1;

    public SelectableAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return ResIdsLayout.item_feedback_type;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new SelectableHolder(itemView);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectableHolder viewHolder = (SelectableHolder) holder;
        viewHolder.bind(position);
    }

    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int oldPosition = selectedPosition;
            // The plain tag set in bind gives the tapped row's position.
            int position = (int) v.getTag();
            selectedPosition = position;
            // The old row is refreshed only if one was selected; tapping the already selected row
            // refreshes that row twice with no visible change.
            if (oldPosition != -1) {
                notifyItemChanged(oldPosition);
            }
            notifyItemChanged(position);
        }
    };

    private class SelectableHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public SelectableHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(ResIdsDrawable.tv_name);
            textView.setOnClickListener(clickListener);
        }

        void bind(int position) {
            textView.setTag(position);
            FeedbackTypeBean2 title = getItemAt(position);
            textView.setText(title.getTitle());
            // Selected state is recomputed on each bind from selectedPosition.
            textView.setSelected(position == selectedPosition);
        }
    }
}
