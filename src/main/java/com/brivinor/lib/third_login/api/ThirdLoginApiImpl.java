/*
 * Entry point for third-party login that keeps one LoginBuilder per page and serves as the
 * TaskHost for tasks tied to page lifecycles. The constructor makes itself its own impl, registers
 * onDestroy with a LifeManager, and tries to load a WeChat implementation by reflection; if that
 * fails, the WeChat checks return false and getWxCode does nothing. with() creates and caches a
 * builder the first time a page is seen and starts watching it, and when that page is destroyed
 * its tasks are destroyed and its builder is dropped. Logging and toasts are forwarded to shared
 * helpers with this object as host.
 */
package com.brivinor.lib.third_login.api;

import com.brivinor.lib.base.life.LifeManager;
import com.brivinor.lib.base.life.LifeOwner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import app.api.ApiLogger;
import app.api.LifeTask;
import app.api.LifeTaskHelper;
import app.api.TaskHost;
import app.api.ThirdLoginService;
import app.callback.ResultCallback;
import app.executor2.SerialExecutor;
import app.log.Logger2;
import app.toast2.Toaster;
import app.toast2.ToastUtils;
import app.toast.ToasterProvider;

public class ThirdLoginApiImpl extends LoginBuilder implements TaskHost {
    static final String TAG = "ThirdLogin==>------>";
    /**
     * Handed out through getLifeRuns so LifeTaskHelper can track the tasks hosted here.
     */
    private List<LifeTask> lifeRuns = new LinkedList<>();

    public ThirdLoginApiImpl() {
        // Makes getImpl on this object return itself, matching the builders that with() creates.
        setImpl(this);
        lifeManager = new LifeManager(this::onDestroy);
        try {
            Class<?> wxImplClass = Class.forName("com.brivinor.lib.third_login.wx.WXThirdLoginApiImpl");
            wxThirdLoginApi = (ThirdLoginService) wxImplClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logErrorMessage("未导入 WXThirdLoginApiImpl");
        }
    }

    private LifeManager lifeManager;
    /**
     * Created on the first with() call; entries are removed in onDestroy so builders of destroyed
     * pages are not kept.
     */
    private Map<LifeOwner, LoginBuilder> builderMap;

    @Override
    public boolean checkSupportWechat() {
        return wxThirdLoginApi != null && wxThirdLoginApi.checkSupportWechat();
    }

    @Override
    public boolean checkWechat() {
        return wxThirdLoginApi != null && wxThirdLoginApi.checkWechat();
    }

    /**
     * The cast relies on LifeManager reporting only pages registered in with(), all of them
     * LifeOwners; running tasks are destroyed before the builder is removed.
     */
    private void onDestroy(Object activity) {
        LifeOwner page = (LifeOwner) activity;
        destory(page);
        if (builderMap != null) builderMap.remove(page);
    }

    private ThirdLoginService wxThirdLoginApi;

    @Override
    public ThreadPoolExecutor createExcutor() {
        return SerialExecutor.getInstance();
    }

    public LifeTask createLifeRun(LifeOwner page, ResultCallback callback) {
        return LifeTaskHelper.runLifeTask(this, page, callback);
    }

    public void destory(LifeOwner page) {
        LifeTaskHelper.destroyRuns(this, page);
    }

    @Override
    public void errLog(String msg, String url, String body) {
        ApiLogger.logError(this, msg, url, body);
    }

    public void errLog(LifeTask task, String data, String body) {
        ApiLogger.logErrorResponse(this, task, data, body);
    }

    public void execute(Runnable runnable) {
        LifeTaskHelper.execute2(this, runnable);
    }

    public ThreadPoolExecutor getExcutor() {
        return SerialExecutor.getInstance();
    }

    @Override
    public List<LifeTask> getLifeRuns() {
        return lifeRuns;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public Toaster getToaster() {
        return ToasterProvider.getToaster(this);
    }

    @Override
    public void getWxCode() {
        if (wxThirdLoginApi == null) return;
        wxThirdLoginApi.getWxCode();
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

    public void parmsLog(Object... msg) {
        ApiLogger.logInfo(this, msg);
    }

    @Override
    public void toast(CharSequence msg, int time) {
        ToastUtils.showOnToaster(this, msg, time);
    }

    public void toastl(int msg) {
        ToastUtils.toastResourceLong(this, msg);
    }

    @Override
    public void toastl(CharSequence content) {
        ToastUtils.toastTextLong(this, content);
    }

    @Override
    public void toasts(int msg) {
        ToastUtils.toastResourceShort(this, msg);
    }

    public void toasts(CharSequence content) {
        ToastUtils.toastTextShort(this, content);
    }

    @Override
    public void unBindRunLife(Runnable run, LifeOwner page) {
        LifeTaskHelper.detachRun(this, run, page);
    }

    @Override
    public ThirdLoginService with(LifeOwner page) {
        // For a finishing page nothing is cached or watched and this object is returned; this
        // override never sets its own page, so gotoGoogleLogin on that return value does nothing.
        if (page.isFinishing()) {
            logE("页面已关闭 ", Arrays.toString(Thread.currentThread().getStackTrace()));
            return this;
        }

        if (builderMap == null) builderMap = new HashMap<>();
        LoginBuilder builder = builderMap.get(page);
        if (builder == null) {
            builder = new LoginBuilder();
            builder.setImpl(this);

            // Watching happens only when the builder is first created, so each page registers one
            // destroy callback.
            lifeManager.watch(page);
            builderMap.put(page, builder);
        }

        // Even a cached builder is rebound here, so createHandler runs on every with() call.
        return builder.with(page);
    }

}
