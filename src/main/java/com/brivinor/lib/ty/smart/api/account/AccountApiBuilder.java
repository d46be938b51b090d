package com.brivinor.lib.ty.smart.api.account;

import android.content.Context;

import com.brivinor.lib.base.life.LifeOwner;
import com.brivinor.lib.livi.base.entity.keep.UserBean;

import java.util.List;

import app.api.LifeTask;
import app.api.UserApi;
import app.api.UserApiDefaults;

import app.callback.ResultCallback;

import app.bean.Country;
import app.bean.ThirdLoginBean;

import app.session3.UserSession;

/**
 * Per-page request facade. Each call creates a LifeTask bound to lifePage, tags it with a label
 * for logs, has AccountRunFactory fill in the request, runs it through impl, and returns the task.
 * impl must be set through setImpl before any request, otherwise the call throws
 * NullPointerException.
 */
public class AccountApiBuilder implements UserApi {

    private AccountApiImpl impl;
    private LifeOwner lifePage;

    /**
     * Package-private: instances are created by AccountApiImpl.with, one per page.
     */
    AccountApiBuilder() {
    }

    private AccountRunFactory getFactory() {
        return AccountRunFactory.getInstance();
    }

    @Override
    public LifeTask bindEmail(String email, String code, String password, ResultCallback<Boolean> callback) {
        // Binding an email needs the session user's sid. With no user, the callback gets code -2
        // and false synchronously and the method returns null without creating a task, so callers
        // must handle a null return.
        UserBean user = UserSession.getInstance().getUser();
        if (user == null) {
            callback.onResult(-2, "user == null", false);
            return null;
        }
        LifeTask lifeRun = impl.createLifeRun(lifePage, callback);
        lifeRun.setTag("绑定邮箱");
        getFactory().setBindEmailRun(email, code, password, user.getSid(), lifeRun);
        impl.execute(lifeRun);
        return lifeRun;
    }

    @Override
    public LifeTask bindMobile(String countryCode, String mobileNumber, String code, ResultCallback<Boolean> callback) {
        LifeTask lifeRun = impl.createLifeRun(lifePage, callback);
        lifeRun.setTag("绑定手机号");
        getFactory().setBindMobileRun(countryCode, mobileNumber, code, lifeRun);
        impl.execute(lifeRun);
        return lifeRun;
    }

    @Override
    public LifeTask cancelAccount(ResultCallback<Boolean> callback) {
        LifeTask lifeRun = impl.createLifeRun(lifePage, callback);
        lifeRun.setTag("停用账号（注销用户）");
        getFactory().setCancelAccountRun(lifeRun);
        impl.execute(lifeRun);
        return lifeRun;
    }

    @Override
    public LifeTask checkPassword(String password, ResultCallback<Boolean> callback) {
        LifeTask lifeRun = impl.createLifeRun(lifePage, callback);
        lifeRun.setTag("验证密码");
        getFactory().setCheckPasswordRun(password, lifeRun);
        impl.execute(lifeRun);
        return lifeRun;
    }

    @Override
    public LifeTask checkValidateCode(int countryCode, String mobileNumber, String email, String code, ResultCallback<Boolean> callback) {
        LifeTask lifeRun = impl.createLifeRun(lifePage, callback);
        lifeRun.setTag("验证码验证");
        getFactory().setCheckValidateCodeRun(countryCode, mobileNumber, email, code, lifeRun);
        impl.execute(lifeRun);
        return lifeRun;
    }

    public void cleanLoginInfo(Context activity) {
        UserApiDefaults.cleanLoginInfo(this, activity);
    }

    /**
     * finish所有页面并启动登录页
     */
    @Override
    public void finishAllToLogin(Context activity) {
        UserApiDefaults.finishAllToLogin(this, activity);
    }

    public List getAccountHistory() {
        return UserApiDefaults.getAccountHistory(this);
    }

    @Override
    public LifeTask getCountry(ResultCallback<Country> callback) {
        // A country already held by UserSession is delivered at once with code 0, and the method
        // returns null. A request is issued only when nothing is cached.
        Country country = UserSession.getInstance().getDeviceInfo();
        if (country != null) {
            callback.onResult(0, null, country);
            return null;
        }
        LifeTask lifeRun = impl.createLifeRun(lifePage, callback);
        lifeRun.setTag("获取当前选择城市");
        getFactory().setGetCountryRun(lifeRun);
        impl.execute(lifeRun);
        return lifeRun;
    }

    @Override
    public LifeTask getCountryList(ResultCallback<List<Country>> callback) {
        LifeTask lifeRun = impl.createLifeRun(lifePage, callback);
        lifeRun.setTag("获取国家列表");
        getFactory().setGetCountryListRun(lifeRun);
        impl.execute(lifeRun);
        return lifeRun;
    }

    public AccountApiImpl getImpl() {
        return impl;
    }

    @Override
    public UserBean getUser() {
        return UserApiDefaults.getUser(this);
    }

