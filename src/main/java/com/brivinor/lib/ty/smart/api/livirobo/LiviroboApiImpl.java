/*
 * Builds each call to the app service as a LifeTask: the public request methods put their
 * parameters in a map and pass them to request, which binds a task to the current page, fills in
 * its body, and hands it to LifeTaskHelper.execute2. The task body turns the JSON reply into a
 * result code, a message and typed data. The root instance and every page view made by with share
 * one lifeRuns list through getLifeRuns. Only the root holds the watched set and the LifeManager,
 * and its callback gives a page's tasks to LifeTaskHelper.destroyRuns. Version and pid answers are
 * also stored in SystemInfo.
 */
package com.brivinor.lib.ty.smart.api.livirobo;

import android.text.TextUtils;

import com.brivinor.lib.base.life.LifeManager;
import com.brivinor.lib.base.life.LifeOwner;
import com.brivinor.lib.livi.base.entity.keep.LiviroboVersionBean;
import com.brivinor.lib.livi.base.entity.keep.PidsBean;
import com.brivinor.lib.livi.base.entity.keep.QuestionBean;
import com.brivinor.lib.livi.base.entity.keep.QuestionListBean;
import com.brivinor.yuismart.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import app.api.ApiLogger;
import app.api.ExecutorHolder;
import app.api.LifeTask;
import app.api.LifeTaskHelper;
import app.api.LiviroboApi;
import app.api.LiviroboApiHelper;
import app.api.TaskHost;
import app.callback.ResultCallback;
import app.core2.AppContext;
import app.http.HttpClient;
import app.session3.SystemInfo;
import app.toast.ToasterProvider;
import app.toast2.ToastUtils;
import app.util.AppVersionReader;
import http.request.HttpMethod;
import json.JsonHelper;

/**
 * LiviroboApi over the maker's app service (app version, product ids, questions, log upload).
 * The service answers JSON {"code":0,"msg":"...","data":...}; its address is the setting
 * "livirobo.service.url" (system property, else the string resource livirobo_service_url).
 * with(owner) gives a view bound to that page; all views share one task list.
 */
public class LiviroboApiImpl implements LiviroboApi, TaskHost {

    static final String TAG = "Livirobo==>------>";

    /**
     * Shared by reference between the root and every view built by with, so tasks from any page
     * land in this one list.
     */
    private final List<LifeTask> lifeRuns;

    /**
     * Null for the root. In a page view this is the page that request passes to createLifeRun.
     */
    private final LifeOwner lifeOwner;

    /** The shared instance; it watches the pages and destroys their tasks with them. */
    private final LiviroboApiImpl root;

    /**
     * Only the root fills this and lifeManager; views leave both null, which is why with reaches
     * them through root.
     */
    private final Set<LifeOwner> watched;

    private final LifeManager lifeManager;

    public LiviroboApiImpl() {
        this.lifeRuns = new LinkedList<>();
        this.lifeOwner = null;
        this.root = this;
        this.watched = new HashSet<>();
        // The callback receives a page, hands its tasks to LifeTaskHelper.destroyRuns and drops it
        // from watched, so a later with on the same page registers it again.
        this.lifeManager = new LifeManager(life -> {
            LifeTaskHelper.destroyRuns(this, (LifeOwner) life);
            watched.remove(life);
        });
    }

    /**
     * Page view: it reuses the root's task list and has no manager of its own, so every watch goes
     * through the root.
     */
    private LiviroboApiImpl(LiviroboApiImpl root, LifeOwner lifeOwner) {
        this.lifeRuns = root.lifeRuns;
        this.lifeOwner = lifeOwner;
        this.root = root;
        this.watched = null;
        this.lifeManager = null;
    }

