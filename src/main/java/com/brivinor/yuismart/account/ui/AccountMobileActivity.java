/*
 * Shows the user's mobile number, passed in as a parcelable extra and sized to fit the screen
 * width, and starts the change-number flow. The flow has two steps: the change screen returns
 * under request code 2, then an account-input screen in mode 4 returns under code 3. Only that
 * second success is passed back to this screen's caller before it closes.
 */
package com.brivinor.yuismart.account.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.res.ResIdsColor;
import app.res.ResIdsDrawable;
import app.res.ResIdsLayout;
import app.res.ResIdsSingleC;
import app.text.TextFitter;
import app.ui.ThrottledClickListener;
import app.ui2.IntentBuilder;

import com.brivinor.lib.livi.base.entity.keep.UserBean;
import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;

import app.log.Logger2;

import image.ImageOptions;

import app.util.DimenUtil;

/**
 * @description 用户手机号详情
 */
public class AccountMobileActivity extends BaseActivity implements ImageOptions {
    private UserBean mUser;
    private TextView mobileText;

    @Override
    public int getLayoutId() {
        return ResIdsLayout.activity_account_mobile;
    }

    @Override
    public void initView() {
        setLightMode();
        setTitleTxt(ResIdsColor.account_mobile_title);
        // The user must arrive under the key "Parcelable"; without it the screen logs and closes
        // before any view is looked up.
        mUser = getIntent().getParcelableExtra("Parcelable");
        if (mUser == null) {
            Logger2.logMessage("mUser == null");
            finish();
            return;
        }
        mobileText = findViewById(ResIdsDrawable.tv_mobile);
        mobileText.setText(mUser.getMobile());
        // Available width is the display width minus the page margin on both sides, e.g. a 1080 px
        // display with a 32 px margin leaves 1016 px for the number.
        int maxTextWidth = DimenUtil.getDisplayInfo(getContext()).getWidth() - getResources().getDimensionPixelSize(ResIdsSingleC.page_horizontal_margin) * 2;
        TextFitter.getInstance().autoSizeText(mobileText, mUser.getMobile(), maxTextWidth, 22, 14, 2);
        findViewById(ResIdsDrawable.btn_change_mobile).setOnClickListener(changeMobileClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and any result other than RESULT_OK are ignored, leaving this screen
        // open.
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    toActivity(3, AccountInputAccountActivity.class, IntentBuilder
                            .newBuilder()
                            .putMode(4)
                            .getBundle());
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    // Forwards the OK result to the opener, then closes.
                    setResult(resultCode);
                    finish();
                }
                break;
        }
    }

    /**
     * Hands the change screen the same user object read in initView.
     */
    private ThrottledClickListener changeMobileClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (v.getId() == ResIdsDrawable.btn_change_mobile) {
                toActivity(2, AccountChangeMobileActivity.class, IntentBuilder
                        .newBuilder()
                        .putParcelableValue(mUser)
                        .getBundle());

            }
        }
    };

    @Override
    public void cancelTranslucentStatusBarHeight(View contentView) {
        StatusBarUtil.collapseStatusBarView(this, contentView);
    }

    @Override
    public void setTranslucentStatusBarHeight(View contentView) {
        StatusBarUtil.applyStatusBarHeight(this, contentView);
    }
}
