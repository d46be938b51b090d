/*
 * Lists shared users, each row showing an avatar, a remark name and a delete button. bind stores
 * the row position as the delete view's plain tag, and the shared click listener reads it back to
 * pass that user to the OnDeleteListener; with no listener set, clicks are ignored.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RecyclerListAdapter;
import app.bean.SharedUserInfoBean2;
import app.image2.ImageLoader;
import image.ImageOptions;
import app.res.ResIdsDrawable;
import app.res.ResIdsLayout;
import app.res.ResIdsOther;
import app.ui.ThrottledClickListener;

public class DeleteAdapter extends RecyclerListAdapter<SharedUserInfoBean2> {
    private OnDeleteListener listener;

    public DeleteAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return ResIdsLayout.item_shared_user;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new DeleteHolder(itemView);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeleteHolder viewHolder = (DeleteHolder) holder;
        viewHolder.bind(position);
    }

    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (listener == null) return;
            // Reads the plain tag that bind sets to the row position, so the item is the one this
            // row was last bound to.
            int position = (int) v.getTag();
            SharedUserInfoBean2 item = getItemAt(position);
            int id = v.getId();
            // Only the delete view dispatches, since it is the only view given this listener.
            if (id == ResIdsDrawable.iv_delete) {
                listener.onDelete(item);
            }
        }
    };

    private class DeleteHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        View deleteView;

        public DeleteHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(ResIdsDrawable.iv_avatar);
            titleView = itemView.findViewById(ResIdsDrawable.tv_name);
            deleteView = itemView.findViewById(ResIdsDrawable.iv_delete);
            // One listener instance serves every row; rows are told apart by the tag set in bind.
            deleteView.setOnClickListener(clickListener);
        }

        void bind(int position) {
            deleteView.setTag(position);
            SharedUserInfoBean2 info = getItemAt(position);
            String icon = info.getIconUrl();
            titleView.setText(info.getRemarkName());

            // An empty or null icon URL shows the default avatar directly; otherwise the same
            // default is the placeholder while the image loads with avatar options.
            if (TextUtils.isEmpty(icon)) {
                imageView.setImageResource(ResIdsOther.ic_avatar_default);
            } else {
                ImageLoader.load(context).setUrl(icon)
                        .placeholder(ResIdsOther.ic_avatar_default)
                        .options(ImageOptions.AVATAR)
                        .into(imageView);
            }
        }
    }

    public interface OnDeleteListener {
        void onDelete(SharedUserInfoBean2 bean);
    }
}
