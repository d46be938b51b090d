/*
 * Checks account identifiers and passwords and reports the outcome as a Result2 success, or a
 * failure that carries a localized message. accountVer reads a bitmask to decide whether a phone
 * number, an e-mail address or either one is accepted, and the phone check depends on the country
 * code. The password pattern comes from a string resource. Context, resources and strings are
 * resolved through AppContextUtil with this object as the AppHost.
 */
package com.brivinor.lib.ty.smart.api.verify;

import android.content.Context;
import android.content.res.Resources;

import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.brivinor.lib.ty.smart.R;

import app.api.VerifyService;
import app.core.AppContextUtil;
import app.core.AppHost;
import app.bean.Result2;

public class VerifyApiImpl implements VerifyService, AppHost {

    /**
     * The field initializer runs while the instance is being constructed, so the pattern is read
     * from resources once per instance and later lookups reuse it.
     */
    private final String PWD_REGEX = getAppString(R.string.livi_password_regex);

    @Override
    public Context getAppContext() {
        return AppContextUtil.getContext(this);
    }

    public Resources getAppResources() {
        return AppContextUtil.getResources(this);
    }

    public String getAppString(int resId) {
        return AppContextUtil.getString(this, resId);
    }

    public String getAppString(int resId, Object... args) {
        return AppContextUtil.getString(this, resId, args);
    }

    public Context getSupportContext() {
        return AppContextUtil.getSupportContext(this);
    }

    @Override
    public boolean supportPhone(String code) {
        // Only the exact code "86" is reported as supported; a null code returns false rather than
        // throwing.
        return "86".equals(code);
    }

    @Override
    public Result2 accountVer(String code, String account, int type) {
        // bit 1 allows a phone number, bit 2 allows an e-mail address
        boolean validPhone = (type & 1) > 0;
        boolean validEmail = (type & 2) > 0;
        String resultMsg;

        // With type 3 both bits are set: e-mail is tried first, then phone, and the combined error
        // message is used only if both fail.
        if (validEmail && validPhone) {
            if (isEmail(account)) return Result2.success();
            if (isPhone(code, account)) return Result2.success();

            resultMsg = getAppString(R.string.livi_mobile_number_or_email_error);

        } else if (validPhone) {
            if (isPhone(code, account)) return Result2.success();

            resultMsg = getAppString(R.string.livi_mobile_number_error);

        } else if (validEmail) {
             if (isEmail(account)) return Result2.success();

            resultMsg = getAppString(R.string.livi_email_error);

        } else {
            resultMsg = "未知类型错误";
        }

        return Result2.failure(resultMsg);
    }

    @Override
    public Result2 pwdVer(String pwd) {
        // String.matches requires the whole password to match the pattern, and a null password
        // throws NullPointerException.
        if (!pwd.matches(PWD_REGEX))
            return Result2.failure(getAppResources().getString(R.string.livi_password_rule));

        return Result2.success();
    }

    private boolean isEmail(String email) {
        return ValidatorUtil.isEmail(email);
    }

    private boolean isPhone(String code, String phone) {
        // For "86" the number must be exactly 11 digits. Any other code accepts one or more
        // digits, so "12345" passes with code "1". A null code throws here.
        if (code.equals("86")) {
            if (phone.matches("^\\d{11}$")) return true;
        } else {
            if (phone.matches("^\\d+$")) return true;
        }

        return false;
    }

}
