/*
 * Routes push registration between a Google FCM backend and an optional Umeng backend loaded by
 * reflection, and records in UserSession which one succeeded. openPush tries Google first and
 * falls back to Umeng only when Google yields no token. Before storing anything, each success path
 * checks that the session's push alias still equals the alias being registered; only then does it
 * store the product id and registration id and report the alias to the message API. init replays
 * registration one second after startup from the stored product id, and closePush clears the
 * stored ids once the active backend has closed.
 */
package com.brivinor.lib.push.api;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.api.ApiLogger;
import app.api.LifeTask;
import app.api.Logger2;
import app.api.MessageApiHelper;
import app.api.PushApi;
import app.api.PushApiHelper;
import app.bean.MessageBean2;
import app.callback.ResultCallback;
import app.core2.AppContext;
import push.google.GooglePushApi;
import app.util.AppVersionReader;
import app.session3.UserSession;
import app.timing.MainHandler;

@Keep
public class PushApiImpl implements PushApi, Logger2 {
    private static final String TAG = "Push==>------>";

    /**
     * Both backends are created lazily and then reused; volatile lets the double-checked locking
     * below publish fully built instances, and umengPushApi stays null when its class cannot be
     * loaded.
     */
    private volatile PushApi googlePushApi,umengPushApi;

    /**
     * The outer check skips locking once the instance exists; the inner check under the lock stops
     * two racing threads from each creating one.
     */
    private PushApi getGoogleImpl() {
        if (googlePushApi == null) {
            synchronized (PushApiImpl.class) {
                if (googlePushApi == null) {
                    googlePushApi = new GooglePushApi();
                }
            }
        }
        return googlePushApi;
    }

    private PushApi getSupportImpl() {
        String productId = UserSession.getInstance().getProductId();
        return getSupportImpl(productId);
    }

    /**
     * Maps the stored product id to a backend: "fcm" gives Google, "umeng" gives Umeng (possibly
     * null), and null or any other value gives null, which callers treat as no active backend.
     */
    private PushApi getSupportImpl(String productId) {
        if (productId == null) return null;
        switch (productId) {
            case "fcm":
                return getGoogleImpl();
            case "umeng":
                return getUmengImpl();
            default:
                break;
        }
        return null;
    }

    /**
     * Loaded reflectively so this class needs no compile-time reference to the Umeng module; on
     * any failure null is returned, and because the field stays null the lookup is repeated on
     * every later call.
     */
    private PushApi getUmengImpl() {
        if (umengPushApi == null) {
            synchronized (PushApiImpl.class) {
                if (umengPushApi == null) {
                    try {
                        umengPushApi = (PushApi) Class.forName("com.brivinor.lib.push.umeng.UmengPushApi").newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                        app.log.Logger2.logErrorMessage("未导入 WXThirdLoginApiImpl");
                    }
                }
            }
        }
        return umengPushApi;
    }

    private void openGooglePush(final String aliasId, final String aliasType, final ResultCallback<String> callback) {
        logI("openGooglePush aliasId:", aliasId, ", aliasType:", aliasType);
        getGoogleImpl().openPush(aliasId, aliasType, (code, tips, obj) -> {
            logI("PushApiImpl getGoogleImpl().openPush, code:", code, ", tips:", tips, ", obj:", obj);
            if(obj != null) {
                String pushAlias = UserSession.getInstance().getPushAlias();
                // If the session alias is now empty or differs from the alias this request began
                // with, the token is not stored and the caller gets -2; e.g. registration started
                // for alias "a" while the session now holds "b" ends with -2 and a null token.
                if (TextUtils.isEmpty(pushAlias) || !TextUtils.equals(aliasId,pushAlias)) {
                    logI("用户已登出 alias:", pushAlias, ", aliasId:", aliasId);
                    if (callback != null) callback.onResult(-2, "用户已登出", null);
                    return;
                }
                UserSession.getInstance().setProductId("fcm");
                UserSession.getInstance().setRegistrationId(obj);
                // On the FCM path the registration token itself is sent as the alias value, with
                // push type "fcm".
                setAliasInfo(obj, "fcm");// 设置别名
            }else{
                logI("Google推送注册失败：",tips);
            }
            // Also reached when obj is null, passing the backend's code and tips through; openPush
            // treats that null obj as the signal to try Umeng.
            if (callback != null) callback.onResult(code, tips, obj);
        });
    }

