/*
 * Asks for the current password before a mobile number change and reports success to the caller
 * with RESULT_OK. initView reads the user from the intent and attaches one throttled listener to
 * two views. The next button checks the trimmed password through checkPassword behind a progress
 * dialog, and the forget-password link leads to AccountChangePasswordActivity carrying the same
 * user.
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
 * Mobile Changing Page
 */
public class AccountChangeMobileActivity extends BaseActivity implements ImageOptions {
    private EditText passwordInput;
    private View nextButton;
    private TextView mobileHintView;
    private UserBean user;

    /**
     * A single listener handles both views by their id; clicks from any other view do nothing.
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
        // Spaces at either end are removed first, so " 1234 " is checked as "1234".
        final String password = passwordInput.getText().toString().trim();
        showProgressDialogDo(AccountApiFacade.getAccountApiFor(this).checkPassword(password,
                new ResultCallback<Boolean>() {
            @Override
            public void onResult(int code, String error, Boolean value) {
                hideProgressDialog();
                // Only a true result closes the screen with RESULT_OK. Otherwise the dialog is
                // hidden and the user stays here to try again.
                if (value) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }));
    }


    @Override
    public int getLayoutId() {
        return Layouts.accountChangeMobile;
    }

    @Override
    public void initView() {
        setLightMode();
        setTitleTxt(Strings.changeMobileTitle);
        user = getIntent().getParcelableExtra("Parcelable");
        // A missing user ends the screen before listeners are set, which keeps user non-null in
        // every click path.
        if (user == null) {
            Logger2.logMessage("mUser == null");
            finish();
            return;
        }
        mobileHintView = findViewById(Ids.mobileHint);
        mobileHintView.setText(getString(Strings.currentMobile, user.getMobile()));

        passwordInput = findViewById(Ids.passwordInput);
        nextButton = findViewById(Ids.nextButton);
        combineViewEnabled(nextButton, passwordInput);

        TextView switchTypeButton = findViewById(Ids.forgetPasswordView);
        // A question mark is added after the localized forget-password text.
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
        // Either a mobile or an email must be bound to change the password. If both are empty,
        // only a toast appears.
        if (TextUtils.isEmpty(user.getMobile()) && TextUtils.isEmpty(user.getEmail())) {
            toastl(Strings.noAccountBound);
            return;
        }
        // Opens the password screen with request code 1 and passes the user along in the bundle.
        toActivity(1, AccountChangePasswordActivity.class,
                IntentBuilder.newBuilder().putParcelableValue(user).getBundle());
    }
}
