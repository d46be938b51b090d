/*
 * Shows the email from the UserBean in the "Parcelable" extra, fitting the text to the page width,
 * and drives a two-step change flow. The change button opens AccountChangeEmailActivity with
 * request 2; a RESULT_OK there opens AccountInputAccountActivity in mode 5 with request 3, and a
 * RESULT_OK from that step is passed back to this screen's caller before it finishes.
 */
package com.brivinor.yuismart.account.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.util.DimenUtil;
import image.ImageOptions;
import app.log.Logger2;
import res.R;
import app.text.TextFitter;
import app.ui.ThrottledClickListener;
import app.ui2.IntentBuilder;

import com.brivinor.lib.livi.base.entity.keep.UserBean;
import com.brivinor.lib.livi.ui.base.BaseActivity;

public class AccountEmailActivity extends BaseActivity implements ImageOptions {
    private TextView emailView;
    private UserBean user;

    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            int id = view.getId();
            if (id == R.id.btnChangeEmail) {
                toActivity(2, AccountChangeEmailActivity.class,
                        IntentBuilder.newBuilder().putParcelableValue(user).getBundle());

            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.email_layout;
    }

    @Override
    public void initView() {
        setLightMode();
        setTitleTxt(R.string.emailTitle);
        // Without the user bean there is nothing to show or pass on, so the screen closes before
        // any view is touched.
        user = getIntent().getParcelableExtra("Parcelable");
        if(user == null){
            Logger2.logMessage("mUser == null");
            finish();
            return;
        }
        emailView = findViewById(R.id.tvEmail);
        emailView.setText(user.getEmail());
        // Available width for the email text: screen width minus the page margins on both sides
        int screenWidth = DimenUtil.from(getContext()).getScreenWidth()
                - getResources().getDimensionPixelSize(R.dimen.pageMargin) * 2;
        // The text is fitted against the width computed above; for example, a 1080 px screen with
        // a 48 px pageMargin leaves 984 px.
        TextFitter.getInstance().autoSizeText(emailView, user.getEmail(), screenWidth, 22, 14, 2);
        findViewById(R.id.btnChangeEmail).setOnClickListener(clickListener);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 2 and 3 chain the two steps; a result other than RESULT_OK at either step
        // leaves this screen open with no result set.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                toActivity(3, AccountInputAccountActivity.class,
                        IntentBuilder.newBuilder().putMode(5).getBundle());
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                setResult(resultCode);
                finish();
            }
        }
    }
}
