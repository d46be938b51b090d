/*
 * Checks accounts and passwords by passing each request, with this instance first, to static
 * VerifyApi methods and returning their Result2 or boolean unchanged. Nothing is kept between
 * calls.
 */
package app.api.impl;

import app.api.VerifyApi;
import app.api.VerifyService;
import app.bean.Result2;

/**
 * 账户验证
 */

public class AccountVerifier implements VerifyService {
    @Override
    public Result2 accountVer(String account, String password, int type) {
        return VerifyApi.verifyAccount(this, account, password, type);
    }

    @Override
    public Result2 pwdVer(String password) {
        return VerifyApi.verifyPassword(this, password);
    }

    @Override
    public boolean supportPhone(String phone) {
        return VerifyApi.supportsPhone(this, phone);
    }
}
