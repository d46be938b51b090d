/*
 * Resolves the process-wide UserApi and exposes static account helpers around it. getAccountApi
 * looks first in the ApiRegistry singleton, then asks ModuleFactory to build "AccountApiImpl" from
 * the LIB_HOME module, and finally falls back to a new UserManager. Whichever it gets is stored
 * back in the registry, so later lookups reuse it. getInstance and getAccountApiFor both go
 * through that same lookup, and the latter also binds the result to a LifeOwner. The remaining
 * static methods call UnimplementedApi and hand it the ResultCallback where one is given.
 */
package app.api;

import android.content.Context;

import com.brivinor.lib.base.life.LifeOwner;
import com.brivinor.lib.livi.base.entity.keep.UserBean;

import java.util.List;

import app.api.impl.UserManager;
import app.bean.ThirdLoginBean;
import app.callback.ResultCallback;
import app.router2.Module;
import app.router2.ModuleFactory;

public final class AccountApiFacade {

    /**
     * Never returns null: the result is the registered instance, the module-built one, or a fresh
     * UserManager, and each of these ends up registered.
     */
    public static UserApi getAccountApi() {
        // A non-null value here means an earlier call, or other code using the registry, already
        // chose an implementation, so no new object is built.
        UserApi router = ApiRegistry.getInstance().getUserApi();
        if (router == null) {
            // The factory result is cast before the null check, so an object of another type
            // raises ClassCastException here rather than falling through to UserManager.
            router = (UserApi) ModuleFactory.createInstance(Module.LIB_HOME, "AccountApiImpl");
            // Only a non-null module instance is registered, which leaves the slot empty for the
            // fallback below.
            if (router != null) {
                ApiRegistry.getInstance().setUserApi(router);
            }
        }
        // Fall back to the built-in implementation when the module is absent
        if (router == null) {
            // Registering the fallback means later calls return this same UserManager from the
            // first lookup instead of trying the module factory again.
            router = new UserManager();
            ApiRegistry.getInstance().setUserApi(router);
        }
        return router;
    }

    /**
     * Same as getAccountApi().
     */
    public static UserApi getInstance() {
        return getAccountApi();
    }

    /**
     * Runs the full lookup of getAccountApi first, then returns whatever with(lifeOwner) gives for
     * that shared instance.
     */
    public static UserApi getAccountApiFor(LifeOwner lifeOwner) {
        return getAccountApi().with(lifeOwner);
    }

    public static boolean isLoggedIn(UserApi userApi) {
        UnimplementedApi.notImplemented();
        return false;
    }

    public static UserBean getCurrentUser(UserApi userApi) {
        UnimplementedApi.notImplemented();
        return null;
    }

    public static void logoutAccount(UserApi userApi, Context context) {
        UnimplementedApi.notImplemented();
    }

    public static void clearAccount(UserApi userApi, Context context) {
        UnimplementedApi.notImplemented();
    }

    public static void releaseAccount(UserApi userApi) {
        UnimplementedApi.notImplemented();
    }

    public static LifeTask registerAccount(UserApi userApi, String countryCode, String account, String password, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask getUserDetail(UserApi userApi, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask changePassword(UserApi userApi, String oldPassword, String newPassword, String verifyCode, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask getAccountInfo(UserApi userApi, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask setAccountSetting(UserApi userApi, String settingKey, String settingValue, String targetUserId, String extraParam, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask uploadAvatar(UserApi userApi, String avatarPath, String sourceType, String extraData, String callback, ResultCallback resultCallback) {
        return UnimplementedApi.notImplementedWithCallback(resultCallback);
    }

    public static List getMemberList(UserApi userApi) {
        UnimplementedApi.notImplemented();
        return null;
    }

    public static LifeTask resetPassword(UserApi userApi, String newPassword, String confirmPassword, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask refreshToken(UserApi userApi, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask deleteAccount(UserApi userApi, String reason, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask getAccountStatus(UserApi userApi, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask verifyIdentity(UserApi userApi, String otpCode, String deviceId, String extraInfo, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask sendVerifyCode(UserApi userApi, int codeType, String countryCode, String target, String verifyType, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask getSecurityInfo(UserApi userApi, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask checkAccountName(UserApi userApi, String accountInfo, String registerType, String password, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask renewSession(UserApi userApi, String token, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask sendLoginCode(UserApi userApi, int codeType, String countryCode, String account, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask bindPhone(UserApi userApi, String phoneNumber, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask updateProfile(UserApi userApi, String nickname, ThirdLoginBean user, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }
}
