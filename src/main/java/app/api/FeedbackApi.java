/*
 * Declares the feedback operations; each request reports through a ResultCallback and returns a
 * LifeTask.
 */
package app.api;

import com.brivinor.lib.livi.base.entity.keep.TyFeedbackListBean;

import app.bean.FeedbackBean2;
import app.bean.FeedbackMsgBean2;
import app.bean.FeedbackTypeRespBean2;
import app.callback.ResultCallback;
import com.brivinor.lib.base.life.LifeOwner;

import java.util.List;

public interface FeedbackApi {
    /**
     * Returns an instance tied to the LifeOwner; CommonApiHelper.withLifecycle calls it on the
     * registry's shared implementation.
     */
    FeedbackApi with(LifeOwner lifeOwner);

    LifeTask getFeedbackType(ResultCallback<List<FeedbackTypeRespBean2>> resultCallback);

    LifeTask addFeedback(String feedbackTypeId, String message, String description, int pos, ResultCallback<FeedbackMsgBean2> resultCallback);

    LifeTask getFeedbackList(ResultCallback<List<FeedbackBean2>> resultCallback);

    LifeTask getFeedbackMsg(String feedbackId, int pageSize, int nextId, int pos, ResultCallback<TyFeedbackListBean> facebook2);
}