    /**
     * A finishing page gets the shared instance (results go to the main thread); otherwise the
     * page's handler is created for the results and the page is watched once.
     */
    @Override
    public LiviroboApi with(LifeOwner lifeOwner) {
        if (lifeOwner == null || lifeOwner.isFinishing()) {
            return root;
        }
        lifeOwner.createHandler();
        // Set.add returns false for a page already present, so repeated with calls on one page
        // register it with the LifeManager only once.
        if (root.watched.add(lifeOwner)) {
            root.lifeManager.watch(lifeOwner);
        }
        // Each call returns a fresh view; two views for one page share the task list and the
        // single watch.
        return new LiviroboApiImpl(root, lifeOwner);
    }

    @Override
    public String getLanguage() {
        return LiviroboApiHelper.resolveLanguage(this);
    }

    @Override
    public LifeTask getQuestionList(String language, String type, int page, int size, ResultCallback<QuestionListBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("language", language);
        params.put("type", type);
        params.put("page", page);
        params.put("size", size);
        // The first argument becomes the task's tag through setTag in request.
        return request("获取问题列表", HttpMethod.GET, "/app/questions", params, QuestionListBean.class, callback);
    }

    @Override
    public LifeTask getQuestionContent(String language, int questionId, ResultCallback<QuestionBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("language", language);
        params.put("id", questionId);
        return request("获取问题内容", HttpMethod.GET, "/app/question", params, QuestionBean.class, callback);
    }

    @Override
    public LifeTask addSpecialLog(String log, String packageName, String versionName, ResultCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("log", log);
        params.put("packageName", packageName);
        params.put("versionName", versionName);
        return request("收集app log", HttpMethod.POST, "/app/log", params, Boolean.class, callback);
    }

    @Override
    public LifeTask addSpecialLog(String log, ResultCallback<Boolean> callback) {
        return LiviroboApiHelper.addSpecialLogWithPackage(this, log, callback);
    }

    /**
     * Asks for the product ids when the service has a newer list than the stored one, and keeps it.
     */
    @Override
    public void checkPids() {
        // Uses pidType 0 and no caller callback, so failures and a non-null code are dropped
        // silently and the stored list stays as it was.
        getPids(0, (code, message, pidsBean) -> {
            if (code == 0 && pidsBean != null && pidsBean.isUpdate()) {
                SystemInfo.getInstance().setPids(pidsBean);
            }
        });
    }

    @Override
    public LifeTask getPids(int pidType, ResultCallback<PidsBean> callback) {
        PidsBean stored = SystemInfo.getInstance().getPids();
        Map<String, Object> params = new HashMap<>();
        params.put("packageName", AppContext.getApplication().getPackageName());
        params.put("pidType", pidType);
        // Sends the stored list's version, or 0 when nothing is stored yet, such as on the first
        // call after install.
        params.put("version", stored == null ? 0 : stored.getVersion());
        return request("获取pid", HttpMethod.GET, "/app/pids", params, PidsBean.class, callback);
    }

    @Override
    public LifeTask getNewVersion(boolean wantSDK, String language, ResultCallback<LiviroboVersionBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("packageName", AppContext.getApplication().getPackageName());
        params.put("versionCode", AppVersionReader.readVersionCode(AppContext.getApplication()));
        params.put("wantSDK", wantSDK);
        params.put("language", language);
        // The latest answer is kept for the session, where the About screen's label reads it.
        ResultCallback<LiviroboVersionBean> keepLatest = (code, message, bean) -> {
            if (code == 0 && bean != null) {
                SystemInfo.getInstance().setVersionBean(bean);
            }
            if (callback != null) {
                callback.onResult(code, message, bean);
            }
        };
        return request("获取最新版本", HttpMethod.GET, "/app/version", params, LiviroboVersionBean.class, keepLatest);
    }

    /** The service's base address; null when no setting names one. */
    static String getServiceUrl() {
        // The system property wins over the resource; an empty property falls through, so
        // -Dlivirobo.service.url= with no value uses the resource.
        String url = System.getProperty("livirobo.service.url");
        if (TextUtils.isEmpty(url)) {
            url = AppContext.getApplication().getString(R.string.livirobo_service_url);
        }
        // An empty resource also maps to null, which request reports to the callback as code -1.
        return TextUtils.isEmpty(url) ? null : url;
    }

