/*
 * Carries login, registration, binding, profile, validation-code and logout requests to static
 * AccountApiFacade methods, each with this instance first. It returns the facade's LifeTask, user,
 * flag or nothing unchanged. Only getAccountHistory goes to UserApiDefaults instead. The facade
 * method reached often has a name unlike the calling method, so trace the call to learn what runs.
 * No field is held here, so isLogin and getUser ask the facade on every call.
 */
package app.api.impl;

import android.content.Context;

import com.brivinor.lib.base.life.LifeOwner;
import com.brivinor.lib.livi.base.entity.keep.UserBean;

import app.api.AccountApiFacade;
import app.api.LifeTask;
import app.api.UserApi;
import app.api.UserApiDefaults;
import app.bean.ThirdLoginBean;
import app.callback.ResultCallback;

import java.util.List;

/**
 * 用户 manager
 */

public class UserManager implements UserApi {
    /**
     * account, password and country reach checkAccountName in that order, with the callback last.
     */
    @Override
    public LifeTask login(String account, String password, String country, ResultCallback callback) {
        return AccountApiFacade.checkAccountName(this, account, password, country, callback);
    }

    @Override
    public LifeTask loginWithPhone(String phone, String areaCode, String validationCode, ResultCallback callback) {
        return AccountApiFacade.verifyIdentity(this, phone, areaCode, validationCode, callback);
    }

    /**
     * thirdLogin forwards accessToken and bean to updateProfile, and loginByWechat below sends
     * code and countryCode to resetPassword.
     */
    @Override
    public LifeTask thirdLogin(String accessToken, ThirdLoginBean bean, ResultCallback callback) {
        return AccountApiFacade.updateProfile(this, accessToken, bean, callback);
    }

    @Override
    public LifeTask loginByWechat(String code, String countryCode, ResultCallback callback) {
        return AccountApiFacade.resetPassword(this, code, countryCode, callback);
    }

    /**
     * Synchronous: the flag comes straight from isLoggedIn, with no callback.
     */
    @Override
    public boolean isLogin() {
        return AccountApiFacade.isLoggedIn(this);
    }

    /**
     * bindMobile sends phone, areaCode and code to registerAccount. bindEmail below sends email,
     * areaCode and password to changePassword.
     */
    @Override
    public LifeTask bindMobile(String phone, String areaCode, String code, ResultCallback callback) {
        return AccountApiFacade.registerAccount(this, phone, areaCode, code, callback);
    }

    @Override
    public LifeTask bindEmail(String email, String areaCode, String password, ResultCallback callback) {
        return AccountApiFacade.changePassword(this, email, areaCode, password, callback);
    }

    @Override
    public LifeTask updateNickName(String nickName, ResultCallback callback) {
        return AccountApiFacade.bindPhone(this, nickName, callback);
    }

    /**
     * resetPassword sends account, newPwd, areaCode and code to setAccountSetting. register below
     * sends account, areaCode, pwd and code to uploadAvatar, so the argument orders differ between
     * the two.
     */
    @Override
    public LifeTask resetPassword(String account, String newPwd, String areaCode, String code, ResultCallback callback) {
        return AccountApiFacade.setAccountSetting(this, account, newPwd, areaCode, code, callback);
    }

    @Override
    public LifeTask register(String account, String areaCode, String pwd, String code, ResultCallback callback) {
        return AccountApiFacade.uploadAvatar(this, account, areaCode, pwd, code, callback);
    }

    @Override
    public LifeTask cancelAccount(ResultCallback callback) {
        return AccountApiFacade.getSecurityInfo(this, callback);
    }

    @Override
    public LifeTask getCountry(ResultCallback callback) {
        return AccountApiFacade.getAccountInfo(this, callback);
    }

    /**
     * The type int is forwarded unchanged to sendLoginCode here and to sendVerifyCode below, with
     * no range check made here.
     */
    @Override
    public LifeTask getValidateCode(int type, String countryCode, String account, ResultCallback callback) {
        return AccountApiFacade.sendLoginCode(this, type, countryCode, account, callback);
    }

    @Override
    public LifeTask checkValidateCode(int type, String countryCode, String account, String code, ResultCallback callback) {
        return AccountApiFacade.sendVerifyCode(this, type, countryCode, account, code, callback);
    }

    @Override
    public UserBean getUser() {
        return AccountApiFacade.getCurrentUser(this);
    }

    @Override
    public LifeTask updateUserInfo(ResultCallback callback) {
        return AccountApiFacade.getUserDetail(this, callback);
    }

    /**
     * Returns nothing and calls releaseAccount.
     */
    @Override
    public void updateUser() {
        AccountApiFacade.releaseAccount(this);
    }

    @Override
    public LifeTask checkPassword(String pwd, ResultCallback callback) {
        return AccountApiFacade.deleteAccount(this, pwd, callback);
    }

    @Override
    public LifeTask logout(ResultCallback callback) {
        return AccountApiFacade.getAccountStatus(this, callback);
    }

    /**
     * Both methods take a Context: finishAllToLogin calls clearAccount, and cleanLoginInfo calls
     * logoutAccount.
     */
    @Override
    public void finishAllToLogin(Context context) {
        AccountApiFacade.clearAccount(this, context);
    }

    @Override
    public void cleanLoginInfo(Context context) {
        AccountApiFacade.logoutAccount(this, context);
    }

    /**
     * Returns the raw List that UserApiDefaults gives.
     */
    @Override
    public List getAccountHistory() {
        return UserApiDefaults.getAccountHistory(this);
    }

    @Override
    public LifeTask getCountryList(ResultCallback callback) {
        return AccountApiFacade.refreshToken(this, callback);
    }

    @Override
    public LifeTask uploadUserHead(String oss, ResultCallback callback) {
        return AccountApiFacade.renewSession(this, oss, callback);
    }

    /**
     * Ignores the owner and returns this instance.
     */
    @Override
    public UserApi with(LifeOwner owner) {
        return this;
    }
}
