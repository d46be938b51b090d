/*
 * Lets the user enter a verification code sent to a phone number or email, then acts on it
 * according to an integer mode passed in the launching intent along with the area code and
 * account. On a fresh start the screen treats a code as already sent and starts the resend
 * countdown. The resend button calls the account API and restarts the countdown only when sending
 * succeeds. A completed entry goes to onCodeEntered, which binds the account, logs in, or verifies
 * the code and returns it to the caller with result -3. A login returns result -2 with a user
 * object, and onActivityResult passes any -2 from a child screen further up.
 */
package com.brivinor.yuismart.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.api.AccountApiFacade;
import app.callback.ResultCallback;
import image.ImageOptions;
import app.ui2.IntentBuilder;
import app.ui.ThrottledClickListener;
import app.log.Logger2;
import app.prefs.AccountPrefs;
import app.res.ResIdsColor;
import app.res.ResIdsDrawable;
import app.res.ResIdsLayout;
import app.res.ResIdsOther;
import app.res.ResIdsValue;
import app.timing.CountdownTimer;
import app.util.DimenUtil;

import com.brivinor.lib.livi.base.entity.keep.UserBean;
import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;
import com.brivinor.lib.livi.ui.view.PayPwdEditText;

/**
 * 账号输入验证码页面
 *
 */
public class AccountInputCodeActivity extends BaseActivity implements ImageOptions {
    /**
     * 验证码模式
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

    private TextView tipView;
    private TextView sendCodeButton;
    private PayPwdEditText payPwdEditText;
    /**
     * Created lazily by startCountDown and kept for later resends; its tick listener drives the
     * resend button's label and enabled state.
     */
    private CountdownTimer countDownTimer;

