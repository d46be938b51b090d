/*
 * Implements the message API as a thin front over MessageApiImpl. Each request method asks the
 * impl for a LifeTask bound to the current page and callback, labels it, and lets
 * MessageRunFactory fill in the work for that request and its arguments. It then hands the task to
 * the impl to run and returns it. The impl must be set through setImpl before any request, and
 * with() should be called first so that tasks carry the page held in lifePage. The two push-status
 * getters can answer from ModeStatus without making a task, and openPush and closePush keep the
 * push alias in UserSession in step with the push service.
 */
package com.brivinor.lib.ty.smart.api.message;

import android.text.TextUtils;

import app.api.LifeTask;
import app.api.MessageApi;
import app.api.MessageApiHelper;
import app.api.PushApiHelper;
import app.bean.MessageBean2;
import app.callback.ResultCallback;
import app.log.Logger2;
import app.session3.ModeStatus;
import app.session3.UserSession;

import com.brivinor.lib.base.life.LifeOwner;
import com.brivinor.lib.livi.base.entity.keep.UserBean;

import java.util.List;

public class MessageApiBuilder implements MessageApi {
    private MessageApiImpl impl;

    /**
     * Package-private. MessageApiImpl.with creates one of these per page and wires it to itself
     * through setImpl.
     */
    MessageApiBuilder() {
    }

    public void setImpl(MessageApiImpl impl) {
        this.impl = impl;
    }

    public MessageApiImpl getImpl() {
        return impl;
    }


    private MessageRunFactory getFactory() {
        return MessageRunFactory.getInstance();
    }


    /**
     * The page that tasks are tied to. It is null until with() runs and is passed to createLifeRun
     * as it stands.
     */
    private LifeOwner lifePage;


    @Override
    public LifeTask getPushStatus(ResultCallback<Boolean> callback) {
        // When a cached value exists, the callback fires at once on the calling thread with code 0
        // and no tips. Null is then returned instead of a task, so callers must allow for a null
        // LifeTask.
        Boolean statusFive = ModeStatus.getInstance().getModeFiveEnabled();
        if (statusFive != null) {
            callback.onResult(0, null, statusFive);
            return null;
        }
        LifeTask lifeTask = getImpl().createLifeRun(lifePage, callback);
        lifeTask.setTag("获取消息推送状态");
        getFactory().setGetPushStatusRun(lifeTask);
        getImpl().execute(lifeTask);
        return lifeTask;
    }

    @Override
    public LifeTask getPushStatusByType(int msgType, ResultCallback<Boolean> callback) {
        // Same shortcut as getPushStatus, but the cached value is looked up per message type.
        Boolean status = ModeStatus.getInstance().getModeEnabled(msgType);
        if (status != null) {
            callback.onResult(0, null, status);
            return null;
        }
        LifeTask lifeTask = getImpl().createLifeRun(lifePage, callback);
        lifeTask.setTag("获取消息推送状态ByType");
        getFactory().setGetPushStatusByTypeRun(msgType, lifeTask);
        getImpl().execute(lifeTask);
        return lifeTask;
    }

    @Override
    public LifeTask setPushStatus(boolean status, ResultCallback<Boolean> callback) {
        LifeTask lifeTask = getImpl().createLifeRun(lifePage, callback);
        lifeTask.setTag("开启或者关闭APP消息推送");
        getFactory().setSetPushStatusRun(status, lifeTask);
        getImpl().execute(lifeTask);
        return lifeTask;
    }

    @Override
    public LifeTask setPushStatusByType(int msgType, boolean status, ResultCallback<Boolean> callback) {
        LifeTask lifeTask = getImpl().createLifeRun(lifePage, callback);
        lifeTask.setTag("根据消息类型设置消息的开关状态");
        getFactory().setSetPushStatusByTypeRun(msgType, status, lifeTask);
        getImpl().execute(lifeTask);
        return lifeTask;
    }

    @Override
    public LifeTask deleteMessages(List<String> msgIds, ResultCallback<Boolean> callback) {
        LifeTask lifeTask = getImpl().createLifeRun(lifePage, callback);
        lifeTask.setTag("批量删除消息");
        getFactory().setDeleteMessagesRun(msgIds, lifeTask);
        getImpl().execute(lifeTask);
        return lifeTask;
    }

    @Override
    public LifeTask deleteMessagesWithType(int messageType, List<String> deleteIds, List<String> homeIds, ResultCallback<Boolean> result) {
        LifeTask lifeTask = getImpl().createLifeRun(lifePage, result);
        lifeTask.setTag("批量删除特定类型的消息");
        getFactory().setDeleteMessagesWithTypeRun(messageType, deleteIds, homeIds, lifeTask);
        getImpl().execute(lifeTask);
        return lifeTask;
    }

