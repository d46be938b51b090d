/*
 * Builds the app's account operations as work for LifeTask objects: country lookup, login,
 * registration, verify codes, profile edits, binding, logout and account cancellation. Each
 * set...Run method passes task.setTask a lambda that calls the TuyaHomeSdk user instance. That
 * lambda reports through task.onResult with 0 and no message on success, or -2 with the SDK's
 * error message on failure. Successful logins and registrations turn the SDK User into a UserBean
 * through ApiTransfer and store it with postUser, while profile changes ask AccountApiFacade to
 * refresh the user. Country data is cached in UserSession and filled from a JSON asset the first
 * time it is needed, and the lazily created singleton also serves as the host for AppContextUtil
 * and ApiLogger calls.
 */
package com.brivinor.lib.ty.smart.api.account;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.ICheckAccountCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaUser;
import com.brivinor.lib.livi.base.entity.keep.UserBean;
import com.brivinor.lib.ty.smart.R;
import com.brivinor.lib.ty.smart.entity.TuyaCountry;

import app.core.AppHost;
import app.core.AppContextUtil;

import app.api.AccountApiFacade;
import app.api.ApiLogger;
import app.api.LifeTask;
import app.api.Logger2;
import app.util.AppVersionReader;
import app.asset.AssetReader;
import app.bean.Country;
import app.bean.ThirdLoginBean;
import app.core2.AppContext;
import json.JsonHelper;
import app.prefs.AccountPrefs;
import app.session3.UserSession;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

class AccountRunFactory implements AppHost, Logger2 {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile AccountRunFactory instance;

