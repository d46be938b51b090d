/*
 * Shows a feedback conversation as a chat, with replies (isHe true) and the user's own messages
 * laid out separately through view types 1 and 0. Each row decides whether to show a time stamp by
 * comparing itself with the previous item. It then picks its avatar by view type and its name by
 * sender.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RecyclerListAdapter;
import app.image2.ImageLoader;
import image.ImageOptions;
import app.res.ResIdsColor;
import app.res.ResIdsDrawable;
import app.res.ResIdsLayout;
import app.res.ResIdsOther;
import app.session3.UserSession;

import com.brivinor.lib.livi.base.entity.keep.TyFeedbackMsgBean;
import com.brivinor.lib.livi.base.entity.keep.UserBean;

public class FeedbackAdapter extends RecyclerListAdapter<TyFeedbackMsgBean> {
    /**
     * The signed-in user is read once when the adapter is created, so a later change of user is
     * not seen here.
     */
    private UserBean currentUser = UserSession.getInstance().getUser();

    public FeedbackAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        TyFeedbackMsgBean item = getItemAt(position);
        // Type 1 for replies, which get the reply layout; type 0 for the user's own messages.
        return item.isHe() ? 1 : 0;
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return viewType == 1 ? ResIdsLayout.item_feedback_msg_reply : ResIdsLayout.item_feedback_msg;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new FeedbackHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeedbackHolder viewHolder = (FeedbackHolder) holder;
        viewHolder.bind(position);
    }

    private class FeedbackHolder extends RecyclerView.ViewHolder {
        TextView dateView, nameView, contentView;
        ImageView avatarView;

        public FeedbackHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(ResIdsDrawable.tv_subtitle);
            avatarView = itemView.findViewById(ResIdsDrawable.iv_avatar);
            nameView = itemView.findViewById(ResIdsDrawable.tv_name);
            contentView = itemView.findViewById(ResIdsDrawable.tv_content);
        }

        void bind(int position) {
            TyFeedbackMsgBean item = getItemAt(position);
            // The first message always shows both date and time.
            if (position == 0) {
                // 第一项
                setViewShow(true, dateView);
                dateView.setText(item.getDate() + " " + item.getTime());
            } else {
                // 比较时间
                TyFeedbackMsgBean lastBean = getItemAt(position - 1);
                if (TextUtils.equals(lastBean.getDate(), item.getDate())) {
                    // Same date as the previous message: the time alone is shown only when ctime
                    // grew by more than 300, e.g. 1000 then 1301 shows it, while 1000 then 1300
                    // hides it.
                    if (item.getCtime() - lastBean.getCtime() > 5 * 60) {
                        setViewShow(true, dateView);
                        dateView.setText(item.getTime());
                    } else {
                        setViewShow(false, dateView);
                    }
                } else {
                    // A change of date shows date and time again.
                    setViewShow(true, dateView);
                    dateView.setText(item.getDate() + " " + item.getTime());
                }
            }

            // This is the holder's own view type, fixed when it was created from getItemViewType.
            int viewType = getItemViewType();
            if (viewType == 1) {
                avatarView.setImageResource(ResIdsOther.ic_reply_avatar);
            } else {
                // Own messages use the current user's head picture when a user is set and it is
                // non-empty; otherwise the default avatar is shown.
                String imgUrl = item.isHe() || (currentUser == null) ? null
                        : currentUser.getHeadPic();
                if (!TextUtils.isEmpty(imgUrl)) {
                    ImageLoader.load(context).setUrl(currentUser.getHeadPic())
                            .placeholder(ResIdsOther.ic_avatar_default).options(ImageOptions.AVATAR).into(avatarView);
                } else {
                    avatarView.setImageResource(ResIdsOther.ic_avatar_default);
                }
            }

            if (item.isHe()) {
                nameView.setText(item.getHandUname());
            } else {
                // Own messages show a fixed name from resources instead of a sender name.
                nameView.setText(ResIdsColor.feedback_self_name);
            }
            contentView.setText(item.getContent());
        }
    }
}
