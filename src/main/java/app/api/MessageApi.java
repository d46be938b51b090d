/*
 * Declares message-center operations: classifying message content, paged message lists, deletion,
 * and push switches and alias. The asynchronous calls report through a ResultCallback and return a
 * LifeTask.
 */
package app.api;

import app.bean.MessageBean2;
import app.callback.ResultCallback;
import com.brivinor.lib.base.life.LifeOwner;

import java.util.List;

public interface MessageApi {
    /**
     * Returns an instance bound to the LifeOwner; MessageApiHelper.withLifecycle calls it on the
     * shared implementation.
     */
    MessageApi with(LifeOwner lifeOwner);


    /**
     * MessageApiHelper.getNotifyType feeds this overload with a bean's msgTypeContent and
     * msgContent, in that order.
     */
    int getNotifyType(String s, String s1);

    int getNotifyType(MessageBean2 trApiRuleItem);

    /**
     * Called the same way by MessageApiHelper.getMessageType.
     */
    int getMessageType(String s, String s1);

    boolean isApiMessage(String messageContent);

    String getAliasType();

    LifeTask getMessageListByType(int type, int page, int pageSize, ResultCallback<List<MessageBean2>> callback);

    LifeTask getMessageListByMsgSrcId(int type, int page, int pageSize, String msgSrcId, ResultCallback<List<MessageBean2>> callback);

    LifeTask deleteMessages(List<String> messageId, ResultCallback<Boolean> callback);

    LifeTask deleteMessagesWithType(int del_all, List<String> msgTypeList, List<String> devIds, ResultCallback<Boolean> callback);

    LifeTask setPushStatus(boolean status, ResultCallback<Boolean> callback);

    LifeTask setPushStatusByType(int type, boolean status, ResultCallback<Boolean> callback);

    LifeTask getPushStatus(ResultCallback<Boolean> callback);

    LifeTask getPushStatusByType(int type, ResultCallback<Boolean> callback);

    void openPush();

    void closePush();

    /** Called once the login screen hands over to the main screen; the message API keeps nothing open there. */
    default void close() {
    }

    LifeTask setPushAlias(String type, String alias, ResultCallback<Boolean> callback);
}
