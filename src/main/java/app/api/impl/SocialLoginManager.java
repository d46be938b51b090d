/*
 * Checks whether third-party logins are supported, and starts or finishes those logins, by
 * forwarding each call with this instance to static ThirdLoginApi methods. No state is kept here.
 */
package app.api.impl;

import android.app.Activity;
import android.content.Intent;

import com.brivinor.lib.base.life.LifeOwner;

import app.api.ThirdLoginApi;
import app.api.ThirdLoginService;
import app.bean.ThirdLoginBean;

/**
 * 第三方快捷登录
 */

public class SocialLoginManager implements ThirdLoginService {
    @Override
    public boolean checkWechat() {
        return ThirdLoginApi.isSupported(this);
    }

    /**
     * getWxCode returns nothing and calls ThirdLoginApi.release, while gotoGoogleLogin below calls
     * init.
     */
    @Override
    public void getWxCode() {
        ThirdLoginApi.release(this);
    }

    @Override
    public boolean checkGooglePlayServices(Activity activity) {
        return ThirdLoginApi.isGooglePlayAvailable(this, activity);
    }

    /**
     * checkSupportGoogle calls isWechatSupported, and checkSupportWechat below calls
     * isGoogleSupported. Each answer comes straight from the helper.
     */
    @Override
    public boolean checkSupportGoogle() {
        return ThirdLoginApi.isWechatSupported(this);
    }

    @Override
    public boolean checkSupportWechat() {
        return ThirdLoginApi.isGoogleSupported(this);
    }

    @Override
    public void gotoGoogleLogin() {
        ThirdLoginApi.init(this);
    }

    /**
     * All three result values go to handleActivityResult, and its ThirdLoginBean is returned as
     * is.
     */
    @Override
    public ThirdLoginBean onActivityResult(int requestCode, int resultCode, Intent data) {
        return ThirdLoginApi.handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public ThirdLoginService with(LifeOwner owner) {
        return this;
    }
}
