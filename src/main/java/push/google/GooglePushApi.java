/*
 * Implements the app's push contract on Firebase Cloud Messaging. openPush runs three guards in
 * order: the main process, a stored product id that is empty or "fcm", and Play services
 * availability. The first failing guard answers at once with code -2 on the caller's thread.
 * Otherwise token retrieval is queued on SerialExecutor and its result is reposted to the main
 * thread. closePush follows the same executor-then-main-thread route to delete the token. Init,
 * analysis, message parsing and push presence are delegated to PushApiHelper, and logging is
 * delegated to ApiLogger.
 */
package push.google;

import android.app.Application;
import android.text.TextUtils;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import app.api.ApiLogger;
import app.api.PushApi;
import app.api.PushApiHelper;
import app.api.Logger2;
import app.bean.MessageBean2;
import app.callback.ResultCallback;
import app.core2.AppContext;
import app.executor2.SerialExecutor;
import app.session3.UserSession;
import app.timing.MainHandler;
import app.util.AppVersionReader;

public class GooglePushApi implements PushApi, Logger2 {

    private void getTokenAsync(ResultCallback<String> callback){
        // Gives getToken a non-null callback even when the caller's callback is null, because
        // getToken calls its callback without a null check.
        getToken((code, msg, token) -> postToken(callback, code, msg, token));
    }

    // Delivers the token result on the main thread
    private static void postToken(ResultCallback<String> callback, int code, String msg, String token){
        // With a null callback the result is dropped; otherwise it is delivered later on the main
        // thread, not inside the Task listener.
        if (callback != null) {
            MainHandler.getMainHandler().post(() -> deliverToken(callback, code, msg, token));
        }
    }

    private static void deliverToken(ResultCallback<String> callback, int code, String msg, String token){
        callback.onResult(code, msg, token);
    }

    /**
     * Deletes the FCM token; on completion the callback gets code 0 and true if the task succeeded,
     * otherwise code -2 and false.
     */
    private void closePushInternal(ResultCallback<Boolean> callback){

        // The callback, when present, is always invoked through the main handler; a null callback
        // only produces log output.
        FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener(
            new OnCompleteListener<Void>() {
                private static void notifySuccess(ResultCallback<Boolean> resultCallback){
                    resultCallback.onResult(0, null, true);
                }

                @Override
                public void onComplete(Task<Void> task) {
                    logI("GooglePushApi closePush onComplete ", Thread.currentThread());
                    if(callback != null){
                        if (!task.isSuccessful()) {
                            logI("Deleting FCM registration token failed", task.getException());
                            MainHandler.getMainHandler().post(() -> callback.onResult(-2, "Deleting FCM registration token failed", false));
                            return;
                        }
                        MainHandler.getMainHandler().post(() -> notifySuccess(callback));
                    }
                }
            }
        );
    }

    @Override
    public void openPush(String packageName, String productId, ResultCallback<String> callback) {
        logI("GooglePushApi openPush");
        if (!AppVersionReader.isMainProcess(AppContext.getApplication())) {
            if(callback != null){
                callback.onResult(-2, "!AppInfo.isMainProcess(BaseApp.getApp())", null);
            }
            return;
        }
        String curPushType = UserSession.getInstance().getProductId();
        // Only an empty product id or exactly "fcm" continues; for example "hms" fails with
        // message "curPushType:hms".
        if (!TextUtils.isEmpty(curPushType) && !curPushType.equals("fcm")) {
            if(callback != null){
                callback.onResult(-2, "curPushType:" + curPushType, null);
            }
            return;
        }

        // A value of 0 is Play services' success code, so any other availability status stops
        // here.
        if (GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(AppContext.getApplication()) != 0) {
            if(callback != null){
                callback.onResult(-2, "无可用Google服务", null);
            }
            return;
        }

        // On this path the result reaches the callback asynchronously, unlike the synchronous
        // guard failures above.
        SerialExecutor.getInstance().execute(() -> getTokenAsync(callback));
    }

    @Override
    public void getToken(ResultCallback<String> callback) {
        logI("GooglePushApi getToken");
        // callback must be non-null; it runs on whatever thread the Task delivers completion on,
        // with code -2 and a null token on failure, or code 0 and the token.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                logI("GooglePushApi getToken onComplete ", Thread.currentThread());
                if (!task.isSuccessful()) {
                    logI("Fetching FCM registration token failed", task.getException());
                    callback.onResult(-2, "Fetching FCM registration token failed", null);
                    return;
                }
                // 新FCM token
                String token = task.getResult();
                logI("GooglePushApi getToken token:", token);
                callback.onResult(0, null, token);
            }
        });
    }

    @Override
    public void init(Application app) {
        PushApiHelper.init(this, app);
    }

    @Override
    public void initAnalysis() {
        PushApiHelper.initAnalysis(this);
    }

    @Override
    public String getTag() {
        return "Google==>------>";
    }

    @Override
    public boolean havePush() {
        return PushApiHelper.havePush(this);
    }


    @Override
    public void closePush(String packageName, String productId, ResultCallback<Boolean> callback) {
        logI("GooglePushApi closePush");
        SerialExecutor.getInstance().execute(() -> closePushInternal(callback));
    }

    @Override
    public MessageBean2 getMessage(String message, String appId) {
        return PushApiHelper.getMessage(this, message, appId);
    }

    @Override
    public void logI(Object... msg) {
        ApiLogger.logDebug(this, msg);
    }

    @Override
    public void errLog(String tag, String method, String msg) {
        ApiLogger.logError(this, tag, method, msg);
    }

    @Override
    public void logE(Object... msg) {
        // Routed to verbose level despite the name.
        ApiLogger.logVerbose(this, msg);
    }

    @Override
    public void logI(String msg) {
        ApiLogger.logWarning(this, msg);
    }

}
