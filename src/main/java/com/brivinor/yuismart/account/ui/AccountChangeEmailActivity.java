/*
 * Asks for the current password before an email change and reports success to the caller with
 * RESULT_OK. initView reads the user from the intent and wires one throttled listener to two
 * views. The next button sends the trimmed password to checkPassword behind a progress dialog, and
 * the forget-password link opens AccountChangePasswordActivity with the same user.
 */
package com.brivinor.yuismart.account.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
 * Email Changing Page
 */
public class AccountChangeEmailActivity extends BaseActivity implements ImageOptions {
    private EditText passwordInput;
    private View nextButton;
    private TextView emailHintView;
    private UserBean user;

    /**
     * One listener serves both views and dispatches on the view id; any other id is ignored.
     */
    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            final int id = view.getId();
            if (id == Ids.forgetPasswordView) {
                goToChangePassword();
            } else if (id == Ids.nextButton) {
                verifyPassword();
            }
        }
    };

    private void verifyPassword() {
        // Surrounding spaces are trimmed before checking, so " abc " is checked as "abc".
        final String password = passwordInput.getText().toString().trim();
        showProgressDialogDo(AccountApiFacade.getAccountApiFor(this).checkPassword(password,
                new ResultCallback<Boolean>() {
            @Override
            public void onResult(int code, String error, Boolean value) {
                hideProgressDialog();
                // On true the screen closes with RESULT_OK. On false it stays open with only the
                // dialog hidden, so the user can retry.
                if (value) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }));
    }

    @Override
    public int getLayoutId() {
        return Layouts.accountChangeEmail;
    }

    @Override
    public void initView() {
        setLightMode();
        setTitleTxt(Strings.changeEmailTitle);
        user = getIntent().getParcelableExtra("Parcelable");
        // Without a user the screen finishes before any listener is attached, so the click
        // handlers can rely on user being non-null.
        if (user == null) {
            Logger2.logMessage("mUser == null");
            finish();
            return;
        }
        emailHintView = findViewById(Ids.emailHint);
        emailHintView.setText(getString(Strings.currentEmail, user.getEmail()));

        passwordInput = findViewById(Ids.passwordInput);
        nextButton = findViewById(Ids.nextButton);
        combineViewEnabled(nextButton, passwordInput);

        TextView switchTypeButton = findViewById(Ids.forgetPasswordView);
        // The localized forget-password text gets a question mark appended.
        switchTypeButton.setText(getString(Strings.forgetPassword) + '?');
        switchTypeButton.setOnClickListener(clickListener);
        findViewById(Ids.nextButton).setOnClickListener(clickListener);
    }

    @Override
    public void setTranslucentStatusBarHeight(View view) {
        StatusBarUtil.applyStatusBarHeight(this, view);
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View view) {
        StatusBarUtil.collapseStatusBarView(this, view);
    }

    private void goToChangePassword() {
        // Changing the password needs a bound mobile or email. With neither, a toast is shown and
        // nothing opens.
        if (TextUtils.isEmpty(user.getMobile()) && TextUtils.isEmpty(user.getEmail())) {
            toastl(Strings.noAccountBound);
            return;
        }
        // Started with request code 1, with the same user in the bundle.
        toActivity(1, AccountChangePasswordActivity.class,
                IntentBuilder.newBuilder().putParcelableValue(user).getBundle());
    }
}
