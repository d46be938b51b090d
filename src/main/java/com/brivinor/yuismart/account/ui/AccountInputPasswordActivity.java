/*
 * Collects a new password twice for an account whose verification code has already been checked,
 * then registers the account or resets its password, depending on an integer mode from the
 * launching intent. The next button is enabled only while both fields have lengths within the
 * configured bounds. next() then checks the password format and that the two entries match before
 * calling the account API. Registration and a mode-0 reset end by returning result -2 with the
 * user object. A mode-3 reset instead shows a non-cancelable dialog whose button sends the app
 * back to login.
 */
package com.brivinor.yuismart.account.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.AccountApiFacade;
import app.api.VerifyApi;
import app.callback.ResultCallback;
import app.dialog.MessageDialog2;
import image.ImageOptions;
import app.ui2.IntentBuilder;
import app.ui.SimpleTextWatcher;
import app.ui.ThrottledClickListener;
import app.res.ResIdsColor;
import app.res.ResIdsDrawable;
import app.res.ResIdsLayout;
import app.res.ResIdsPair;

import com.brivinor.lib.livi.base.entity.keep.UserBean;
import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;

/**
 * 输入密码开设密码页面
 *
 */
public class AccountInputPasswordActivity extends BaseActivity implements ImageOptions {
    /**
     * <p>
     * mode : 该值用于控制密码输入后的执行动作
     */
    private int mode;

    /**
     * 区号
     */
    private String countryCode;

    /**
     * 用户的手机号/邮箱
     */
    private String account;

    /**
     * 验证码
     */
    private String validateCode;

    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private TextView nextButton;

    /**
     * Both fields share this watcher, so it runs after every edit in either one. Both lengths must
     * lie in the inclusive range read from resources: e.g. with bounds 6 and 20, lengths 8 and 5
     * keep the button disabled. These lengths include spaces that next() later trims.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            boolean enable;
            int pwdLen = passwordEdit.getText().length();
            int pwdLen2 = confirmPasswordEdit.getText().length();
            int minLen = getResources().getInteger(ResIdsPair.minLengthRes);
            int maxLen = getResources().getInteger(ResIdsPair.maxLengthRes);
            enable = pwdLen >= minLen && pwdLen <= maxLen && pwdLen2 >= minLen && pwdLen2 <= maxLen;
            nextButton.setEnabled(enable);
        }
    };

    @Override
    public int getLayoutId() {
        return ResIdsLayout.inputPasswordLayout;
    }

    @Override
    public void initView() {
        setLightMode();
        // Mode, area code, account and the verified code are all required; if any is missing the
        // screen closes before any view is bound.
        mode = getIntent().getIntExtra("Mode", -1);
        countryCode = getIntent().getStringExtra("countryCode");
        account = getIntent().getStringExtra("account");
        validateCode = getIntent().getStringExtra("validateCode");
        if (mode == -1 || countryCode == null || account == null || validateCode == null) {
            finish();
            return;
        }

        passwordEdit = findViewById(ResIdsDrawable.passwordEditId);
        confirmPasswordEdit = findViewById(ResIdsDrawable.confirmPasswordEditId);
        nextButton = findViewById(ResIdsDrawable.nextButtonId);

        passwordEdit.addTextChangedListener(textWatcher);
        confirmPasswordEdit.addTextChangedListener(textWatcher);

        // Sets title, hint and button text per mode. Modes other than 0, 1 and 3 keep the layout
        // defaults, and next() does nothing for them.
        switch (mode) {
            case 0:
                setTitleTxt(ResIdsColor.titleMode0);
                passwordEdit.setHint(ResIdsColor.passwordHint);
                nextButton.setText(ResIdsColor.nextButtonText);
                break;
            case 3:
                setTitleTxt(ResIdsColor.titleMode3);
                passwordEdit.setHint(ResIdsColor.passwordHint);
                nextButton.setText(ResIdsColor.nextButtonText);
                break;
            case 1:
                setTitleTxt(ResIdsColor.titleMode1);
                passwordEdit.setHint(ResIdsColor.newPasswordHint);
                nextButton.setText(ResIdsColor.titleMode1);
                break;
        }

        nextButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                next();
            }
        });
    }

    /**
     * <p>
     * 依据当前的动作模式, 可能执行的操作:
     * 1. 重置密码后直接登录(Mode == 0)
     * <p>
     * 2. 执行账号开设操作(Mode == 1)
     * <p>
     * 3. 重置密码后返回登录页面(Mode == 3)
     */
    private void next() {
        hideIMM();
        String pwd = passwordEdit.getText().toString().trim();
        // The format check runs on the trimmed password; a true result from checkVerifyTips stops
        // here.
        if (checkVerifyTips(VerifyApi.getVerifyApi().pwdVer(pwd))) return;
        String confirmPwd = confirmPasswordEdit.getText().toString().trim();
        // The confirmation is trimmed too, so entries that differ only in leading or trailing
        // spaces count as equal.
        if (!TextUtils.equals(pwd, confirmPwd)) {
            toasts(ResIdsColor.passwordMismatchText);
            return;
        }
        switch (mode) {
            case 1:
                registerAccount(countryCode, account, validateCode, pwd);
                break;
            case 0:
            case 3:
                resetPassword2(countryCode, account, validateCode, pwd);
                break;
        }
    }

