/*
 * Lazily created singleton that turns a Google sign-in account into a ThirdLoginBean; LoginBuilder
 * calls it both for a fresh sign-in result and for the cached last account.
 */
package com.brivinor.lib.third_login.api;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.bean.ThirdLoginBean;
import json.JsonHelper;
import app.log.Logger2;

class GoogleAccountHelper {
    private static volatile GoogleAccountHelper instance;

    static GoogleAccountHelper getInstance() {
        if (instance == null)
            synchronized (GoogleAccountHelper.class) {
                if (instance == null)
                    instance = new GoogleAccountHelper();
            }
        return instance;
    }

    private GoogleAccountHelper() {
    }

    /**
     * Only the type (10) and the access token are filled in. Only the conversion itself is logged.
     */
    ThirdLoginBean toLoginInfo(GoogleSignInAccount info) {
        Logger2.logMessage("Google account converted to login info");
        // The account's ID token is what fills the bean's access-token field.
        String token = info.getIdToken();

        ThirdLoginBean loginInfo = new ThirdLoginBean();
        loginInfo.setType(10);
        loginInfo.setAccessToken(token);
        return loginInfo;
    }

}
