package app.api;

import android.content.Context;

import com.brivinor.lib.livi.base.entity.keep.UserBean;

import app.bean.Country;
import app.bean.ThirdLoginBean;
import app.callback.ResultCallback;
import com.brivinor.lib.base.life.LifeOwner;

import java.util.List;

/**
 * Account and login contract. Calls that take a ResultCallback are asynchronous and return a
 * LifeTask handle. isLogin, getUser and updateUser are synchronous. For checkValidateCode and
 * getValidateCode, type 0 means a phone number and 1 an email address, as documented on each
 * method. Country arguments are passed as strings named countryCode or ccode.
 */
public interface UserApi {

    /**
     * 获取UserApi
     *
     * @param lifeOwner 生命周期实例
     * @return UserApi
     */
    UserApi with(LifeOwner lifeOwner);

    /**
     * 是否登录
     *
     * @return 是否
     */
    boolean isLogin();

    /**
     * 获取用户信息。
     *
     * @return 用户信息
     */
    UserBean getUser();

    /**
     * 更新用户信息bean。
     */
    void updateUser();

    /**
     * 登陆。
     *
     * @param account     账号
     * @param password    密码
     * @param countryCode 国际字符
     * @param callback    响应内容
     */
    LifeTask login(String account
            , String password
            , String countryCode
            , ResultCallback<UserBean> callback);

    /**
     * 手机号登陆。
     *
     * @param phone    手机号
     * @param code     验证码
     * @param ccode    国际字符
     * @param callback 响应内容
     */
    LifeTask loginWithPhone(String phone
            , String code
            , String ccode
            , ResultCallback<UserBean> callback);

    /**
     * 微信等其他。
     */
    LifeTask thirdLogin(String thirdToken
            , ThirdLoginBean bean
            , ResultCallback<UserBean> callback);

    /**
     * 微信登录。
     */
    LifeTask loginByWechat(String code
            , String url
            , ResultCallback<UserBean> callback);

    /**
     * 登出。
     *
     * @param callback 响应内容
     */
    LifeTask logout(ResultCallback<Boolean> callback);

    /**
     * 注册。
     *
     * @param account     账号
     * @param validateKey 验证码
     * @param password    密码
     * @param countryCode 国际字符
     * @param callback    响应内容
     */
    LifeTask register(String account
            , String validateKey
            , String password
            , String countryCode
            , ResultCallback<UserBean> callback);

    /**
     * 注销。
     *
     * @param callback 响应内容
     */
    LifeTask cancelAccount(ResultCallback<Boolean> callback);

    /**
     * 检查密码。
     *
     * @param password 密码
     * @param callback 响应内容
     */
    LifeTask checkPassword(String password
            , ResultCallback<Boolean> callback);

    /**
     * 更新Email。
     *
     * @param email    邮箱
     * @param code     验证码
     * @param password 密码
     * @param callback 响应内容
     */
    LifeTask bindEmail(String email
            , String code
            , String password
            , ResultCallback<Boolean> callback);

    /**
     * 绑定手机号。
     *
     * @param mobile      手机号
     * @param code        验证码
     * @param countryCode 国际字符
     * @param callback    响应内容
     */
    LifeTask bindMobile(String mobile
            , String code
            , String countryCode
            , ResultCallback<Boolean> callback);

    /**
     * 检查验证码。
     *
     * @param type        类型（0、手机号，1、邮箱）
     * @param account     账号
     * @param code        验证码
     * @param countryCode 国际字符
     * @param callback    响应内容
     */
    LifeTask checkValidateCode(int type
            , String account
            , String code
            , String countryCode
            , ResultCallback<Boolean> callback);

    /**
     * 重置密码。
     *
     * @param account     账号
     * @param code        验证码
     * @param password    密码
     * @param countryCode 国际字符
     * @param callback    响应内容
     */
    LifeTask resetPassword(String account
            , String code
            , String password
            , String countryCode
            , ResultCallback<Boolean> callback);

    /**
     * 获取验证码。
     *
     * @param type        类型（0、手机号，1、邮箱）
     * @param account     账号
     * @param countryCode 国家字符
     * @param callback    响应内容
     */
    LifeTask getValidateCode(int type
            , String account
            , String countryCode
            , ResultCallback<Boolean> callback);

    /**
     * 更新昵称。
     *
     * @param nickName 昵称
     * @param callback 响应内容
     */
    LifeTask updateNickName(String nickName, ResultCallback<Boolean> callback);

    /**
     * Reports success as a Boolean through the callback and returns the task handle.
     */
    LifeTask uploadUserHead(String headImg, ResultCallback<Boolean> callback);

    /**
     * getCountry delivers a single Country. getCountryList delivers the whole list through the
     * same kind of callback.
     */
    LifeTask getCountry(ResultCallback<Country> callback);
    LifeTask getCountryList(ResultCallback<List<Country>> callback);

    /**
     * Synchronous and takes a Context rather than a callback, so it must be called with a valid
     * Context.
     */
    void finishAllToLogin(Context context);

    /**
     * Clears the login state (push, devices, session user) without leaving the current page.
     */
    void cleanLoginInfo(Context context);

    /**
     * The accounts logged in with before, newest first.
     */
    List getAccountHistory();

    /**
     * Takes no user fields; it only reports a Boolean result through the callback.
     */
    LifeTask updateUserInfo(ResultCallback<Boolean> callback);
}
