/*
 * Singleton that fills in a LifeTask's body for each feedback operation. Each set*Run installs a
 * lambda that, when the task is executed, calls the SDK. Its callback then converts the result
 * through ApiTransfer (or parses JSON) and reports onResult with code 0 and the data on success.
 * On failure it logs the SDK error code and reports -2 with the SDK message and null data. It also
 * provides context, string and resource helpers, plus logging that delegates to utility classes
 * with itself as host, tagged with CommonApiImpl.TAG.
 */
package com.brivinor.lib.ty.smart.api.common;

import android.content.Context;
import android.content.res.Resources;

import app.api.ApiLogger;
import app.api.LifeTask;
import app.api.Logger2;

import app.bean.FeedbackBean2;
import app.bean.FeedbackMsgBean2;
import app.bean.FeedbackTypeRespBean2;

import json.JsonHelper;


import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.feedback.FeedbackBean;
import com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean;
import com.tuya.smart.sdk.bean.feedback.FeedbackTypeRespBean;
import com.brivinor.lib.livi.base.entity.keep.TyFeedbackListBean;

import app.core.AppContextUtil;
import app.core.AppHost;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 该类只是用来生成LifeRun.Run，并不持有LifeRun对象。
 */
class CommonRunFactory implements AppHost, Logger2 {
  /**
   * Volatile for the same double-checked locking as in ApiTransfer.
   */
  private volatile static CommonRunFactory instance;

  @Override
  public Context getAppContext() {
    return AppContextUtil.getAppContext(this);
  }

  public Context getSupportContext() {
    return AppContextUtil.getSupportContext(this);
  }

  public String getAppString(int id, Object... args) {
    return AppContextUtil.formatAppString(this, id, args);
  }

  public String getAppString(int id) {
    return AppContextUtil.getAppString(this, id);
  }

  public Resources getAppResources() {
    return AppContextUtil.getAppResources(this);
  }


  void setAddFeedbackRun(String content, String images, String hdId, int hdType, LifeTask<FeedbackMsgBean2> addFeedbackRun) {
    // Arguments are captured by the lambda, so they are used when the task runs, not when this
    // method is called.
    addFeedbackRun.setTask(() -> {
      CommonRunFactory.this.parmsLog(content, images, hdId, hdType);
      ITuyaDataCallback itemRun = new ITuyaDataCallback<FeedbackMsgBean>() {
        @Override
        public void onSuccess(FeedbackMsgBean loginBean) {
          FeedbackMsgBean2 bean2 = ApiTransfer.getInstance().feedbackMsgTr(loginBean);
          // Code 0 with a null message marks success; every error path in this class uses -2
          // instead.
          addFeedbackRun.onResult(0, null, bean2);
        }

        @Override
        public void onError(String s, String s1) {
          CommonRunFactory.this.errLog(addFeedbackRun, s, s1);
          addFeedbackRun.onResult(-2, s1, null);
        }
      };
      // The conversation is picked by hdId and hdType, then the message with its content and
      // images is added to it.
      TuyaHomeSdk.getTuyaFeekback().getFeedbackMsg(hdId, hdType).addMsg(content, images, itemRun);
    });
  }

  void setGetFeedbackListRun(LifeTask<List<FeedbackBean2>> getFeedbackListRun) {
    getFeedbackListRun.setTask(() -> {
      ITuyaDataCallback itemRun = new ITuyaDataCallback<List<FeedbackBean>>() {
        @Override
        public void onSuccess(List<FeedbackBean> resultList) {
          // A null SDK list passes through as null, because ApiTransfer returns null for null
          // input.
          List<FeedbackBean2> bean2List = ApiTransfer.getInstance().feedbackTr(resultList);
          getFeedbackListRun.onResult(0, null, bean2List);
        }

        @Override
        public void onError(String s, String s1) {
          CommonRunFactory.this.errLog(getFeedbackListRun, s, s1);
          getFeedbackListRun.onResult(-2, s1, null);
        }
      };
      TuyaHomeSdk.getTuyaFeekback().getFeedbackManager().getFeedbackList(itemRun);
    });
  }

