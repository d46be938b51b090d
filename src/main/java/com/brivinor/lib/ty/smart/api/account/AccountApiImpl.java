package com.brivinor.lib.ty.smart.api.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.log.Logger2;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.INeedLoginListener;
import com.brivinor.lib.base.life.LifeManager;
import com.brivinor.lib.base.life.LifeOwner;
import com.brivinor.lib.livi.base.entity.keep.UserBean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import app.api.LifeTaskHelper;
import app.api.TaskHost;
import app.api.LifeTask;
import app.api.MessageApiHelper;
import app.api.DeviceApiHelper;
import app.api.ExecutorHolder;
import app.api.TuyaUiApi;
import app.api.ApiLogger;
import app.api.UserApi;
import app.api.UserApiDefaults;

import app.session3.ModeStatus;
import app.session3.UserSession;

import app.router2.Module;
import app.router2.ClassRouter;

import app.lifecycle.ActivityTracker;

import app.core2.AppContext;

import app.toast.ToasterProvider;
import app.toast2.Toaster;
import app.toast2.ToastUtils;

import app.callback.ResultCallback;

/**
 * App-wide account API that also hosts the tasks. setImpl(this) lets it serve requests itself,
 * while with() hands out a separate builder for each page.
 */
public class AccountApiImpl extends AccountApiBuilder implements TaskHost {

    static final String TAG = "Acc==>------>";

    private Map<LifeOwner, AccountApiBuilder> builderMap;
    private LifeManager lifeManager;
    private List<LifeTask> lifeRuns = new LinkedList<>();

    public AccountApiImpl() {
        setImpl(this);
        // When a watched page is destroyed, its tasks are destroyed and its builder is removed
        // from builderMap.
        lifeManager = new LifeManager(page -> onDestroy(page));
        TuyaHomeSdk.setOnNeedLoginListener(onNeedLoginListener);
    }

    private void onDestroy(Object page) {
        destory((LifeOwner) page);
        if (builderMap != null) {
            builderMap.remove(page);
        }
    }

    /**
     * 涂鸦sdk需要登录回调
     */
    private INeedLoginListener onNeedLoginListener = new INeedLoginListener() {
        @Override
        public void onNeedLogin(Context context) {
            // The stack trace is logged to show which SDK call asked for a login.
            Logger2.logObjects("onNeedLogin ", Arrays.toString(Thread.currentThread().getStackTrace()));
            finishAllToLogin(context);
        }
    };

    /**
     * 清理登录信息
     */
    @Override
    public void cleanLoginInfo(final Context activityContext) {
        // 关闭推送
        MessageApiHelper.getMessageApi().closePush();
        DeviceApiHelper.getDeviceApi().logout();
        ModeStatus.getInstance().resetModes();
        TuyaUiApi.getTuyaUiApi().attachContext(activityContext);
        UserSession.getInstance().setUser(null);
    }

    /**
     * 用于线程管理中创建线程池
     */
    @Override
    public ThreadPoolExecutor createExcutor() {
        return ExecutorHolder.getInstance().getExecutor();
    }

    /**
     * 创建LifeRun
     */
    public LifeTask createLifeRun(final LifeOwner lifePage, ResultCallback callback) {
        LifeTask run = LifeTaskHelper.runLifeTask(this, lifePage, callback);
        return run;
    }

    /**
     * 页面销毁时把相关LifeRun销毁
     */
    public void destory(LifeOwner lifePage) {
        LifeTaskHelper.destroyRuns(this, lifePage);
    }

    /**
     * 错误日志
     */
    @Override
    public void errLog(String methodName, String errorCode, String error) {
        ApiLogger.logError(this, methodName, errorCode, error);
    }

    public void errLog(LifeTask lifeRun, String errorCode, String error) {
        ApiLogger.logErrorResponse(this, lifeRun, errorCode, error);
    }

    public void execute(Runnable lifeRun) {
        LifeTaskHelper.execute2(this, lifeRun);
    }