    private void openUmengPush(final String aliasId, final String aliasType, final ResultCallback<String> callback) {
        logI("openUmengPush aliasId:", aliasId, ", aliasType:", aliasType);
        PushApi umengImpl = getUmengImpl();
        // A missing Umeng module is reported as code -2 with a null token, so openPush's fallback
        // ends there.
        if (umengImpl == null) {
            if (callback != null) callback.onResult(-2, "umengImpl == null", null);
            return;
        }

        umengImpl.getToken((code, tips, obj) -> {
            logI("PushApiImpl getUmengImpl().getToken, code:", code, ", tips:", tips, ", obj:", obj);
            if(obj != null) {
                String pushAlias = UserSession.getInstance().getPushAlias();
                if (TextUtils.isEmpty(pushAlias) || !TextUtils.equals(aliasId,pushAlias)) {
                    logI("用户已登出 alias:", pushAlias, ", aliasId:", aliasId);
                    if (callback != null) callback.onResult(-2, "用户已登出", null);
                    return;
                }
                UserSession.getInstance().setProductId("umeng");
                UserSession.getInstance().setRegistrationId(obj);
                setAliasInfo(aliasId, "umeng");// 设置别名
                // Umeng's openPush runs only while notifications are not yet marked enabled; its
                // success sets the flag so later registrations skip it, and the caller still
                // receives getToken's code, tips and token, not openPush's.
                if (!UserSession.getInstance().isNotificationEnabled()) {
                    umengImpl.openPush(aliasId, aliasType, (code1, tips1, obj1) -> {
                        logI("getUmengImpl().openPush code1:", code1, ", tips1:", tips1, ", obj1:", obj1);
                        if(obj1 != null) UserSession.getInstance().setNotificationEnabled(true);
                        if (callback != null) callback.onResult(code, tips, obj);
                    });
                    // Returning here keeps the callback below from firing a second time.
                    return;
                }
            }else{
                logI("Umeng推送注册失败：",tips);
            }
            if (callback != null) callback.onResult(code, tips, obj);
        });
    }

    /**
     * Only the main process reports the alias, so other processes running this code do not send
     * it.
     */
    private void setAliasInfo(String aliasId, String pushType) {
        if(!AppVersionReader.isMainProcess(AppContext.getApplication())) return;
        logI("setAliasInfo aliasId:", aliasId, ", pushType:", pushType);
        MessageApiHelper.getMessageApi().setPushAlias(aliasId, pushType, (code, tips, obj) -> {
            logI("setAliasInfo setPushAlias code:", code, ", tips:", tips, ", obj:", obj);
        });
    }

    /**
     * The notification flag is cleared before any backend is looked up, so it ends false even when
     * no backend is found; the stored ids are cleared in the backend's callback whatever code it
     * returns.
     */
    @Override
    public void closePush(String aliasId, String aliasType, ResultCallback<Boolean> callback) {
        UserSession.getInstance().setNotificationEnabled(false);
        PushApi impl = getSupportImpl();
        if (impl == null){
            if(callback != null) callback.onResult(-2, "closePush impl == null", Boolean.FALSE);
            return;
        }
        impl.closePush(aliasId, aliasType, (code, tips, obj) -> {
            UserSession.getInstance().setProductId(null);
            UserSession.getInstance().setRegistrationId(null);
            if(callback != null) callback.onResult(code, tips, obj);
        });
    }

    @Override
    public void errLog(String msg, String url, String body) {
        ApiLogger.logError(this, msg, url, body);
    }

    public void errLog(LifeTask task, String data, String body) {
        ApiLogger.logErrorResponse(this, task, data, body);
    }