    @Override
    public LifeTask getValidateCode(int countryCode, String mobileNumber, String email, ResultCallback<Boolean> callback) {
        LifeTask lifeRun = impl.createLifeRun(lifePage, callback);
        lifeRun.setTag("获取验证码");
        getFactory().setGetValidateCodeRun(countryCode, mobileNumber, email, lifeRun);
        impl.execute(lifeRun);
        return lifeRun;
    }

    @Override
    public boolean isLogin() {
        return UserApiDefaults.isLogin(this);
    }

    @Override
    public LifeTask login(String countryCode, String email, String password, ResultCallback<UserBean> callback) {
        LifeTask lifeRun = impl.createLifeRun(lifePage, callback);
        lifeRun.setTag("用户登录");
        getFactory().setLoginRun(countryCode, email, password, lifeRun);
        impl.execute(lifeRun);
        return lifeRun;
    }

    @Override
    public LifeTask loginByWechat(String code, String space, ResultCallback<UserBean> callback) {
        LifeTask lifeRun = impl.createLifeRun(lifePage, callback);
        lifeRun.setTag("微信登录");
        getFactory().setLoginByWechatRun(code, space, lifeRun);
        impl.execute(lifeRun);
        return lifeRun;
    }

    @Override
    public LifeTask loginWithPhone(String countryCode, String mobileNumber, String code, ResultCallback<UserBean> callback) {
        LifeTask lifeRun = impl.createLifeRun(lifePage, callback);
        lifeRun.setTag("手机验证码登录");
        getFactory().setLoginWithPhoneRun(countryCode, mobileNumber, code, lifeRun);
        impl.execute(lifeRun);
        return lifeRun;
    }

    @Override
    public LifeTask logout(ResultCallback<Boolean> callback) {
        LifeTask lifeRun = impl.createLifeRun(lifePage, callback);
        lifeRun.setTag("退出登录");
        getFactory().setLogoutRun(lifeRun);
        impl.execute(lifeRun);
        return lifeRun;
    }

    @Override
    public LifeTask register(String countryCode, String mobileNumber, String password, String code, ResultCallback<UserBean> callback) {
        LifeTask lifeRun = impl.createLifeRun(lifePage, callback);
        lifeRun.setTag("注册");
        getFactory().setRegisterRun(countryCode, mobileNumber, password, code, lifeRun);
        impl.execute(lifeRun);
        return lifeRun;
    }

    @Override
    public LifeTask resetPassword(String countryCode, String mobileNumber, String cipher, String code, ResultCallback<Boolean> callback) {
        LifeTask lifeRun = impl.createLifeRun(lifePage, callback);
        lifeRun.setTag("重置密码");
        getFactory().setResetPasswordRun(countryCode, mobileNumber, cipher, code, lifeRun);
        impl.execute(lifeRun);
        return lifeRun;
    }

    public void setImpl(AccountApiImpl impl) {
        this.impl = impl;
    }

    @Override
    public LifeTask thirdLogin(String userName, ThirdLoginBean thirdUserBean, ResultCallback<UserBean> callback) {
        LifeTask lifeRun = impl.createLifeRun(lifePage, callback);
        lifeRun.setTag("第三方登录");
        // Every third-party login sends this same fixed JSON argument.
        getFactory().setThirdLoginRun(userName, thirdUserBean, "{\"pubVersion\":1}", lifeRun);
        impl.execute(lifeRun);
        return lifeRun;
    }

    @Override
    public LifeTask updateNickName(String newNickName, ResultCallback<Boolean> callback) {
        LifeTask lifeRun = impl.createLifeRun(lifePage, callback);
        lifeRun.setTag("修改昵称");
        getFactory().setUpdateNickNameRun(newNickName, lifeRun);
        impl.execute(lifeRun);
        return lifeRun;
    }

    @Override
    public void updateUser() {
        UserApiDefaults.updateUser(this);
    }

    @Override
    public LifeTask updateUserInfo(ResultCallback<Boolean> callback) {
        LifeTask lifeRun = impl.createLifeRun(lifePage, callback);
        lifeRun.setTag("更新用户信息");
        getFactory().setUpdateUserInfoRun(lifeRun);
        impl.execute(lifeRun);
        return lifeRun;
    }

    @Override
    public LifeTask uploadUserHead(String filePath, ResultCallback<Boolean> callback) {
        LifeTask lifeRun = impl.createLifeRun(lifePage, callback);
        lifeRun.setTag("修改用户头像");
        getFactory().setUploadUserHeadRun(filePath, lifeRun);
        impl.execute(lifeRun);
        return lifeRun;
    }

    /**
     * Stores the page for every later request on this builder and calls createHandler on it.
     * Calling this again replaces the page for subsequent calls.
     */
    @Override
    public UserApi with(LifeOwner lifePage) {
        this.lifePage = lifePage;
        lifePage.createHandler();
        return this;
    }

}
