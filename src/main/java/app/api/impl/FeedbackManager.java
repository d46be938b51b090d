/*
 * Handles feedback types, feedback submission, feedback lists and feedback messages. Each call is
 * forwarded, with this instance first, to a static CommonApiHelper method, and its LifeTask is
 * returned. No state is kept here.
 */
package app.api.impl;

import com.brivinor.lib.base.life.LifeOwner;

import app.api.CommonApiHelper;
import app.api.FeedbackApi;
import app.api.LifeTask;
import app.callback.ResultCallback;

/**
 * 反馈 manager
 */

public class FeedbackManager implements FeedbackApi {
    @Override
    public LifeTask getFeedbackType(ResultCallback callback) {
        return CommonApiHelper.getCommonStatus(this, callback);
    }

    /**
     * replyVia and mobile go to sendCommonRequest as given, with no checks made here.
     */
    @Override
    public LifeTask addFeedback(String feedbackType, String content, String mobile, int replyVia, ResultCallback callback) {
        return CommonApiHelper.sendCommonRequest(this, feedbackType, content, mobile, replyVia, callback);
    }

    @Override
    public LifeTask getFeedbackList(ResultCallback callback) {
        return CommonApiHelper.getCommonConfig(this, callback);
    }

    @Override
    public LifeTask getFeedbackMsg(String appType, int appVersion, int linkReason, int systemType, ResultCallback callback) {
        return CommonApiHelper.getCommonList(this, appType, appVersion, linkReason, systemType, callback);
    }

    @Override
    public FeedbackApi with(LifeOwner owner) {
        return this;
    }
}