  void setGetFeedbackMsgRun(String hdId, int hdType, int limit, int ctime,
                            LifeTask<TyFeedbackListBean> getFeedbackMsgRun) {
    // Unlike the other operations, this uses a generic named-API request that returns the raw
    // response as a String, which is then parsed here.
    getFeedbackMsgRun.setTask(() -> {
      CommonRunFactory.this.parmsLog(hdId, hdType);

      ITuyaDataCallback itemRun = new ITuyaDataCallback<String>() {
        @Override
        public void onSuccess(String result) {
          app.log.Logger2.logObjects("getFeedbackMsg result:", result);
          // onResult(0, ...) sits outside the try. An exception thrown by the result handler itself
          // is not caught here.
          TyFeedbackListBean listBean;
          try {
            listBean = JsonHelper.INSTANCE
                .fromJson(result, TyFeedbackListBean.class);
          } catch (Exception e) {
            e.printStackTrace();
            // A parse failure is reported as -2 with a fixed message, and the return stops the
            // success result below from also being sent.
            getFeedbackMsgRun.onResult(-2, "Json err", null);
            return;
          }
          getFeedbackMsgRun.onResult(0, null, listBean);
        }

        @Override
        public void onError(String s, String s1) {
          CommonRunFactory.this.errLog(getFeedbackMsgRun, s, s1);
          getFeedbackMsgRun.onResult(-2, s1, null);
        }
      };
      // limit and ctime go in as boxed Integers under the same key names as the parameters.
      Map<String, Object> postData = new HashMap<>();
      postData.put("hdId", hdId);
      postData.put("hdType", hdType);
      postData.put("limit", limit);
      postData.put("ctime", ctime);
      TuyaHomeSdk.getRequestInstance().requestWithApiName("s.m.feedback.dialog.list", "1.0", postData, String.class,
          itemRun);
    });
  }

  void setGetFeedbackTypeRun(LifeTask<List<FeedbackTypeRespBean2>> getFeedbackTypeRun) {
    getFeedbackTypeRun.setTask(() -> {
      ITuyaDataCallback itemRun = new ITuyaDataCallback<List<FeedbackTypeRespBean>>() {
        @Override
        public void onSuccess(List<FeedbackTypeRespBean> resultList) {
          // Each response entry's nested type list is converted as well, by
          // ApiTransfer.feedbackTypeTr.
          List<FeedbackTypeRespBean2> bean2s = ApiTransfer.getInstance().feedbackTypeTr(resultList);
          getFeedbackTypeRun.onResult(0, null, bean2s);
        }

        @Override
        public void onError(String s, String s1) {
          CommonRunFactory.this.errLog(getFeedbackTypeRun, s, s1);
          getFeedbackTypeRun.onResult(-2, s1, null);
        }
      };
      TuyaHomeSdk.getTuyaFeekback().getFeedbackManager().getFeedbackType(itemRun);
    });
  }

  @Override
  public String getTag() {
    return CommonApiImpl.TAG;
  }

  private CommonRunFactory() {
  }

  /**
   * Lazy creation under a class lock, checked twice so only one instance is ever built.
   */
  static CommonRunFactory getInstance() {
    if (instance == null) {
      synchronized (CommonRunFactory.class) {
        if (instance == null)
          instance = new CommonRunFactory();
      }
    }
    return instance;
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


  @Override
  public void errLog(String Api, String code, String message) {
    ApiLogger.logError(this, Api, code, message);
  }

  /**
   * The failing task is passed along with the SDK's error code and message, so the log can
   * identify which operation failed.
   */
  public void errLog(LifeTask run, String code, String message) {
    ApiLogger.logErrorResponse(this, run, code, message);
  }

  public void parmsLog(Object... objects) {
    ApiLogger.logInfo(this, objects);
  }

}
