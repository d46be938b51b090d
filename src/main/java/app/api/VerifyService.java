/*
 * Declares account and password checks that return a Result2, plus a phone support query.
 */
package app.api;

import app.bean.Result2;

public interface VerifyService {

    Result2 accountVer(String account, String password, int accountTypeInt);

    Result2 pwdVer(String pwd);

    boolean supportPhone(String phone);
}