    /**
     * 登录成功, 回到主页
     */
    private void loginAndReturn(String countryCode, String account, String pwd) {
        showProgressDialogDo(AccountApiFacade.getAccountApiFor(this).login(countryCode, account, pwd, new ResultCallback<UserBean>() {
            @Override
            public void onResult(int code, String err, UserBean userBean) {
                hideProgressDialog();
                // A null user only hides the dialog; the screen stays open with no message.
                if (userBean != null) {
                    setResult(-2, IntentBuilder.newBuilder().putParcelableValue(userBean).toIntent());
                    finish();
                }
            }
        }));
    }

    /**
     * 重置密码(注册模式没有转至这里来)
     */
    private void resetPassword2(final String countryCode, final String account, String code, final String password) {
        showProgressDialogDo(AccountApiFacade.getAccountApiFor(this).resetPassword(countryCode, account, code, password, new ResultCallback<Boolean>() {
            @Override
            public void onResult(int code, String err, Boolean success) {
                // On success the progress dialog is left up, and in mode 0 loginAndReturn shows
                // its own and hides it. Only a failure hides it here.
                if (success) {
                    if (mode == 0) {
                        // 重置密码, 则显示toast后, 直接登录
                        toasts(ResIdsColor.successText);
                        loginAndReturn(countryCode, account, password);
                    } else if (mode == 3) {
                        // 返回到登录页面登录
                        toastl(ResIdsColor.resetDoneText);
                        showFinishDialog();
                    }
                } else {
                    hideProgressDialog();
                }
            }
        }));
    }

    private void showFinishDialog() {
        final AccountInputPasswordActivity rawThis = AccountInputPasswordActivity.this;
        // The dialog cannot be cancelled, so leaving goes through its single button, which calls
        // finishAllToLogin.
        new MessageDialog2(this).setTitleRes(ResIdsColor.resetDoneText).setNegativeButton(null, v -> rawThis.onFinishAllClicked(v)).setCancelableFlag(false).show();
    }

    private void onFinishAllClicked(View v) {
        AccountApiFacade.getAccountApi().finishAllToLogin(getContext());
    }

    private void registerAccount(String countryCode, String account, String code, final String password) {
        showProgressDialogDo(AccountApiFacade.getAccountApiFor(this).register(countryCode, account, code, password, new ResultCallback<UserBean>() {
            @Override
            public void onResult(int code, String err, UserBean userBean) {
                hideProgressDialog();
                // Same outcome as a login: the new user object goes back with result -2.
                if (userBean != null) {
                    toasts(ResIdsColor.registerSuccessText);
                    setResult(-2, IntentBuilder.newBuilder().putParcelableValue(userBean).toIntent());
                    finish();
                }
            }
        }));
    }

    /**
     * 取消透明状态栏高度
     *
     * @param headerView 头View
     */
    @Override
    public void cancelTranslucentStatusBarHeight(View headerView) {
        StatusBarUtil.collapseStatusBarView(this, headerView);
    }

    /**
     * 通过透明状态栏高度，给头部状态栏添加高度
     *
     * @param headerView 头View
     */
    @Override
    public void setTranslucentStatusBarHeight(View headerView) {
        StatusBarUtil.applyStatusBarHeight(this, headerView);
    }
}