    @Override
    public MessageBean2 getMessage(String message, String pushType) {
        return PushApiHelper.getMessage(this, message, pushType);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void getToken(ResultCallback<String> callback) {
        PushApiHelper.getToken(this, callback);
    }

    @Override
    public boolean havePush() {
        return true;
    }

    /**
     * Umeng init runs in every process and whether or not anyone is logged in; everything after
     * the alias check needs a stored alias.
     */
    @Override
    public void init(Application app) {
        logI("PushApiImpl init");

        PushApi umengImpl = getUmengImpl();
        if (umengImpl != null) umengImpl.init(app);

        String alias = UserSession.getInstance().getPushAlias();
        final String pushType = UserSession.getInstance().getProductId();
        boolean pushSuccess = UserSession.getInstance().isNotificationEnabled();
        String current = AppVersionReader.getProcessName(app);
        String packageName = app.getPackageName();
        logI("alias:", alias, ", pushType:", pushType, ", pushSuccess:", pushSuccess, ", processName:", current, ", packageName:", packageName);
        if(TextUtils.isEmpty(alias)) return;
        if(AppVersionReader.isMainProcess(app)) {
            if (umengImpl != null) umengImpl.initAnalysis();
        }

        // With no product recorded, the full openPush sequence (Google, then Umeng) runs after
        // 1000 ms with no callback.
        if(TextUtils.isEmpty(pushType)) {
            MainHandler.getMainHandler().postDelayed(() -> {
                openPush(alias, MessageApiHelper.getMessageApi().getAliasType(), null);
            }, 1000);// 尚未记录推送类型，先尝试Google、再尝试友盟注册
        }else {
            switch (pushType) {
                case "fcm":
                    MainHandler.getMainHandler().postDelayed(() -> openGooglePush(alias, MessageApiHelper.getMessageApi().getAliasType(), null), 1000);
                    break;
                // If Umeng was recorded but its module can no longer be loaded, the product id is
                // cleared and Google registration is tried instead.
                case "umeng":
                    MainHandler.getMainHandler().postDelayed(() -> {
                        if (getUmengImpl() != null) {
                            openUmengPush(alias, MessageApiHelper.getMessageApi().getAliasType(), null);
                        } else {
                            // 友盟推送已删除，尝试走google推送注册
                            UserSession.getInstance().setProductId(null);
                            openGooglePush(alias, MessageApiHelper.getMessageApi().getAliasType(), null);
                        }
                    }, 1000);
                    break;
                // An unrecognised stored product id leads to no registration at all.
                default:
                    break;
            }
        }

    }

    @Override
    public void initAnalysis() {
        PushApiHelper.initAnalysis(this);
    }

    public void logE(String msg) {
        ApiLogger.logMessage(this, msg);
    }

    @Override
    public void logE(Object... msg) {
        ApiLogger.logVerbose(this, msg);
    }

    @Override
    public void logI(String msg) {
        ApiLogger.logWarning(this, msg);
    }

    @Override
    public void logI(Object... msg) {
        ApiLogger.logDebug(this, msg);
    }

    /**
     * Because Google's logged-out result also carries a null token, a logout during Google
     * registration still leads to a Umeng attempt, which hits the same alias check and reports -2.
     */
    @Override
    public void openPush(String aliasId, String aliasType, ResultCallback<String> callback) {
        logI("PushApiImpl openPush");
        PushApi umengImpl = getUmengImpl();
        if (umengImpl != null) umengImpl.initAnalysis();

        openGooglePush(aliasId, aliasType, (code, tips, obj) -> {
            if (obj == null) {
                openUmengPush(aliasId, aliasType, (code1, tips1, obj1) -> {
                    if (callback != null) callback.onResult(code1, tips1, obj1);
                });
            } else {
                if (callback != null) callback.onResult(code, tips, obj);
            }
        });
    }

    public void parmsLog(Object... msg) {
        ApiLogger.logInfo(this, msg);
    }
}
