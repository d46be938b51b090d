/*
 * Handles push aliases, push switches, message lists and message deletion. Each call is forwarded,
 * with this instance first, to a static MessageApiHelper method, and its result is returned
 * unchanged. getAliasType returns null and with returns this, neither using the helper. No state
 * is kept, so calls may come in any order.
 */
package app.api.impl;

import java.util.List;

import com.brivinor.lib.base.life.LifeOwner;

import app.api.LifeTask;
import app.api.MessageApi;
import app.api.MessageApiHelper;
import app.bean.MessageBean2;
import app.callback.ResultCallback;

/**
 * 消息 manager
 */

public class MessageManager implements MessageApi {
    @Override
    public LifeTask setPushAlias(String roHomeKvData, String roPushAlias, ResultCallback callback) {
        return MessageApiHelper.setPushAlias(this, roHomeKvData, roPushAlias, callback);
    }

    @Override
    public LifeTask setPushStatus(boolean isOpen, ResultCallback callback) {
        return MessageApiHelper.setPushStatus(this, isOpen, callback);
    }

    @Override
    public LifeTask deleteMessages(List messages, ResultCallback callback) {
        return MessageApiHelper.deleteMessages(this, messages, callback);
    }

    @Override
    public LifeTask getMessageListByType(int type, int page, int count, ResultCallback callback) {
        return MessageApiHelper.getMessageListByType(this, type, page, count, callback);
    }

    @Override
    public LifeTask setPushStatusByType(int type, boolean isOpen, ResultCallback callback) {
        return MessageApiHelper.setPushStatusByType(this, type, isOpen, callback);
    }

    /**
     * getMessageType forwards to getNotifyTypeUnsupported, and getNotifyType(String, String) below
     * forwards to getMessageTypeUnsupported. The int comes straight from the helper.
     */
    @Override
    public int getMessageType(String homeIds, String appDeviceId) {
        return MessageApiHelper.getNotifyTypeUnsupported(this, homeIds, appDeviceId);
    }

    @Override
    public int getNotifyType(String notifyName, String homeIds) {
        return MessageApiHelper.getMessageTypeUnsupported(this, notifyName, homeIds);
    }

    /**
     * The MessageBean2 overload reaches getNotifyType, which is a different helper from the one
     * the String overload uses.
     */
    @Override
    public int getNotifyType(MessageBean2 message) {
        return MessageApiHelper.getNotifyType(this, message);
    }

    @Override
    public boolean isApiMessage(String messageId) {
        return MessageApiHelper.isApiMessage(this, messageId);
    }

    /**
     * Returns null, so callers must handle a missing alias type.
     */
    @Override
    public String getAliasType() {
        return null;
    }

    /**
     * Forwards to getPushStatusUnsupported, whereas getPushStatusByType below reaches a helper
     * without that suffix.
     */
    @Override
    public LifeTask getPushStatus(ResultCallback callback) {
        return MessageApiHelper.getPushStatusUnsupported(this, callback);
    }

    /**
     * batch, messages and typeArray go to deleteMessagesWithType unchanged. The raw Lists are not
     * checked here.
     */
    @Override
    public LifeTask deleteMessagesWithType(int batch, List messages, List typeArray, ResultCallback callback) {
        return MessageApiHelper.deleteMessagesWithType(this, batch, messages, typeArray, callback);
    }

    @Override
    public LifeTask getMessageListByMsgSrcId(int type, int page, int size, String requestId, ResultCallback callback) {
        return MessageApiHelper.getMessageListByMsgSrcId(this, type, page, size, requestId, callback);
    }

    /**
     * closePush calls closePushUnsupported, while openPush calls openPush. Both return nothing and
     * take no callback.
     */
    @Override
    public void closePush() {
        MessageApiHelper.closePushUnsupported(this);
    }

    @Override
    public LifeTask getPushStatusByType(int type, ResultCallback callback) {
        return MessageApiHelper.getPushStatusByType(this, type, callback);
    }

    @Override
    public void openPush() {
        MessageApiHelper.openPush(this);
    }

    @Override
    public MessageApi with(LifeOwner owner) {
        return this;
    }
}