    private ThrottledClickListener sendCodeClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            // Dispatches on view id, so only the resend button's clicks trigger a send.
            if (v.getId() == ResIdsDrawable.sendCodeId) {
                // 重新发送验证码
                sendValidateCode();
            }
        }
    };

    private CountdownTimer.TickListener countDownListener = new CountdownTimer.TickListener() {
        @Override
        public void onTick(int remaining) {
            // At zero the button becomes usable again with the resend label. On every other tick
            // it shows the remaining count followed by "s", e.g. 42 becomes "42s", and stays
            // disabled.
            if (remaining == 0) {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(ResIdsColor.resendLabel);
            } else {
                sendCodeButton.setText(remaining + "s");
            }
        }
    };

    @Override
    public int getLayoutId() {
        return ResIdsLayout.inputCodeLayout;
    }

    @Override
    public void initView() {
        super.initView();

        setLightMode();
        // All three extras are required. A missing string, or the fallback mode -1, means the
        // screen cannot tell what to do with the code, so it logs and closes before any view is
        // bound.
        mode = getIntent().getIntExtra("Mode", -1);
        countryCode = getIntent().getStringExtra("countryCode");
        account = getIntent().getStringExtra("account");
        if (mode == -1 || countryCode == null || account == null) {
            Logger2.logMessage("codeMode == -1 || countryCode == null || account == null");
            finish();
            return;
        }

        // Only the title depends on the mode here; a mode outside 0 to 5 gets no mode-specific
        // title.
        switch (mode) {
            case 0:
                setTitleTxt(ResIdsColor.titleMode0);
                break;
            case 1:
                setTitleTxt(ResIdsColor.titleMode1);
                break;
            case 2:
                setTitleTxt(ResIdsColor.titleMode2);
                break;
            case 3:
                setTitleTxt(ResIdsColor.titleMode3);
                break;
            case 4:
                setTitleTxt(ResIdsColor.titleMode4);
                break;
            case 5:
                setTitleTxt(ResIdsColor.titleMode5);
                break;
        }

        tipView = findViewById(ResIdsDrawable.tipId);
        sendCodeButton = findViewById(ResIdsDrawable.sendCodeId);
        payPwdEditText = findViewById(ResIdsDrawable.payPwdEditId);
        {
            DimenUtil dimenUtil = DimenUtil.of(getApplicationContext());
            int screenWidth = dimenUtil.getScreenWidth();

            // Box size and side padding are given in dp and converted to pixels for the current
            // screen density.
            int boxSize = dimenUtil.dp2px(40);
            // 6个输入框之间共5个间隔
            int rowMargin = dimenUtil.dp2px(15) * 2;
            int boxMargin = (screenWidth - rowMargin - 6 * boxSize) / 5;
            payPwdEditText.setupViews(ResIdsOther.boxBackgroundId, getResources().getDrawable(ResIdsOther.boxDrawableId), 6, DimenUtil.dp2px(9),
                    ResIdsValue.codeBoxColor, ResIdsValue.codeTextColor, 24);
        }

        // onTextFinish forwards the completed entry to onCodeEntered.
        payPwdEditText.setOnTextFinishListener(codeFinishListener);
        payPwdEditText.setShowPwd(false);

        sendCodeButton.setOnClickListener(sendCodeClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs only on a fresh start. The previous screen is taken to have sent the first
        // code, so the sent tip is shown and the countdown starts with the resend button disabled.
        // After a recreation this is skipped, so the countdown is not started again. The views
        // must already be bound by initView at this point.
        if (savedInstanceState == null) {
            sendCodeButton.setEnabled(false);
            onCodeSent();
        }
    }

    /**
     * 显示验证码已发送的提示，并开始倒计时
     */
    private void onCodeSent() {
        // The tip colour is reset to normal because an earlier failed send may have left it in the
        // error colour.
        tipView.setText(getString(ResIdsColor.sentToFormat, account));
        tipView.setTextColor(getResources().getColor(ResIdsValue.tipNormalColor));
        startCountDown();
    }

    /**
     * 发送/重发验证码
     */
    private void sendValidateCode() {
        // Disabled before the request so a second send cannot start while one is pending. On
        // success the countdown keeps it disabled until it reaches zero; on failure it is
        // re-enabled at once.
        sendCodeButton.setEnabled(false);
        showProgressDialogDo(AccountApiFacade.getAccountApiFor(this).getValidateCode(mode, countryCode, account, new ResultCallback<Boolean>() {
            @Override
            public void onResult(int code, String err, Boolean success) {
                hideProgressDialog();
                if (success) {
                    // 发送Api接口有成功，才调用onCodeSent()...
                    onCodeSent();
                } else {
                    tipView.setText(ResIdsColor.sendFailedText);
                    tipView.setTextColor(getResources().getColor(ResIdsValue.tipErrorColor));
                    // Api请求失败, 重发验证码按钮重新可用...
                    sendCodeButton.setEnabled(true);
                }
            }
        }));
    }

    private PayPwdEditText.OnTextFinishListener codeFinishListener = new PayPwdEditText.OnTextFinishListener() {
        @Override
        public void onTextFinish(String codeOrPwd) {
            onCodeEntered(codeOrPwd);
        }

        @Override
        public void onLengthChanged(int length) {
            // ignore...
        }
    };

    /**
     * @param codeOrPwd 验证码/密码
     */
    void onCodeEntered(String codeOrPwd) {
        // Closes the keyboard before dispatching. Modes 0, 1 and 3 only verify the code and leave
        // the next step to the caller, mode 2 logs in with it, and modes 4 and 5 bind the account.
        // Any other mode does nothing.
        hideIMM();
        switch (mode) {
            case 4:
                bindMobile2(countryCode, account, codeOrPwd);
                break;
            case 5:
                bindEmail2(countryCode, account, codeOrPwd);
                break;
            case 0:
            case 3:
                // 先验证验证码, 验证通过则带结果返回, 失败则可重新输入
                verifyValidateCode(countryCode, account, codeOrPwd);
                break;
            case 1:
                verifyValidateCode(countryCode, account, codeOrPwd);
                break;
            case 2:
                // 直接登录
                loginByPhone(countryCode, account, codeOrPwd);
                break;
        }
    }

    /**
     * 绑定手机号
     */
    private void bindMobile2(String countryCode, String phone, String code) {
        showProgressDialogDo(AccountApiFacade.getAccountApiFor(this).bindMobile(countryCode, phone, code, new ResultCallback<Boolean>() {
            @Override
            public void onResult(int code, String err, Boolean success) {
                // On success the progress dialog is left up, because updateUserInfoAndFinish shows
                // its own and hides it. On failure the boxes are cleared so the code can be typed
                // again.
                if (success) {
                    toasts(ResIdsColor.successText);
                    updateUserInfoAndFinish();
                } else {
                    payPwdEditText.clear();
                    hideProgressDialog();
                }
            }
        }));
    }

    /**
     * 绑定邮箱号
     */
    private void bindEmail2(String countryCode, String email, String code) {
        showProgressDialogDo(AccountApiFacade.getAccountApiFor(this).bindEmail(countryCode, email, code, new ResultCallback<Boolean>() {
            @Override
            public void onResult(int code, String err, Boolean success) {
                // Same flow as bindMobile2, using the email binding call.
                if (success) {
                    toasts(ResIdsColor.successText);
                    updateUserInfoAndFinish();
                } else {
                    payPwdEditText.clear();
                    hideProgressDialog();
                }
            }
        }));
    }

    /**
     * 更新用户信息，然后关闭当前界面
     */
    private void updateUserInfoAndFinish() {
        showProgressDialogDo(AccountApiFacade.getAccountApiFor(this).updateUserInfo(new ResultCallback<Boolean>() {
            @Override
            public void onResult(int code, String err, Boolean success) {
                // Finishes with RESULT_OK whatever the refresh returns, since the binding itself
                // has already succeeded.
                hideProgressDialog();
                setResult(RESULT_OK);
                finish();
            }
        }));
    }

    private void loginByPhone(final String countryCode, final String account, final String code) {
        showProgressDialogDo(AccountApiFacade.getAccountApiFor(this).loginWithPhone(countryCode, account, code, new ResultCallback<UserBean>() {
            @Override
            public void onResult(int code, String err, UserBean userBean) {
                hideProgressDialog();
                // A non-null user means success: the account is stored in the login history and
                // the user object is returned with result -2. A null user only clears the boxes
                // for another try, with no message.
                if (userBean != null) {
                    // 登录成功，则设置账号历史
                    AccountPrefs.getInstance().setLoginAccountHistory(account);
                    toasts(ResIdsColor.loginSuccessText);
                    setResult(-2, IntentBuilder.newBuilder().putParcelableValue(userBean).toIntent());
                    finish();
                } else {
                    payPwdEditText.clear();
                }
            }
        }));
    }

    /**
     * 验证验证码是否正确
     *
     * @param codeOrPwd 验证码（或密码）
     */
    private void verifyValidateCode(final String countryCode, final String account, final String codeOrPwd) {
        // setCancelable(false) on the returned dialog keeps the user from dismissing it while the
        // code is being checked.
        showProgressDialogDo(AccountApiFacade.getAccountApiFor(this).checkValidateCode(mode, countryCode, account, codeOrPwd, new ResultCallback<Boolean>() {
            @Override
            public void onResult(int code, String err, Boolean success) {
                hideProgressDialog();
                // A correct code is passed back to the caller rather than used here. A wrong one
                // clears the boxes and shows a long toast.
                if (success) {
                    returnValidateResult(countryCode, account, codeOrPwd);
                } else {
                    payPwdEditText.clear();
                    toastl(ResIdsColor.wrongCodeText);
                }
            }
        })).setCancelable(false);
    }

    /**
     * 验证正确就返回上一个界面
     *
     * @param codeOrPwd 验证码（或密码）
     */
    private void returnValidateResult(String countryCode, String account, String codeOrPwd) {
        // The mode is added together with the area code, account and code under the keys
        // "countryCode", "account" and "validateCode"; result -3 tells the caller that
        // verification passed.
        Intent intent = IntentBuilder.newBuilder().putMode(mode).putStringPair("countryCode", countryCode)
                .putStringPair("account", account).putStringPair("validateCode", codeOrPwd).toIntent();
        setResult(-3, intent);
        finish();
    }

    private void startCountDown() {
        if (countDownTimer == null) {
            // Built once, with 60, 1000 and this screen's tick listener, then reused by every
            // later send.
            countDownTimer = new CountdownTimer(this, 60, 1000, countDownListener);
        }
        countDownTimer.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result -2, the code used when a login or registration yields a user, is forwarded.
        // The same data goes up and this screen closes, so the chain of screens unwinds to the
        // caller.
        if (resultCode == -2) {
            // 向上返回
            setResult(resultCode, data);
            finish();
        }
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