    static AccountRunFactory getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (AccountRunFactory.class) {
                if (instance == null) {
                    instance = new AccountRunFactory();
                }
            }
        }
        return instance;
    }

    private AccountRunFactory() {
    }

    /**
     * Relative avatar paths get the image host prefix (the system property image.host.url, else the
     * vendor's host). Values starting with "http" (which includes "https"), and null or empty
     * values, stay as they are. The bean is changed in place.
     */
    void checkHead(UserBean bean) {
        String headPic = bean.getHeadPic();
        if (!TextUtils.isEmpty(headPic)) {
            if (!headPic.startsWith("http")) {
                bean.setHeadPic(System.getProperty("image.host.url", "https://images.tuyacn.com/") + headPic);
            }
        }
    }

    /**
     * Returns the country list cached in UserSession. On first use it reads the asset whose path
     * is the livi_country_list_json_file string, parses it with Gson into TuyaCountry entries and
     * converts them with ApiTransfer.countryTr before caching.
     */
    private List<Country> getCountryList() {
        List<Country> list = UserSession.getInstance().getDeviceInfoList();
        if (list == null) {
            String listPath = getAppString(R.string.livi_country_list_json_file);
            String countryJson = AssetReader.readAssetText(AppContext.getApplication(), listPath);
            // The anonymous TypeToken subclass keeps the generic List<TuyaCountry> type, which
            // Gson needs to build TuyaCountry elements instead of generic maps.
            Type type = new TypeToken<List<TuyaCountry>>() {
            }.getType();
            List<TuyaCountry> tuyaList = JsonHelper.GSON.fromJson(countryJson, type);
            list = ApiTransfer.getInstance().countryTr(tuyaList);
            // If parsing yields null, countryTr also returns null, so null is cached and the asset
            // is read again on the next call.
            UserSession.getInstance().setDeviceInfoList(list);
        }
        return list;
    }

    /**
     * The logging methods forward their arguments to ApiLogger with this object as the source,
     * each override using a different ApiLogger method.
     */
    @Override
    public void logI(Object... objects) {
        ApiLogger.logDebug(this, objects);
    }

    @Override
    public void logI(String msg) {
        ApiLogger.logWarning(this, msg);
    }

    @Override
    public void logE(Object... objects) {
        ApiLogger.logVerbose(this, objects);
    }

    @Override
    public void errLog(String code, String msg, String where) {
        ApiLogger.logError(this, code, msg, where);
    }

    @Override
    public String getTag() {
        return "Acc==>------>";
    }

    /**
     * Context, string and resource lookups go through AppContextUtil with this object as the
     * AppHost.
     */
    public Context getSupportContext() {
        return AppContextUtil.getSupportContext(this);
    }

    @Override
    public Context getAppContext() {
        return AppContextUtil.getContext(this);
    }

    public String getAppString(int id, Object... objects) {
        return AppContextUtil.getString(this, id, objects);
    }

    public String getAppString(int id) {
        return AppContextUtil.getString(this, id);
    }

    public Resources getAppResources() {
        return AppContextUtil.getResources(this);
    }
    public void parmsLog(Object... params) {
        ApiLogger.logInfo(this, params);
    }

    public void logE(String msg) {
        ApiLogger.logMessage(this, msg);
    }

    public void errLog(LifeTask task, String code, String err) {
        ApiLogger.logErrorResponse(this, task, code, err);
    }

    /**
     * Reports the country list with code 0; this task has no error path.
     */
    void setGetCountryListRun(LifeTask<List<Country>> task) {
        task.setTask(() -> {
            task.onResult(0, null, getCountryList());
        });
    }

    /**
     * Uses the country cached in UserSession; otherwise searches the full list for the code saved
     * in AccountPrefs.
     */
    void setGetCountryRun(LifeTask<Country> task) {
        task.setTask(() -> {
            Country country = UserSession.getInstance().getDeviceInfo();
            if (country == null) {
                List<Country> countryList = getCountryList();

                String code = AccountPrefs.getInstance().getCountryCode();
                app.log.Logger2.logMessage("code:" + code);
                // A null or empty saved code falls back to the livi_default_country_code string
                // resource.
                if (TextUtils.isEmpty(code)) {
                    code = getAppString(R.string.livi_default_country_code);
                }
                // The first entry whose code equals the wanted code wins; with no match, country
                // stays null.
                for (Country item : countryList) {
                    if (TextUtils.equals(code, item.getCode())) {
                        country = item;
                        break;
                    }
                }
                // A null result is cached too, but the cache check treats null as missing, so the
                // search repeats on the next call.
                UserSession.getInstance().setDeviceInfo(country);
            }
            // Code 0 is reported even when no country matched and country is null.
            task.onResult(0, null, country);
        });
    }

    /**
     * Uploads the image file at path as the avatar. On success it asks AccountApiFacade to refresh
     * the user before reporting true; on failure it logs and reports -2 with the SDK message.
     */
    void setUploadUserHeadRun(String path, LifeTask<Boolean> task) {
        task.setTask(() -> {
            parmsLog(path);
            IBooleanCallback callback = new IBooleanCallback() {
                @Override
                public void onSuccess() {
                    AccountApiFacade.getInstance().updateUser();
                    task.onResult(0, null, true);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    errLog(task, errorCode, errorMessage);
                    task.onResult(-2, errorMessage, false);
                }
            };
            File file = new File(path);
            TuyaHomeSdk.getUserInstance().uploadUserAvatar(file, callback);
        });
    }

    /**
     * Renames the user; success refreshes the user through AccountApiFacade the same way the
     * avatar upload does.
     */
    void setUpdateNickNameRun(String nickName, LifeTask<Boolean> task) {
        task.setTask(() -> {
            parmsLog(nickName);
            IReNickNameCallback callback = new IReNickNameCallback() {
                @Override
                public void onSuccess() {
                    AccountApiFacade.getInstance().updateUser();
                    task.onResult(0, null, true);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    errLog(task, errorCode, errorMessage);
                    task.onResult(-2, errorMessage, false);
                }
            };
            TuyaHomeSdk.getUserInstance().updateNickName(nickName, callback);
        });
    }

    /**
     * Calls the SDK's updateUserInfo; on success the user is refreshed through AccountApiFacade
     * and true is reported.
     */
    void setUpdateUserInfoRun(LifeTask<Boolean> task) {
        task.setTask(() -> {
            IResultCallback callback = new IResultCallback() {
                @Override
                public void onSuccess() {
                    AccountApiFacade.getInstance().updateUser();
                    task.onResult(0, null, true);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    errLog(task, errorCode, errorMessage);
                    task.onResult(-2, errorMessage, false);
                }
            };
            TuyaHomeSdk.getUserInstance().updateUserInfo(callback);
        });
    }

    /**
     * Checks the password of the email account; the password is logged only as a mask, so its
     * clear text stays out of logs.
     */
    void setCheckPasswordRun(String password, LifeTask<Boolean> task) {
        task.setTask(() -> {
            parmsLog("***");
            ICheckAccountCallback callback = new ICheckAccountCallback() {
                @Override
                public void onSuccess() {
                    task.onResult(0, null, true);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    errLog(task, errorCode, errorMessage);
                    task.onResult(-2, errorMessage, false);
                }
            };
            TuyaHomeSdk.getUserInstance().checkEmailPassword(password, callback);
        });
    }

    void setCancelAccountRun(LifeTask<Boolean> task) {
        task.setTask(() -> {
            IResultCallback callback = new IResultCallback() {
                @Override
                public void onSuccess() {
                    // On success the stored user in UserSession is replaced by null before true is
                    // reported.
                    UserSession.getInstance().saveUser(null, true);
                    task.onResult(0, null, true);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    errLog(task, errorCode, errorMessage);
                    task.onResult(-2, errorMessage, false);
                }
            };
            TuyaHomeSdk.getUserInstance().cancelAccount(callback);
        });
    }

    /**
     * Binds an email using the verify code; the password is masked in the log.
     */
    void setBindEmailRun(String cc, String email, String password, String code, LifeTask<Boolean> task) {
        task.setTask(() -> {
            parmsLog(cc, email, "***");
            IResultCallback callback = new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    errLog(task, errorCode, errorMessage);
                    task.onResult(-2, errorMessage, false);
                }

                @Override
                public void onSuccess() {
                    AccountApiFacade.getInstance().updateUser();
                    task.onResult(0, null, true);
                }
            };
            TuyaHomeSdk.getUserInstance().bindEmail(cc, email, password, code, callback);
        });
    }

    /**
     * Binds a mobile number with its verify code; success refreshes the user before reporting
     * true.
     */
    void setBindMobileRun(String cc, String mobile, String code, LifeTask<Boolean> task) {
        task.setTask(() -> {
            parmsLog(cc, mobile, code);
            IResultCallback callback = new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    errLog(task, errorCode, errorMessage);
                    task.onResult(-2, errorMessage, false);
                }

                @Override
                public void onSuccess() {
                    AccountApiFacade.getInstance().updateUser();
                    task.onResult(0, null, true);
                }
            };
            TuyaHomeSdk.getUserInstance().bindMobile(cc, mobile, code, callback);
        });
    }


    /**
     * Picks the SDK call by type: 4 sends a phone-binding code, 5 sends an email-binding code, and
     * any other type is mapped through modeToType to send a code for the username.
     */
    void setGetValidateCodeRun(int type, String cc, String username, LifeTask<Boolean> task) {
        task.setTask(() -> {
            parmsLog(type, cc, username);
            // A local class implementing both IValidateCallback and IResultCallback lets one
            // object be passed to SDK methods that expect either callback type.
            class Callback implements IValidateCallback, IResultCallback {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    errLog(task, errorCode, errorMessage);
                    task.onResult(-2, errorMessage, false);
                }

                @Override
                public void onSuccess() {
                    task.onResult(0, null, true);
                }
            }
            Callback callback = new Callback();
            if (type == 4) {
                TuyaHomeSdk.getUserInstance().sendBindVerifyCode(cc, username, callback);
            } else if (type == 5) {
                TuyaHomeSdk.getUserInstance().sendBindVerifyCodeWithEmail(cc, username, callback);
            } else {
                ValidatorUtil.isEmail(username);
                // For example, type 0 becomes SDK type 3, type 1 stays 1, and a type with no
                // mapping becomes 0.
                int tuyaType = ApiTransfer.getInstance().modeToType(type);
                TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(username, "", cc, tuyaType, callback);
            }
        });
    }

    /**
     * Checks a verify code for the username. The mode goes through modeToType, so type 4 maps to 4
     * here while type 5 maps to 0.
     */
    void setCheckValidateCodeRun(int type, String cc, String username, String code, LifeTask<Boolean> task) {
        task.setTask(() -> {
            parmsLog(type, cc, username, code);
            IResultCallback callback = new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    errLog(task, errorCode, errorMessage);
                    task.onResult(-2, errorMessage, false);
                }

                @Override
                public void onSuccess() {
                    task.onResult(0, null, true);
                }
            };
            int tuyaType = ApiTransfer.getInstance().modeToType(type);
            TuyaHomeSdk.getUserInstance().checkCodeWithUserName(username, "", cc, code, tuyaType, callback);
        });
    }


    /**
     * Logs in with a password. Account text that ValidatorUtil accepts as an email uses email
     * login; anything else is treated as a phone number.
     */
    void setLoginRun(String cc, String accountText, String pass, LifeTask<UserBean> task) {
        task.setTask(() -> {
            parmsLog(cc, accountText, "***");
            ILoginCallback callback = new ILoginCallback() {
                @Override
                public void onSuccess(User user) {
                    // The bean returned by userTr already has its avatar prefixed, because userTr
                    // calls checkHead itself.
                    UserBean userBean = ApiTransfer.getInstance().userTr(user);
                    checkHead(userBean);
                    // postUser stores the bean in UserSession and records the app version code
                    // before the caller receives the bean.
                    postUser(userBean);
                    task.onResult(0, null, userBean);
                }

                @Override
                public void onError(String errorCode, String error) {
                    errLog(task, errorCode, error);
                    task.onResult(-2, error, null);
                }
            };
            if (ValidatorUtil.isEmail(accountText)) {
                TuyaHomeSdk.getUserInstance().loginWithEmail(cc, accountText, pass, callback);
            } else {
                TuyaHomeSdk.getUserInstance().loginWithPhonePassword(cc, accountText, pass, callback);
            }
        });
    }

    /**
     * Logs in with a phone number and verify code, then converts, stores and reports the user as
     * password login does.
     */
    void setLoginWithPhoneRun(String cc, String name, String code, LifeTask<UserBean> task) {
        task.setTask(() -> {
            parmsLog(cc, name, code);
            ILoginCallback callback = new ILoginCallback() {
                @Override
                public void onSuccess(User user) {
                    UserBean userBean = ApiTransfer.getInstance().userTr(user);
                    postUser(userBean);
                    task.onResult(0, null, userBean);
                }

                @Override
                public void onError(String errorCode, String error) {
                    errLog(task, errorCode, error);
                    task.onResult(-2, error, null);
                }
            };
            TuyaHomeSdk.getUserInstance().loginWithPhone(cc, name, code, callback);
        });
    }

    /**
     * Registers by email or by phone, chosen by the same ValidatorUtil.isEmail test as login. The
     * SDK calls take the code before the password, unlike this method's parameter order.
     */
    void setRegisterRun(String cc, String username, String pass, String code, LifeTask<UserBean> task) {
        task.setTask(() -> {
            parmsLog(cc, username, "***", code);
            IRegisterCallback callback = new IRegisterCallback() {
                @Override
                public void onSuccess(User user) {
                    UserBean userBean = ApiTransfer.getInstance().userTr(user);
                    postUser(userBean);
                    task.onResult(0, null, userBean);
                }

                @Override
                public void onError(String errorCode, String error) {
                    errLog(task, errorCode, error);
                    task.onResult(-2, error, null);
                }
            };
            boolean isEmail = ValidatorUtil.isEmail(username);
            ITuyaUser tuyaUser = TuyaHomeSdk.getUserInstance();
            if (isEmail) {
                tuyaUser.registerAccountWithEmail(cc, username, code, pass, callback);
            } else {
                tuyaUser.registerAccountWithPhone(cc, username, code, pass, callback);
            }
        });
    }

    /**
     * Resets the password for an email or phone account, chosen by ValidatorUtil.isEmail; success
     * refreshes the user through AccountApiFacade.
     */
    void setResetPasswordRun(String cc, String accountText, String pass, String code, LifeTask<Boolean> task) {
        task.setTask(() -> {
            parmsLog(cc, accountText, "***", code);
            IResetPasswordCallback callback = new IResetPasswordCallback() {
                @Override
                public void onSuccess() {
                    AccountApiFacade.getInstance().updateUser();
                    task.onResult(0, null, true);
                }

                @Override
                public void onError(String errorCode, String error) {
                    errLog(task, errorCode, error);
                    task.onResult(-2, error, false);
                }
            };
            boolean isEmail = ValidatorUtil.isEmail(accountText);
            ITuyaUser tuyaUser = TuyaHomeSdk.getUserInstance();
            if (isEmail) {
                tuyaUser.resetEmailPassword(cc, accountText, pass, code, callback);
            } else {
                tuyaUser.resetPhonePassword(cc, accountText, pass, code, callback);
            }
        });
    }

    /**
     * Logs in through loginByWechat with the given state and code; success follows the same
     * convert, store and report path as password login.
     */
    void setLoginByWechatRun(String state, String code, LifeTask<UserBean> task) {
        task.setTask(() -> {
            parmsLog(state, state, code);
            ILoginCallback callback = new ILoginCallback() {
                @Override
                public void onSuccess(User user) {
                    UserBean userBean = ApiTransfer.getInstance().userTr(user);
                    checkHead(userBean);
                    postUser(userBean);
                    task.onResult(0, null, userBean);
                }

                @Override
                public void onError(String errorCode, String error) {
                    errLog(task, errorCode, error);
                    task.onResult(-2, error, null);
                }
            };
            TuyaHomeSdk.getUserInstance().loginByWechat(state, code, callback);
        });
    }

    /**
     * The bean supplies the access token, and thirdTypeTr turns its numeric type into the SDK's
     * string type.
     */
    void setThirdLoginRun(String countryCode, ThirdLoginBean bean, String code, LifeTask<UserBean> task) {
        task.setTask(() -> {
            parmsLog(countryCode, bean, code);
            ILoginCallback callback = new ILoginCallback() {
                @Override
                public void onSuccess(User user) {
                    UserBean userBean = ApiTransfer.getInstance().userTr(user);
                    checkHead(userBean);
                    postUser(userBean);
                    task.onResult(0, null, userBean);
                }

                @Override
                public void onError(String errorCode, String error) {
                    errLog(task, errorCode, error);
                    task.onResult(-2, error, null);
                }
            };
            TuyaHomeSdk.getUserInstance().thirdLogin(
                    countryCode,
                    bean.getAccessToken(),
                    ApiTransfer.getInstance().thirdTypeTr(bean.getType()),
                    code, callback);
        });
    }

    /**
     * On success only true is reported; the stored user is left as it is here.
     */
    void setLogoutRun(LifeTask<Boolean> task) {
        task.setTask(() -> {
            ILogoutCallback callback = new ILogoutCallback() {
                @Override
                public void onSuccess() {
                    task.onResult(0, null, true);
                }

                @Override
                public void onError(String errorCode, String error) {
                    errLog(task, errorCode, error);
                    task.onResult(-2, error, false);
                }
            };
            TuyaHomeSdk.getUserInstance().logout(callback);
        });
    }

    /**
     * Saves the user as logged in and stamps AccountPrefs with the current app version code.
     */
    void postUser(UserBean userBean) {
        UserSession.getInstance().saveUser(userBean, true);
        AccountPrefs.getInstance().setAccountVersion(AppVersionReader.getVersionCode(AppContext.getApplication()));
    }

}