    @Override
    public LifeTask setPushAlias(String alias, String aliasType, ResultCallback<Boolean> callback2) {
        // Wraps the caller's callback so that each result is logged under the impl's TAG before
        // being passed on unchanged. callback2 must be non-null by the time a result arrives.
        ResultCallback<Boolean> callback = (code, tips, obj) -> {
            Logger2.logInfoTagged(MessageApiImpl.TAG, "setPushAlias code:", code, ", tips:", tips, ", obj:", obj);
            callback2.onResult(code, tips, obj);
        };
        LifeTask lifeTask = getImpl().createLifeRun(lifePage, callback);
        lifeTask.setTag("设置用户推送信息");
        getFactory().setSetPushAliasRun(alias, aliasType, lifeTask);
        getImpl().execute(lifeTask);
        return lifeTask;
    }

    public LifeTask getMessageList(int offset, int limit, ResultCallback<List<MessageBean2>> callback) {
        LifeTask lifeTask = getImpl().createLifeRun(lifePage, callback);
        lifeTask.setTag("获取消息列表");
        getFactory().setGetMessageListRun(offset, limit, lifeTask);
        getImpl().execute(lifeTask);
        return lifeTask;
    }

    @Override
    public LifeTask getMessageListByMsgSrcId(int offset, int limit, int msgType, String msgSrcId, ResultCallback<List<MessageBean2>> callback) {
        LifeTask lifeTask = getImpl().createLifeRun(lifePage, callback);
        lifeTask.setTag("根据消息 msgSrcId 分页查询消息");
        getFactory().setGetMessageListByMsgSrcIdRun(offset, limit, msgType, msgSrcId, lifeTask);
        getImpl().execute(lifeTask);
        return lifeTask;
    }

    /**
     * Overload without paging arguments; the factory run is built with no offset or limit.
     */
    public LifeTask getMessageList(ResultCallback<List<MessageBean2>> callback) {
        LifeTask lifeTask = getImpl().createLifeRun(lifePage, callback);
        lifeTask.setTag("获取消息列表");
        getFactory().setGetMessageListRun(lifeTask);
        getImpl().execute(lifeTask);
        return lifeTask;
    }

    @Override
    public LifeTask getMessageListByType(int offset, int limit, int msgType, ResultCallback<List<MessageBean2>> callback) {
        LifeTask lifeTask = getImpl().createLifeRun(lifePage, callback);
        lifeTask.setTag("根据类型获取消息列表");
        getFactory().setGetMessageListByTypeRun(offset, limit, msgType, lifeTask);
        getImpl().execute(lifeTask);
        return lifeTask;
    }

    @Override
    public int getMessageType(String contentTy, String srcId) {
        return getImpl().getMessageType(contentTy, srcId);
    }

    public int getMessageType(MessageBean2 messageBean) {
        return MessageApiHelper.getMessageType(this, messageBean);
    }

    @Override
    public int getNotifyType(String msgSrcId, String msgType) {
        // Builder instances answer this through MessageApiHelper. MessageApiImpl overrides it to
        // use MessageType directly.
        return MessageApiHelper.getNotifyTypeUnsupported(this, msgSrcId, msgType);
    }

    @Override
    public int getNotifyType(MessageBean2 messageBean) {
        return MessageApiHelper.getNotifyType(this, messageBean);
    }

    @Override
    public boolean isApiMessage(String url) {
        return getImpl().isApiMessage(url);
    }


    @Override
    public void closePush() {
        // The stored alias is cleared before the call, but closePush still receives the previous
        // value, which may be null or empty.
        String alias = UserSession.getInstance().getPushAlias();
        if (!TextUtils.isEmpty(alias)) {
            UserSession.getInstance().setPushAlias(null);
        }
        PushApiHelper.getPushApi().closePush(alias, getAliasType(), null);
    }

    @Override
    public void openPush() {
        String alias = UserSession.getInstance().getPushAlias();
        // An alias that is already stored makes openPush return without contacting the push
        // service again. Only closePush clears it.
        if (!TextUtils.isEmpty(alias)) {
            return;
        }
        UserBean user = UserSession.getInstance().getUser();
        // Without a signed-in user there is no uid to use as the alias, so nothing is stored or
        // opened.
        if (user == null)
            return;
        alias = user.getUid();
        // The alias is stored before openPush is called, so any repeated openPush returns early at
        // the check above.
        UserSession.getInstance().setPushAlias(alias);

        PushApiHelper.getPushApi().openPush(alias, getAliasType(), null);
    }

    @Override
    public String getAliasType() {
        // The same alias type is sent by both openPush and closePush.
        return "TUYA_SMART";
    }

    @Override
    public MessageApi with(LifeOwner lifePage) {
        // The owner must be non-null because createHandler is called on it. Each call replaces the
        // page used by later tasks and returns this builder for chaining.
        this.lifePage = lifePage;
        lifePage.createHandler();
        return this;
    }

    /**
     * Returns the impl as a plain MessageApi; this is null if setImpl has not been called.
     */
    public MessageApi getImpl_2() {
        return getImpl();
    }
}
