/*
 * Converts the feedback beans returned by the SDK into the app's own bean types, with one list
 * method per kind that wraps a per-item method. List methods return null for a null input;
 * otherwise they return a new list of the same size and order. Because
 * feedbackTypeTr(FeedbackTypeBean2, FeedbackTypeBean) accepts a FeedbackBean2 and a FeedbackBean,
 * those types must be subtypes of the type beans, so that one method copies hdId, hdType and title
 * for both. A single lazily created instance is shared through getInstance.
 */
package com.brivinor.lib.ty.smart.api.common;

import com.tuya.smart.sdk.bean.feedback.FeedbackBean;
import com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean;
import com.tuya.smart.sdk.bean.feedback.FeedbackTypeBean;
import com.tuya.smart.sdk.bean.feedback.FeedbackTypeRespBean;

import java.util.ArrayList;
import java.util.List;

import app.bean.FeedbackBean2;
import app.bean.FeedbackMsgBean2;
import app.bean.FeedbackTypeBean2;
import app.bean.FeedbackTypeRespBean2;

class ApiTransfer {
  /**
   * Volatile so the double-checked read in getInstance sees a fully constructed object once it is
   * non-null.
   */
  private volatile static ApiTransfer instance;

  /**
   * A null input gives null rather than an empty list, so callers must check; a three-item input
   * gives a three-item list converted one by one in the same order.
   */
  public List<FeedbackBean2> feedbackTr(List<FeedbackBean> beans) {
    List<FeedbackBean2> feedbackBean2List = null;
    if (beans != null) {
      feedbackBean2List = new ArrayList<>(beans.size());
      for (FeedbackBean feedbackBean : beans) {
        feedbackBean2List.add(feedbackTr(feedbackBean));
      }
    }
    return feedbackBean2List;
  }


  public FeedbackBean2 feedbackTr(FeedbackBean bean) {
    FeedbackBean2 bean2 = new FeedbackBean2();
    // 先复制继承自类型bean的hdId、hdType、title
    feedbackTypeTr(bean2, bean);
    // Only content and dateTime are added on top of the fields copied from the type bean.
    bean2.setContent(bean.getContent());
    bean2.setDateTime(bean.getDateTime());
    return bean2;
  }


  /**
   * Same null-in/null-out rule as feedbackTr; each element goes through the single-bean overload
   * below.
   */
  public List<FeedbackMsgBean2> feedbackMsgTr(List<FeedbackMsgBean> beans) {
    List<FeedbackMsgBean2> feedbackTypeRespBean2List = null;
    if (beans != null) {
      feedbackTypeRespBean2List = new ArrayList<>(beans.size());
      for (FeedbackMsgBean feedbackMsgBean : beans) {
        feedbackTypeRespBean2List.add(feedbackMsgTr(feedbackMsgBean));
      }
    }
    return feedbackTypeRespBean2List;
  }

  /**
   * Field-by-field copy of six values; the source bean must not be null.
   */
  public FeedbackMsgBean2 feedbackMsgTr(FeedbackMsgBean bean) {
    FeedbackMsgBean2 bean2 = new FeedbackMsgBean2();
    bean2.setId(bean.getId());
    bean2.setContent(bean.getContent());
    bean2.setCtime(bean.getCtime());
    bean2.setType(bean.getType());
    bean2.setHdId(bean.getHdId());
    bean2.setHdType(bean.getHdType());
    return bean2;
  }

  public List<FeedbackTypeRespBean2> feedbackTypeTr(List<FeedbackTypeRespBean> beans) {
    List<FeedbackTypeRespBean2> feedbackTypeRespBean2List = null;
    if (beans != null) {
      feedbackTypeRespBean2List = new ArrayList<>(beans.size());
      for (FeedbackTypeRespBean feedbackTypeRespBean : beans) {
        feedbackTypeRespBean2List.add(feedbackTypeTr(feedbackTypeRespBean));
      }
    }
    return feedbackTypeRespBean2List;
  }


  /**
   * Copies the type, then converts each nested FeedbackTypeBean and appends it to bean2's list, so
   * this assumes a new FeedbackTypeRespBean2 already holds a non-null list; a null source list
   * leaves that list as constructed.
   */
  public FeedbackTypeRespBean2 feedbackTypeTr(FeedbackTypeRespBean bean) {
    FeedbackTypeRespBean2 bean2 = new FeedbackTypeRespBean2();
    bean2.setType(bean.getType());
    if (bean.getList() != null) {
      for (FeedbackTypeBean aitem : bean.getList()) {
        bean2.getList().add(feedbackTypeTr(aitem));
      }
    }
    return bean2;
  }

  public FeedbackTypeBean2 feedbackTypeTr(FeedbackTypeBean bean) {
    FeedbackTypeBean2 bean2 = new FeedbackTypeBean2();
    feedbackTypeTr(bean2, bean);
    return bean2;
  }

  /**
   * Fills an existing target in place instead of creating one, which lets both the type-bean and
   * feedback-bean conversions share the same three copies.
   */
  public void feedbackTypeTr(FeedbackTypeBean2 bean2, FeedbackTypeBean bean) {
    bean2.setHdId(bean.getHdId());
    bean2.setHdType(bean.getHdType());
    bean2.setTitle(bean.getTitle());
  }




  private ApiTransfer() {
  }

  /**
   * Double-checked locking: the lock is taken only while the instance is still null, and the
   * second check stops two racing threads from each creating one.
   */
  static ApiTransfer getInstance() {
    if (instance == null) {
      synchronized (ApiTransfer.class) {
        if (instance == null) {
          instance = new ApiTransfer();
        }
      }
    }
    return instance;
  }
}
