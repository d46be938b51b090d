/*
 * Adds Google and WeChat sign-in on top of the base account screen. Google login first rejects
 * region code "86" and checks Play services. Its result comes back through onActivityResult with
 * code 21, and thirdLogin sends it to the server. WeChat login registers a one-shot observer on
 * UserSession's push-alias channel before requesting a code, and wxLogin sends that code to the
 * server. On success both paths show a toast, set result -2 with the returned data and the typed
 * account, and finish. Buttons for unsupported providers are hidden.
 */
package com.brivinor.yuismart.account.ui.base;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.api.AccountApiFacade;
import app.api.ThirdLoginApi;
import app.bean.ThirdLoginBean;
import app.res.ResIdsColor;
import app.res.ResIdsDrawable;
import app.session3.UserSession;
import app.ui.ThrottledClickListener;
import app.ui2.IntentBuilder;

import com.brivinor.lib.livi.ui.base.StatusBarUtil;

import java.util.Observable;

import observer.DataObserver;

public abstract class AccountLoginActivity extends AccountBaseActivity {
    /**
     * One throttled listener serves both provider buttons and dispatches on the view id.
     */
    private ThrottledClickListener onClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();
            if (id == ResIdsDrawable.OOo) {
                googleLogin();
            } else if (id == ResIdsDrawable.case__3) {
                wechatLogin();
            }
        }
    };
    /**
     * Removes itself before handling, so a later value cannot start a second login. Null data only
     * ends the wait.
     */
    private DataObserver<String> wxCodeObserver = new DataObserver<String>() {
        @Override
        public void onDataChanged(Observable observable, String data) {
            UserSession.getInstance().removePushAliasObserver(this);
            if (data != null) {
                wxLogin(data);
            }
        }
    };

    private void googleLogin() {
        hideIMM();
        String countryCode = mCountry.getCode();
        // Region code "86" is refused with a toast before any Google call. This reads mCountry, so
        // the country must already be loaded.
        if (TextUtils.equals(countryCode, "86")) {// 判断地区
            toasts(ResIdsColor.OOo);
            return;
        }

        // The Google flow only starts when the Play services check passes.
        if (ThirdLoginApi.withLifecycle(this).checkGooglePlayServices(this)) {
            ThirdLoginApi.withLifecycle(this).gotoGoogleLogin();
        }
    }

    private void thirdLogin(ThirdLoginBean bean) {
        String countryCode = mCountry.getCode();
        // When the server returns no data, only the dialog is hidden and the screen stays open.
        showProgressDialogDo(AccountApiFacade.getAccountApiFor(this).thirdLogin(countryCode, bean, (code, msg, data) -> {
            hideProgressDialog();
            if (data != null) {
                toasts(ResIdsColor.h);
                String userName = etAccount.getText().toString();
                // The result carries the returned data plus the account text as typed, which is
                // not trimmed here, unlike in getAccountDo.
                Intent intent = IntentBuilder.newBuilder().putParcelableValue(data).putStringValue(userName).toIntent();
                setResult(-2, intent);
                finish();
            }
        }));
    }

    private void wechatLogin() {
        hideIMM();
        if (ThirdLoginApi.withLifecycle(this).checkWechat()) {
            // Registered before requesting the code, so a code delivered through the push-alias
            // channel is caught by wxCodeObserver.
            UserSession.getInstance().observePushAlias(wxCodeObserver);
            ThirdLoginApi.withLifecycle(this).getWxCode();
        } else {
            // Shown when the WeChat check fails, and no observer is registered.
            toasts(ResIdsColor.q);
        }
    }

    private void wxLogin(String code) {
        String countryCode = mCountry.getCode();
        // Same completion path as thirdLogin, but it sends the WeChat code instead of a
        // ThirdLoginBean.
        showProgressDialogDo(AccountApiFacade.getAccountApiFor(this).loginByWechat(countryCode, code, (country, msg, data) -> {
            hideProgressDialog();
            if (data != null) {
                toasts(ResIdsColor.h);
                String userName = etAccount.getText().toString();
                Intent intent = IntentBuilder.newBuilder().putParcelableValue(data).putStringValue(userName).toIntent();
                setResult(-2, intent);
                finish();
            }
        }));
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View view) {
        StatusBarUtil.collapseStatusBarView(this, view);
    }

    @Override
    public void initView() {
        super.initView();
        // Unsupported buttons are hidden and never get the listener.
        if (ThirdLoginApi.getThirdLoginApi().checkSupportGoogle()) {
            findViewById(ResIdsDrawable.OOo).setOnClickListener(onClickListener);
        } else {
            findViewById(ResIdsDrawable.OOo).setVisibility(View.GONE);
        }
        if (ThirdLoginApi.getThirdLoginApi().checkSupportWechat()) {
            findViewById(ResIdsDrawable.case__3).setOnClickListener(onClickListener);
        } else {
            findViewById(ResIdsDrawable.case__3).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass handles request code 12. Only code 21 is passed to ThirdLoginApi, and a
        // null bean means no login.
        if (requestCode == 21) {
            ThirdLoginBean bean = ThirdLoginApi.withLifecycle(this).onActivityResult(requestCode, resultCode, data);
            if (bean != null) {
                thirdLogin(bean);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the WeChat observer in case the screen closes before a code arrives.
        UserSession.getInstance().removePushAliasObserver(wxCodeObserver);
    }

    @Override
    public void setTranslucentStatusBarHeight(View view) {
        StatusBarUtil.applyStatusBarHeight(this, view);
    }

}
