package app.api;

import android.content.Context;
import android.text.TextUtils;

import com.brivinor.lib.livi.base.entity.keep.UserBean;

import java.util.ArrayList;
import java.util.List;

import app.prefs.AccountPrefs;

/**
 * Shared bodies of UserApi's main-thread methods. A page-bound builder forwards them to the
 * shared instance from AccountApiFacade.getAccountApi(); called on the shared instance itself
 * they log "暂未实现" and give the empty answer.
 */
public final class UserApiDefaults {

    private UserApiDefaults() {
    }

    /**
     * The accounts logged in with before, newest first. The prefs keep only the last one.
     */
    public static List<String> getAccountHistory(UserApi userApi) {
        List<String> history = new ArrayList<>();
        String last = AccountPrefs.getInstance().getLoginAccountHistory();
        if (!TextUtils.isEmpty(last)) {
            history.add(last);
        }
        return history;
    }

    public static void cleanLoginInfo(UserApi userApi, Context context) {
        UserApi shared = shared(userApi);
        if (shared == null) {
            UnimplementedApi.notImplemented();
            return;
        }
        shared.cleanLoginInfo(context);
    }

    public static void finishAllToLogin(UserApi userApi, Context context) {
        UserApi shared = shared(userApi);
        if (shared == null) {
            UnimplementedApi.notImplemented();
            return;
        }
        shared.finishAllToLogin(context);
    }

    public static UserBean getUser(UserApi userApi) {
        UserApi shared = shared(userApi);
        if (shared == null) {
            UnimplementedApi.notImplemented();
            return null;
        }
        return shared.getUser();
    }

    public static boolean isLogin(UserApi userApi) {
        UserApi shared = shared(userApi);
        if (shared == null) {
            UnimplementedApi.notImplemented();
            return false;
        }
        return shared.isLogin();
    }

    public static void updateUser(UserApi userApi) {
        UserApi shared = shared(userApi);
        if (shared == null) {
            UnimplementedApi.notImplemented();
            return;
        }
        shared.updateUser();
    }

    /**
     * The shared instance, or null when userApi is that instance.
     */
    private static UserApi shared(UserApi userApi) {
        UserApi shared = AccountApiFacade.getAccountApi();
        return shared == userApi ? null : shared;
    }
}
