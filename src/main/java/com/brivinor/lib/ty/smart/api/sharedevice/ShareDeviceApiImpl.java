/*
 * Shared host for share-device requests. It gives the LifeTask helpers an executor, a task list,
 * logging and toasts, and it hands out one ShareDeviceApiBuilder per page. with looks up or
 * creates the page's builder and registers the page with a LifeManager. When the page is
 * destroyed, the manager calls onDestroy, which tears down that page's tasks and drops its
 * builder. The constructor makes the impl its own builder through setImpl(this), and every builder
 * it creates points back to this same instance.
 */
package com.brivinor.lib.ty.smart.api.sharedevice;

import com.brivinor.lib.base.life.LifeManager;
import com.brivinor.lib.base.life.LifeOwner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import app.toast2.Toaster;
import app.toast.ToasterProvider;
import app.toast2.ToastUtils;

import app.api.ApiLogger;
import app.api.ExecutorHolder;
import app.api.LifeTask;
import app.api.LifeTaskHelper;
import app.api.ShareDeviceApi;
import app.api.TaskHost;

import app.callback.ResultCallback;

/**
 * 生命周期监听器
 */
public class ShareDeviceApiImpl extends ShareDeviceApiBuilder implements TaskHost {
    /**
     * ShareDeviceRunFactory.getTag also returns this value, so both classes log under one tag.
     */
    static final String TAG = "ShareDevice==>------>";

    /**
     * Exposed through getLifeRuns to the LifeTaskHelper calls that receive this host.
     */
    private List<LifeTask> lifeRuns = new LinkedList<>();

    private LifeManager lifeManager;

    /**
     * Created on the first accepted with call and keyed by page, so repeated with calls for the
     * same page reuse one builder.
     */
    private Map<LifeOwner, ShareDeviceApiBuilder> builderMap;

    public ShareDeviceApiImpl() {
        setImpl(this);
        // onDestroy is registered as the manager's callback and receives the watched page as an
        // Object.
        lifeManager = new LifeManager(this::onDestroy);

    }

    @Override
    public ShareDeviceApi with(LifeOwner lifePage) {
        // A finishing page gets no builder: the impl itself is returned after the current stack
        // trace is logged.
        if (lifePage.isFinishing()) {
            logE("页面已关闭 ", Arrays.toString(Thread.currentThread().getStackTrace()));
            return this;
        }
        if (builderMap == null) {
            builderMap = new HashMap<>();
        }
        ShareDeviceApiBuilder builder = builderMap.get(lifePage);
        if (builder == null) {
            builder = new ShareDeviceApiBuilder();
            builder.setImpl(this);
            // A page is watched only when it is first seen, so each page is registered with the
            // manager once.
            lifeManager.watch(lifePage);
            builderMap.put(lifePage, builder);
        }
        // Even a reused builder runs its with again, which calls createHandler on the page on
        // every call.
        return builder.with(lifePage);
    }

    private void onDestroy(Object lifePage) {
        // The page's tasks are destroyed before its builder is removed. The null check covers a
        // destroy callback that arrives before any map was created.
        this.destory((LifeOwner) lifePage);
        if (builderMap != null) {
            builderMap.remove(lifePage);
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public List<LifeTask> getLifeRuns() {
        return lifeRuns;
    }

    @Override
    public ThreadPoolExecutor createExcutor() {
        // Returns the same shared executor that getExcutor returns.
        return ExecutorHolder.getInstance().getExecutor();
    }

    public LifeTask createLifeRun(LifeOwner lifePage, ResultCallback resultCallback) {
        return LifeTaskHelper.runLifeTask(this, lifePage, resultCallback);
    }

    public void destory(LifeOwner lifePage) {
        LifeTaskHelper.destroyRuns(this, lifePage);
    }

    @Override
    public void errLog(String location, String code, String error) {
        ApiLogger.logError(this, location, code, error);
    }

    public void errLog(LifeTask lifeTask, String code, String error) {
        ApiLogger.logErrorResponse(this, lifeTask, code, error);
    }

    /**
     * Submission goes through LifeTaskHelper.execute2 with this host, which provides the executor
     * and task list.
     */
    public void execute(Runnable runnable) {
        LifeTaskHelper.execute2(this, runnable);
    }

    public ThreadPoolExecutor getExcutor() {
        return ExecutorHolder.getInstance().getExecutor();
    }

    @Override
    public Toaster getToaster() {
        return ToasterProvider.getToaster(this);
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

    public void parmsLog(Object... parms) {
        ApiLogger.logInfo(this, parms);
    }

    @Override
    public void toast(CharSequence text, int duration) {
        ToastUtils.toast(this, text, duration);
    }

    public void toastl(int resId) {
        ToastUtils.toastl(this, resId);
    }

    @Override
    public void toastl(CharSequence text) {
        ToastUtils.toastl(this, text);
    }

    @Override
    public void toasts(int resId) {
        ToastUtils.toasts(this, resId);
    }

    public void toasts(CharSequence text) {
        ToastUtils.toasts(this, text);
    }

    @Override
    public void unBindRunLife(Runnable runnable, LifeOwner lifePage) {
        LifeTaskHelper.detachRun(this, runnable, lifePage);
    }

}
