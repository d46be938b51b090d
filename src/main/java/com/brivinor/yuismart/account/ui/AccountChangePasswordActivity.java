/*
 * Sends a verification code to the user's mobile or email so the password can be reset. initView
 * picks the channel, and refreshAccountView shows the hint plus a switch button for the other
 * channel. next requests a code and opens AccountInputCodeActivity, and a reset result from there
 * is passed on to AccountInputPasswordActivity.
 */
package com.brivinor.yuismart.account.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.api.AccountApiFacade;
import app.callback.ResultCallback;
import app.ui.ThrottledClickListener;
import image.ImageOptions;
import app.ui2.IntentBuilder;
import app.log.Logger2;
import res.Ids;
import res.Layouts;
import res.Strings;

import com.brivinor.lib.livi.base.entity.keep.UserBean;
import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;

/**
 * Password Changing Page
 */
public class AccountChangePasswordActivity extends BaseActivity implements ImageOptions {
    private TextView hintText;
    private TextView switchTypeButton;
    private UserBean user;
    // 1: mobile, 2: email
    private int accountType;

    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            final int id = view.getId();
            if (id == Ids.switchTypeButton) {
                // The toggle only flips between 1 and 2. refreshAccountView passes false to
                // setViewShow for the switch button whenever the other channel is empty.
                accountType = accountType == 1 ? 2 : 1;
                refreshAccountView();
            } else if (id == Ids.nextButton) {
                next();
            }
        }
    };

    private void next() {
        // Mobile sends getMobileNumber with getMobileCountryCode, and email sends getEmail with
        // getPhoneCode. For example, accountType 2 sends the email together with the phone code.
        final String account = accountType == 1 ? user.getMobileNumber() : user.getEmail();
        final String countryCode = accountType == 1 ? user.getMobileCountryCode() : user.getPhoneCode();
        // The first argument, 3, matches the mode that toVerify puts in the bundle. The dialog is
        // hidden either way, and the code screen opens only when the callback reports true.
        showProgressDialogDo(AccountApiFacade.getAccountApiFor(this).getValidateCode(3, countryCode, account,
                new ResultCallback<Boolean>() {
            @Override
            public void onResult(int code, String error, Boolean value) {
                hideProgressDialog();
                if (value) {
                    toVerify(countryCode, account);
                }
            }
        }));
    }

    private void refreshAccountView() {
        // With a mobile but no email, the hint names the mobile and the switch button is hidden.
        // With both bound, the button offers the email instead.
        if (accountType == 1) {
            hintText.setText(getString(Strings.codeToMobileHint, user.getMobile()));
            if (TextUtils.isEmpty(user.getEmail())) {
                setViewShow(switchTypeButton, false);
            } else {
                setViewShow(switchTypeButton, true);
                switchTypeButton.setText(Strings.useEmail);
            }
        } else {
            hintText.setText(getString(Strings.codeToEmailHint, user.getEmail()));
            if (TextUtils.isEmpty(user.getMobile())) {
                setViewShow(switchTypeButton, false);
            } else {
                setViewShow(switchTypeButton, true);
                switchTypeButton.setText(Strings.useMobile);
            }
        }
    }

    private void toVerify(final String countryCode, final String account) {
        // Started with request code 1, so its answer comes back to onActivityResult below.
        toActivity(1, AccountInputCodeActivity.class,
                IntentBuilder.newBuilder().putMode(3)
                        .putStringPair("countryCode", countryCode)
                        .putStringPair("account", account).getBundle());
    }

    @Override
    public int getLayoutId() {
        return Layouts.accountChangePassword;
    }

    @Override
    public void initView() {
        setLightMode();
        user = getIntent().getParcelableExtra("Parcelable");
        if (user == null) {
            Logger2.logMessage("mUser == null");
            finish();
            return;
        }
        accountType = !TextUtils.isEmpty(user.getMobile()) ? 1 : (!TextUtils.isEmpty(user.getEmail()) ? 2 : 0);
        if (accountType == 0) {
            toastl(Strings.noAccountBound);
            finish();
            return;
        }

        hintText = findViewById(Ids.accountHint);
        switchTypeButton = findViewById(Ids.switchTypeButton);
        switchTypeButton.setOnClickListener(clickListener);
        findViewById(Ids.nextButton).setOnClickListener(clickListener);
        refreshAccountView();
    }

    @Override
    public void setTranslucentStatusBarHeight(View view) {
        StatusBarUtil.applyStatusBarHeight(this, view);
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View view) {
        StatusBarUtil.collapseStatusBarView(this, view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == -3) { //reset password
                // Only a result that carries an intent is forwarded, and its extras go to
                // AccountInputPasswordActivity under request code 1 again. A later -3 with data
                // from that screen therefore lands in this same branch.
                if (data != null) {
                    toActivity(1, AccountInputPasswordActivity.class, data.getExtras());
                }
            }
        }
    }
}
