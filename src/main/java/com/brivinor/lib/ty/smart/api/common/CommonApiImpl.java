/*
 * Central task host: it keeps the list of live LifeTasks, runs them on the executor from
 * ExecutorHolder, and forwards toast and log calls to helper classes, passing itself as the host.
 * with(page) hands out one CommonApiBuilder per page, cached in builderMap, and registers the page
 * with a LifeManager. When that page is destroyed, onDestroy destroys its tasks through
 * LifeTaskHelper and drops its builder. The constructor sets itself as its own impl, so the API
 * methods inherited from the builder also work when called on this object directly.
 */
package com.brivinor.lib.ty.smart.api.common;

import com.brivinor.lib.base.life.LifeManager;
import com.brivinor.lib.base.life.LifeOwner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import app.toast2.Toaster;
import app.toast2.ToastUtils;
import app.toast.ToasterProvider;

import app.api.ApiLogger;
import app.api.ExecutorHolder;
import app.api.FeedbackApi;
import app.api.LifeTask;
import app.api.LifeTaskHelper;
import app.api.TaskHost;

import app.callback.ResultCallback;

public class CommonApiImpl extends CommonApiBuilder implements TaskHost {

  /**
   * Owned here but filled and emptied by LifeTaskHelper, which reaches it through getLifeRuns.
   */
  private List<LifeTask> lifeRuns = new LinkedList<>();

  private LifeManager lifeManager;


  public CommonApiImpl() {
    super.setImpl(this);
    // LifeManager reports a destroyed watched page through this callback, which forwards it to
    // onDestroy.
    lifeManager = new LifeManager((life) -> {
      onDestroy(life);
    });
  }

  /**
   * Tasks for the page are destroyed first, then its builder is removed, so a later with() for the
   * same key would build a fresh one.
   */
  private void onDestroy(Object life) {
    destory((LifeOwner) life);
    // 从Map中移除
    if (builderMap != null)
      builderMap.remove(life);
  }

  /**
   * Created lazily on the first with() for a page that is not finishing; keys are pages, and each
   * has exactly one builder.
   */
  private Map<LifeOwner, CommonApiBuilder> builderMap;


  public LifeTask createLifeRun(LifeOwner lifeOwner, ResultCallback listener) {
    return LifeTaskHelper.runLifeTask(this, lifeOwner, listener);
  }

  public void errLog(LifeTask run, String code, String message) {
    ApiLogger.logErrorResponse(this, run, code, message);
  }

  @Override
  public void unBindRunLife(Runnable run, LifeOwner lifePage) {
    LifeTaskHelper.detachRun(this, run, lifePage);
  }


  public void destory(LifeOwner lifeOwner) {
    LifeTaskHelper.destroyRuns(this, lifeOwner);
  }

  @Override
  public List<LifeTask> getLifeRuns() {
    return lifeRuns;
  }

  public void execute(Runnable runnable) {
    // Submission is delegated so the helper can use this host's executor and task list.
    LifeTaskHelper.execute2(this, runnable);
  }

  public ThreadPoolExecutor getExcutor() {
    return ExecutorHolder.getInstance().peekExecutor();
  }

  @Override
  public ThreadPoolExecutor createExcutor() {
    return ExecutorHolder.getInstance().getExecutor();
  }


  public void toasts(CharSequence info) {
    ToastUtils.toastTextShort(this, info);
  }

  @Override
  public void toasts(int resId) {
    ToastUtils.toastResourceShort(this, resId);
  }

  @Override
  public void toastl(CharSequence info) {
    ToastUtils.toastTextLong(this, info);
  }

  public void toastl(int resId) {
    ToastUtils.toastResourceLong(this, resId);
  }

  @Override
  public Toaster getToaster() {
    return ToasterProvider.getToaster(this);
  }

  @Override
  public void toast(CharSequence charSequence, int d) {
    ToastUtils.showOnToaster(this, charSequence, d);
  }

  @Override
  public void errLog(String Api, String code, String message) {
    ApiLogger.logError(this, Api, code, message);
  }


  @Override
  public void logI(String message) {
    ApiLogger.logWarning(this, message);
  }

  @Override
  public void logI(Object... objects) {
    ApiLogger.logDebug(this, objects);
  }

  public void logE(String message) {
    ApiLogger.logMessage(this, message);
  }

  @Override
  public void logE(Object... objects) {
    ApiLogger.logVerbose(this, objects);
  }

  public void parmsLog(Object... objects) {
    ApiLogger.logInfo(this, objects);
  }

  @Override
  public String getTag() {
    return TAG;
  }

  /**
   * Also returned by CommonRunFactory.getTag, so log lines from both classes share one tag.
   */
  static final String TAG = "Common==>------>";

  @Override
  public FeedbackApi with(LifeOwner lifePage) {
    // For a finishing page it logs the current stack trace and returns this impl itself, without
    // caching a builder or watching the page.
    if (lifePage.isFinishing()) {
      logE("\u9875\u9762\u5df2\u5173\u95ed ", Arrays.toString(Thread.currentThread().getStackTrace()));
      return this;
    }
    if (builderMap == null) {
      builderMap = new HashMap<>();
    }
    // A repeat call for the same page reuses its builder, so lifeManager.watch runs only once per
    // page.
    CommonApiBuilder builder = builderMap.get(lifePage);
    if (builder == null) {
      builder = new CommonApiBuilder();
      builder.setImpl(this);
      lifeManager.watch(lifePage);
      builderMap.put(lifePage, builder);
    }
    // The builder's with() stores the page and creates its handler on every call.
    return builder.with(lifePage);
  }
}