    private <T> LifeTask request(String tag, HttpMethod method, String path, Map<String, Object> params,
                                 Type dataType, ResultCallback<T> callback) {
        // Bound to this view's page (null for the root) with the caller's callback; every outcome
        // below reaches the caller only through lifeTask.onResult.
        final LifeTask lifeTask = createLifeRun(lifeOwner, callback);
        lifeTask.setTag(tag);
        // The body runs when the task runs, not here; the address is read for each request, so a
        // changed property applies to the next call.
        lifeTask.setTask(() -> {
            String base = getServiceUrl();
            if (base == null) {
                lifeTask.onResult(-1, "No service address set", null);
                return;
            }
            // A null body means the call failed and is reported as -2 with a retry message.
            String body = HttpClient.request(base + path, method, null, params, 10_000);
            if (body == null) {
                lifeTask.onResult(-2, "Network error, please retry.", null);
                return;
            }
            try {
                JsonObject json = JsonHelper.GSON.fromJson(body, JsonObject.class);
                // A reply without a code field counts as -2.
                int code = json.has("code") ? json.get("code").getAsInt() : -2;
                // Null when msg is absent or JSON null, so callers may get a null message even on
                // success.
                String msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : null;
                JsonElement data = json.get("data");
                // Any nonzero service code, for example 401, reaches the caller as -2 with the
                // service's msg, so the service's own code is lost; only 0 carries data.
                if (code != 0) {
                    lifeTask.onResult(-2, msg, null);
                } else {
                    // An absent or null data field gives code 0 with a null result, so callers
                    // must check for null even on success; otherwise Gson maps data to dataType,
                    // for example Boolean.class for the log upload.
                    lifeTask.onResult(0, msg, data == null || data.isJsonNull() ? null : JsonHelper.GSON.fromJson(data, dataType));
                }
            } catch (RuntimeException e) {
                logE("parse ", path, " ", e);
                // Catches a body that is not a JSON object, a code that is not a number and data
                // that does not fit dataType; each becomes -2 with the exception's message.
                lifeTask.onResult(-2, e.getMessage(), null);
            }
        });
        // Started at once; the same task is returned so the caller can hold it.
        execute(lifeTask);
        return lifeTask;
    }

    public LifeTask createLifeRun(LifeOwner lifeOwner, ResultCallback listener) {
        return LifeTaskHelper.runLifeTask(this, lifeOwner, listener);
    }

    public void execute(Runnable runnable) {
        LifeTaskHelper.execute2(this, runnable);
    }

    @Override
    public List<LifeTask> getLifeRuns() {
        return lifeRuns;
    }

    @Override
    public void unBindRunLife(Runnable run, LifeOwner lifeOwner) {
        LifeTaskHelper.detachRun(this, run, lifeOwner);
    }

    @Override
    public ThreadPoolExecutor createExcutor() {
        return ExecutorHolder.getInstance().getExecutor();
    }

    @Override
    public void toast(CharSequence charSequence, int d) {
        ToastUtils.showOnToaster(this, charSequence, d);
    }

    @Override
    public void toastl(CharSequence info) {
        ToastUtils.toastTextLong(this, info);
    }

    @Override
    public void toasts(int resId) {
        ToastUtils.toastResourceShort(this, resId);
    }

    @Override
    public app.toast2.Toaster getToaster() {
        return ToasterProvider.getToaster(this);
    }

    @Override
    public void errLog(String api, String code, String message) {
        ApiLogger.logError(this, api, code, message);
    }

    @Override
    public void logI(String message) {
        ApiLogger.logWarning(this, message);
    }

    @Override
    public void logI(Object... objects) {
        ApiLogger.logDebug(this, objects);
    }

    @Override
    public void logE(Object... objects) {
        ApiLogger.logVerbose(this, objects);
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
