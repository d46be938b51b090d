/*
 * Stand-in for the vendor IoT SDK's user service (ITuyaUser). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.ICheckAccountCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;

import java.io.File;

/**
 * The cloud's user side. Parameter order is the order in which the app's account code passes its
 * values (AccountRunFactory).
 */
public interface ITuyaUser {
    User getUser();

    boolean isLogin();

    void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, IResultCallback callback);

    void checkCodeWithUserName(String userName, String region, String countryCode, String code, int type, IResultCallback callback);

    void sendBindVerifyCode(String countryCode, String phoneNumber, IValidateCallback callback);

    void sendBindVerifyCodeWithEmail(String countryCode, String email, IValidateCallback callback);

    void registerAccountWithEmail(String countryCode, String email, String password, String code, IRegisterCallback callback);

    void registerAccountWithPhone(String countryCode, String phoneNumber, String password, String code, IRegisterCallback callback);

    void loginWithEmail(String countryCode, String email, String password, ILoginCallback callback);

    void loginWithPhonePassword(String countryCode, String phoneNumber, String password, ILoginCallback callback);

    void loginWithPhone(String countryCode, String phoneNumber, String code, ILoginCallback callback);

    void loginByWechat(String state, String code, ILoginCallback callback);

    void thirdLogin(String countryCode, String accessToken, String type, String extraInfo, ILoginCallback callback);

    void resetEmailPassword(String countryCode, String email, String code, String newPassword, IResetPasswordCallback callback);

    void resetPhonePassword(String countryCode, String phoneNumber, String code, String newPassword, IResetPasswordCallback callback);

    void logout(ILogoutCallback callback);

    void cancelAccount(IResultCallback callback);

    void checkEmailPassword(String password, ICheckAccountCallback callback);

    void updateNickName(String nickName, IReNickNameCallback callback);

    void updateUserInfo(IResultCallback callback);

    void uploadUserAvatar(File file, IBooleanCallback callback);

    void bindMobile(String countryCode, String phoneNumber, String code, IResultCallback callback);

    void bindEmail(String countryCode, String email, String code, String sessionId, IResultCallback callback);
}
