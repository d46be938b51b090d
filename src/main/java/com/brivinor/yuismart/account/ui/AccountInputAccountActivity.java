package com.brivinor.yuismart.account.ui;

import android.content.Intent;
import android.view.View;

import app.api.AccountApiFacade;
import app.callback.ResultCallback;
import app.res.ResIdsColor;
import app.res.ResIdsDrawable;
import app.res.ResIdsLayout;
import app.ui.ThrottledClickListener;
import app.ui2.IntentBuilder;

import com.brivinor.yuismart.account.ui.base.AccountBaseActivity;

/**
 * 输入手机号/邮箱页面
 * <p>
 * Mode: 0 reset password, 1 register, 2 code login, 4 bind mobile, 5 bind e-mail. The account is
 * checked, a code is asked for, and AccountInputCodeActivity takes it from there. A -3 from the
 * code screen (code checked) opens AccountInputPasswordActivity with the same extras; a -2 (logged
 * in) and RESULT_OK (bound) are passed up and close this screen.
 */
public class AccountInputAccountActivity extends AccountBaseActivity {
    private static final int REQUEST_CODE = 1;
    private static final int REQUEST_PASSWORD = 2;

    private int mode;
    private View btnSubmit;

    private ThrottledClickListener onClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (v.getId() == ResIdsDrawable.btnSubmit) {
                // 4 takes only a phone number, 5 only an e-mail; the rest take both where phones
                // are supported, as the login screen does.
                int accountType = mode == 4 ? 1 : mode == 5 ? 2 : supportPhone() ? 3 : 2;
                getAccountDo(accountType, AccountInputAccountActivity.this::sendValidateCode);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return ResIdsLayout.inputAccountLayout;
    }

    @Override
    public void initView() {
        mode = getIntent().getIntExtra("Mode", -1);
        super.initView();
        setLightMode();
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
            case 4:
                setTitleTxt(ResIdsColor.titleMode4);
                break;
            case 5:
                setTitleTxt(ResIdsColor.titleMode5);
                break;
        }
        btnSubmit = findViewById(ResIdsDrawable.btnSubmit);
        combineViewEnabled(btnSubmit, etAccount);
        btnSubmit.setOnClickListener(onClickListener);
        String account = getIntent().getStringExtra("String");
        if (account != null) {
            etAccount.setText(account);
        }
    }

    @Override
    protected void checkCountry() {
        if (mode == 5) {
            etAccount.setHint(ResIdsColor.hintAccount);
        } else if (mode == 4 || supportPhone()) {
            etAccount.setHint(ResIdsColor.hintPhone);
        } else {
            etAccount.setHint(ResIdsColor.hintAccount);
        }
    }

    private void sendValidateCode(String countryCode, String account) {
        showProgressDialogDo(AccountApiFacade.getAccountApiFor(this).getValidateCode(mode, countryCode, account, new ResultCallback<Boolean>() {
            @Override
            public void onResult(int code, String err, Boolean success) {
                hideProgressDialog();
                if (success != null && success) {
                    toActivity(REQUEST_CODE, AccountInputCodeActivity.class, IntentBuilder.newBuilder().putMode(mode)
                            .putStringPair("countryCode", countryCode).putStringPair("account", account).getBundle());
                }
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -2 || (resultCode == RESULT_OK && requestCode == REQUEST_CODE)) {
            // 已登录/已绑定，向上返回
            setResult(resultCode, data);
            finish();
        } else if (resultCode == -3 && data != null) {
            // 验证码已通过，去设置密码
            toActivity(REQUEST_PASSWORD, AccountInputPasswordActivity.class, data.getExtras());
        }
    }
}
