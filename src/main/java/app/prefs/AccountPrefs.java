/*
 * Keeps per-account settings in a single PrefsStore named "account": the signed-in user, language,
 * push registration details, login history, country code and several on/off flags. The user object
 * is turned into JSON and passed through a lazily created AesCipher before storage, and read back
 * by reversing both steps. Most flags are written as the int 1 when set and removed when cleared.
 */
package app.prefs;

import android.text.TextUtils;

import app.crypto.AesCipher;
import json.JsonHelper;
import app.timing.PrefsStore;

import com.brivinor.lib.livi.base.entity.keep.UserBean;

import java.util.Locale;

public class AccountPrefs extends PrefsStore {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile AccountPrefs instance = null;

    private static final String PREF_LOGIN_USER = "loginUser";
    private static final String PREF_LANGUAGE = "language";
    private static final String PREF_ACCOUNT_VERSION = "accountVersion";
    private static final String PREF_PUSH_TOKEN = "pushToken";
    private static final String PREF_PUSH_TYPE = "pushType";
    private static final String PREF_PUSH_ALIAS = "pushAlias";
    private static final String PREF_PUSH_SET_SUCCESS = "pushSetSuccess";
    private static final String PREF_LOGIN_ACCOUNT_HISTORY = "loginAccountHistory";
    private static final String PREF_SAVE_LOG = "saveLog";
    private static final String PREF_COUNTRY_CODE = "countryCode";
    private static final String PREF_AGREE_AGREE = "agreeAgreement";
    private static final String PREF_DEVELOPER = "developer";


    public static AccountPrefs getInstance() {
        if (instance == null) {
            synchronized (AccountPrefs.class) {
                if (instance == null) {
                    instance = new AccountPrefs();
                }
            }
        }
        return instance;
    }

    private AccountPrefs() {
        super("account", 0);
    }

    private AesCipher store;
    private AesCipher store() {
        if (store == null) {
            store = new AesCipher("accountKey");
        }
        return store;
    }

    public void setPushToken(String token) {
        if (token == null) {
            remove(PREF_PUSH_TOKEN);
        } else {
            putString(PREF_PUSH_TOKEN, token);
        }
    }

    public void setPushSetSuccess(boolean success) {
        if (success) {
            putInt(PREF_PUSH_SET_SUCCESS, 1);
        } else {
            remove(PREF_PUSH_SET_SUCCESS);
        }
    }

    public void setPushAlias(String alias) {
        if (alias == null) {
            remove(PREF_PUSH_ALIAS);
        } else {
            putString(PREF_PUSH_ALIAS, alias);
        }
    }

    public void setLoginUser(UserBean loginUser) {
        if (loginUser == null) {
            remove(PREF_LOGIN_USER);
        } else {
            try {
                // Any failure in serializing or encrypting is printed and swallowed, so the
                // previously stored user, if any, stays in place.
                String json = JsonHelper.MapHolder.toJson(loginUser);
                String encode = store().encryptText(json);
                putString(PREF_LOGIN_USER, encode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setLoginAccountHistory(String loginAccountHistory) {
        // There is no null check here, unlike the push setters; what a null value does is up to
        // PrefsStore.putString.
        putString(PREF_LOGIN_ACCOUNT_HISTORY, loginAccountHistory);
    }

    public void setCountryCode(String countryCode) {
        putString(PREF_COUNTRY_CODE, countryCode);
    }

    public String getPushType() {
        return getString(PREF_PUSH_TYPE);
    }

    public String getPushAlias() {
        return getString(PREF_PUSH_ALIAS);
    }

    public UserBean getLoginUser() {
        String loginUser = getString(PREF_LOGIN_USER);
        // An absent or empty value means no user, and decryption is not attempted.
        if (TextUtils.isEmpty(loginUser)) {
            return null;
        }
        UserBean user = null;
        // A value that fails to decrypt or parse yields null, just like an absent one.
        try {
            String decode = store().decryptText(loginUser);
            user = JsonHelper.MapHolder.fromJson(decode, UserBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    public void setLanguage(Locale locale) {
        if (locale == null) {
            remove(PREF_LANGUAGE);
        } else {
            // Stored as a BCP 47 tag; for example, Locale.US becomes "en-US", which getLanguage
            // turns back into an equivalent Locale via forLanguageTag.
            putString(PREF_LANGUAGE, locale.toLanguageTag());
        }
    }

    public void setSaveLog(boolean enable) {
        if (enable) {
            putInt(PREF_SAVE_LOG, 1);
        } else {
            remove(PREF_SAVE_LOG);
        }
    }

    public void setPushType(String pushType) {
        if (pushType == null) {
            remove(PREF_PUSH_TYPE);
        } else {
            putString(PREF_PUSH_TYPE, pushType);
        }
    }

    public void setAccountVersion(int accountVersion) {
        putInt(PREF_ACCOUNT_VERSION, accountVersion);
    }

    public void setAgreeAgreement() {
        // No method in this class clears this flag, so once set, isAgreeAgreement stays true while
        // the key remains stored.
        putInt(PREF_AGREE_AGREE, 1);
    }

    public String getLoginAccountHistory() {
        return getString(PREF_LOGIN_ACCOUNT_HISTORY);
    }

    public String getCountryCode() {
        return getString(PREF_COUNTRY_CODE);
    }

    public boolean isSaveLog() {
        // Any positive stored value counts as enabled, with 0 used when the key is absent.
        return getIntOr(PREF_SAVE_LOG, 0) > 0;
    }

    public boolean isPushSetSuccess() {
        // Only the exact value 1, as written by setPushSetSuccess, counts as success.
        return getInt(PREF_PUSH_SET_SUCCESS) == 1;
    }

    public boolean isDeveloper() {
        // Any positive value counts; the result for an absent key depends on the default of
        // PrefsStore.getInt.
        return getInt(PREF_DEVELOPER) > 0;
    }

    public boolean isAgreeAgreement() {
        return getIntOr(PREF_AGREE_AGREE, 0) > 0;
    }

    public Locale getLanguage() {
        // The null default lets an unset language come back as null rather than a root or default
        // Locale.
        String langStr = this.getStringOr(PREF_LANGUAGE, null);
        if (langStr == null) {
            return null;
        }
        return Locale.forLanguageTag(langStr);
    }

    public void setDeveloper(boolean enable) {
        if (enable) {
            putInt(PREF_DEVELOPER, 1);
        } else {
            remove(PREF_DEVELOPER);
        }
    }

    public int getAccountVersion() {
        // Defaults to 0 when no version has been stored.
        return getIntOr(PREF_ACCOUNT_VERSION, 0);
    }
}