    @Override
    public void finishAllToLogin(Context activityContext) {
        try {
            cleanLoginInfo(activityContext);
            //登录页面
            Class rootAc = ClassRouter.getInstance().findClass(Module.MAIN, "Login");
            // This runs before the null check, so finishAllExcept also receives null when no Login
            // class is found, and then nothing is started.
            ActivityTracker.getInstance().finishAllExcept(rootAc);
            if (rootAc == null) {
                return;
            }
            // A null context falls back to the Application. A context that is not an Activity
            // needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (activityContext == null) activityContext = AppContext.getApplication();
            Intent intent = new Intent(activityContext, rootAc);
            if (!(activityContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activityContext.startActivity(intent);
        } catch (Exception e) {
            // Exceptions are only printed, and the caller is not told that the redirect failed.
            e.printStackTrace();
        }
    }

    @Override
    public List getAccountHistory() {
        return UserApiDefaults.getAccountHistory(this);
    }

    public ThreadPoolExecutor getExcutor() {
        return ExecutorHolder.getInstance().peekExecutor();
    }

    @Override
    public List<LifeTask> getLifeRuns() {
        return lifeRuns;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * toaster 用来显示同规则消息
     */
    @Override
    public Toaster getToaster() {
        return ToasterProvider.getToaster(this);
    }

    @Override
    public UserBean getUser() {
        // Returns null when the SDK holds no user. Otherwise the SDK user is converted through
        // ApiTransfer.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            return ApiTransfer.getInstance().userTr(user);
        }
        return null;
    }

    @Override
    public boolean isLogin() {
        // Counts as logged in only if the SDK says so and a user can be obtained. A session user
        // with no uid is reloaded from the SDK, and the result is saved with false, unlike
        // updateUser, which passes true.
        boolean login = TuyaHomeSdk.getUserInstance().isLogin();
        if (login) {
            UserBean userBean = UserSession.getInstance().getUser();
            if (userBean == null || userBean.getUid() == null) {
                userBean = getUser();
            }
            if (userBean != null) {
                UserSession.getInstance().saveUser(userBean, false);
                return true;
            }
        }
        return false;
    }

    /**
     * 请求日志
     */
    public void logE(String information) {
        ApiLogger.logMessage(this, information);
    }

    @Override
    public void logE(Object... params) {
        ApiLogger.logVerbose(this, params);
    }

    @Override
    public void logI(String responseBody) {
        ApiLogger.logWarning(this, responseBody);
    }

    @Override
    public void logI(Object... responseBody) {
        ApiLogger.logDebug(this, responseBody);
    }

    /**
     * 参数日志
     */
    public void parmsLog(Object... params) {
        ApiLogger.logInfo(this, params);
    }

    @Override
    public void toast(CharSequence str, int time) {
        ToastUtils.showOnToaster(this, str, time);
    }

    public void toastl(int res) {
        ToastUtils.toastResourceLong(this, res);
    }

    @Override
    public void toastl(CharSequence res) {
        ToastUtils.toastTextLong(this, res);
    }

    public void toasts(CharSequence str) {
        ToastUtils.toastTextShort(this, str);
    }

    @Override
    public void toasts(int res) {
        ToastUtils.toastResourceShort(this, res);
    }

    @Override
    public void unBindRunLife(Runnable run, LifeOwner lifePage) {
        LifeTaskHelper.detachRun(this, run, lifePage);
    }

    @Override
    public void updateUser() {
        UserBean userBean = getUser();
        // getUser may return null here, and saveUser still receives it.
        UserSession.getInstance().saveUser(userBean, true);
    }

    @Override
    public UserApi with(LifeOwner lifePage) {
        // A finishing page gets this shared instance back instead of its own builder. Its tasks
        // then use this instance's lifePage, not the finishing page.
        if (lifePage.isFinishing()) {
            logE("页面已关闭 ", Arrays.toString(Thread.currentThread().getStackTrace()));
            return this;
        }
        // Created lazily, which is why onDestroy checks it for null.
        if (builderMap == null) builderMap = new HashMap<>();
        AccountApiBuilder builder = builderMap.get(lifePage);
        if (builder == null) {
            builder = new AccountApiBuilder();
            builder.setImpl(this);
            // A page is watched only once, when its builder is first created, and onDestroy
            // removes that builder again.
            lifeManager.watch(lifePage);
            builderMap.put(lifePage, builder);
        }
        return builder.with(lifePage);
    }

}
