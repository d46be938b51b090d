/*
 * Per-page front end of the feedback API: every call creates a LifeTask bound to the page set by
 * with(), gives it a tag, lets the shared CommonRunFactory install the SDK work as the task body,
 * hands it to the CommonApiImpl to execute, and returns the task to the caller. The order matters,
 * because the body must be set before execute runs the task. impl must be set through setImpl
 * before any API call, or getImpl() returns null.
 */
package com.brivinor.lib.ty.smart.api.common;

import com.brivinor.lib.base.life.LifeOwner;
import com.brivinor.lib.livi.base.entity.keep.TyFeedbackListBean;

import java.util.List;

import app.api.FeedbackApi;
import app.api.LifeTask;

import app.bean.FeedbackBean2;
import app.bean.FeedbackMsgBean2;
import app.bean.FeedbackTypeRespBean2;

import app.callback.ResultCallback;

public class CommonApiBuilder implements FeedbackApi {
  /**
   * Page whose lifecycle new tasks are bound to; stays null until with() is called.
   */
  private LifeOwner lifePage;

  CommonApiBuilder() {
  }


  private CommonRunFactory getFactory() {
    return CommonRunFactory.getInstance();
  }


  @Override
  public LifeTask addFeedback(String content, String images, String hdId, int hdType, ResultCallback<FeedbackMsgBean2> resultRun) {
    // The callback is wrapped in a task tied to lifePage, so its delivery depends on that page's
    // lifecycle as handled by LifeTaskHelper.
    final LifeTask lifeTask = getImpl().createLifeRun(lifePage, resultRun);
    lifeTask.setTag("\u6dfb\u52a0\u53cd\u9988");
    // The factory only attaches the body; nothing runs until execute on the next line.
    getFactory().setAddFeedbackRun(content, images, hdId, hdType, lifeTask);
    getImpl().execute(lifeTask);
    return lifeTask;
  }

  @Override
  public LifeTask getFeedbackList(ResultCallback<List<FeedbackBean2>> resultRun) {
    final LifeTask lifeTask = getImpl().createLifeRun(lifePage, resultRun);
    lifeTask.setTag("\u83b7\u53d6\u53cd\u9988\u4f1a\u8bdd\u5217\u8868");
    getFactory().setGetFeedbackListRun(lifeTask);
    getImpl().execute(lifeTask);
    return lifeTask;
  }

  @Override
  public LifeTask getFeedbackMsg(String hdId, int hdType, int limit, int ctime, ResultCallback<TyFeedbackListBean> resultRun) {
    final LifeTask lifeTask = getImpl().createLifeRun(lifePage, resultRun);
    lifeTask.setTag("\u83b7\u53d6\u53cd\u9988\u5217\u8868");
    getFactory().setGetFeedbackMsgRun(hdId, hdType, limit, ctime, lifeTask);
    getImpl().execute(lifeTask);
    return lifeTask;
  }

  @Override
  public LifeTask getFeedbackType(ResultCallback<List<FeedbackTypeRespBean2>> resultRun) {
    final LifeTask lifeTask = getImpl().createLifeRun(lifePage, resultRun);
    lifeTask.setTag("\u83b7\u53d6\u53cd\u9988\u7c7b\u578b\u5217\u8868");
    getFactory().setGetFeedbackTypeRun(lifeTask);
    getImpl().execute(lifeTask);
    return lifeTask;
  }


  /***
   * 绑定页面，并为其创建Handler
   */
  @Override
  public FeedbackApi with(LifeOwner lifePage) {
    this.lifePage = lifePage;
    // Called on every with(), including repeat calls for a page that is already bound.
    lifePage.createHandler();
    return this;
  }

  /**
   * Returns the same impl, typed as the FeedbackApi interface.
   */
  public FeedbackApi getImpl_2() {
    return getImpl();
  }


  /**
   * Shared CommonApiImpl that creates, runs and tracks the tasks for every builder it hands out.
   */
  private CommonApiImpl impl;

  public CommonApiImpl getImpl() {
    return impl;
  }

  public void setImpl(CommonApiImpl impl) {
    this.impl = impl;
  }
}
