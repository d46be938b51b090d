/*
 * Profile tab that shows the signed-in user's avatar and display name and opens account screens
 * from its menu items. It observes the user in UserSession, keyed on the fragment, and removes
 * that observer in onDestroyView. The name shown is the nickname, or the username when the
 * nickname is empty, and it is fitted to the width left beside the other header content.
 */
package com.brivinor.yuismart.account.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import image.ImageOptions;
import app.res.ResIdsDrawable;
import app.res.ResIdsLayout;
import app.router2.Module;
import app.session3.UserSession;
import app.text.TextFitter;
import app.ui.ThrottledClickListener;
import app.ui2.ViewUtils;
import app.util.DimenUtil;

import com.brivinor.lib.livi.base.entity.keep.UserBean;
import com.brivinor.lib.livi.ui.base.BaseUiFragment;
import com.brivinor.yuismart.account.ui.AccountDeviceShareActivity;
import com.brivinor.yuismart.account.ui.AccountHelpFeedbackActivity;
import com.brivinor.yuismart.account.ui.AccountMessageActivity;
import com.brivinor.yuismart.account.ui.AccountSettingActivity;
import com.brivinor.yuismart.account.ui.AccountUserInfoActivity;

public class AccountMyHomeFragment extends BaseUiFragment implements ImageOptions {
    private ImageView ivHead;
    private TextView tvName;

    /**
     * Each menu id maps to one target. About goes through the MAIN module route "AboutUs", and the
     * rest open activities directly.
     */
    private ThrottledClickListener onClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();
            if (id == ResIdsDrawable.o) {
                toActivity(AccountUserInfoActivity.class, null);
            } else if (id == ResIdsDrawable.my_messages) {
                toActivity(AccountMessageActivity.class, null);
            } else if (id == ResIdsDrawable.d0) {
                toActivity(AccountDeviceShareActivity.class, null);
            } else if (id == ResIdsDrawable.T) {
            } else if (id == ResIdsDrawable.N) {
                toActivity(AccountHelpFeedbackActivity.class, null);
            } else if (id == ResIdsDrawable.B) {
                toActivity(Module.MAIN, "AboutUs", null);
            } else if (id == ResIdsDrawable.c0) {
                toActivity(AccountSettingActivity.class, null);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return ResIdsLayout.O0o;
    }

    @Override
    public void initView() {
        ivHead = findViewById(ResIdsDrawable.OOO);
        tvName = findViewById(ResIdsDrawable.V);
        // Attaches the same throttled listener to all seven menu ids at once.
        ViewUtils.setViewsClickListener(this, onClickListener, this, ResIdsDrawable.o, ResIdsDrawable.my_messages, ResIdsDrawable.d0,
                ResIdsDrawable.T, ResIdsDrawable.N, ResIdsDrawable.B, ResIdsDrawable.c0);

        // setUserInfo runs on user updates. The fragment is the observer key that onDestroyView
        // passes to removeUserObserver.
        UserSession.getInstance().observeUser(this, this::setUserInfo);
        // The item with id T is passed to setViewShow with false, so it is not shown even though
        // it has a listener.
        setViewShow(false, findViewById(ResIdsDrawable.T));
    }

    private void setUserInfo(UserBean user) {
        // A null user leaves the avatar and name as they were.
        if (user == null) return;
        setUserHead(user, ivHead);
        // A null or empty nickname falls back to the username.
        String name = TextUtils.isEmpty(user.getNickName()) ? user.getUsername() : user.getNickName();
        tvName.setText(name);
        DimenUtil du = DimenUtil.getInstance(getContext());
        // Available width is the screen width minus 202dp. For example, a 1080px screen at 3x
        // density gives 1080 - 606 = 474px.
        int width = du.getScreenWidth() - du.dp(202.0F);
        // TextFitter sizes tvName for this name within the computed width, using the fixed values
        // 22, 14 and 2.
        TextFitter.getInstance().autoSizeText(tvName, name, width, 22, 14, 2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the observeUser call in initView, so updates stop once the view is gone.
        UserSession.getInstance().removeUserObserver(this);
    }

}
