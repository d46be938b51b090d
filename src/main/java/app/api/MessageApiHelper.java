/*
 * Locates the shared message API and offers static wrappers around it. getMessageApi checks
 * ApiRegistry, then asks ModuleFactory under Module.LIB_HOME for "MessageApiImpl", then falls back
 * to a new MessageManager, storing the result for reuse. getInstance and withLifecycle go through
 * getMessageApi. Only getMessageType and getNotifyType with a MessageBean2 call the passed API;
 * the other wrappers answer through UnimplementedApi.
 */
package app.api;

import app.api.impl.MessageManager;
import app.bean.MessageBean2;
import app.callback.ResultCallback;
import app.router2.Module;
import app.router2.ModuleFactory;
import com.brivinor.lib.base.life.LifeOwner;

import java.util.List;

public final class MessageApiHelper {
    /**
     * 是否为api消息
     */
    public static boolean isApiMessage(MessageApi messageApi, String content) {
        // Neither messageApi nor content is read; when UnimplementedApi.notImplemented returns
        // normally, the answer is false.
        UnimplementedApi.notImplemented();
        return false;
    }

    /**
     * 获取可读消息类型
     */
    public static int getMessageTypeUnsupported(
            MessageApi messageApi,
            String province,
            String content
    ) {
        // Returns 0 when UnimplementedApi.notImplemented returns normally; province and content
        // are ignored.
        UnimplementedApi.notImplemented();
        return 0;
    }

    /**
     * 获取可读消息类型
     */
    public static int getMessageType(MessageApi messageApi, MessageBean2 data) {
        // Splits the bean into its type content and message content and passes them to the string
        // overload; a null data throws NullPointerException at the getter call.
        return messageApi.getMessageType(data.getMsgTypeContent(), data.getMsgContent());
    }

    /**
     * 获取消息类型
     */
    public static int getNotifyTypeUnsupported(
            MessageApi messageApi,
            String msgTypeContent,
            String msgContent
    ) {
        UnimplementedApi.notImplemented();
        return 0;
    }

    /**
     * 获取消息类型
     */
    public static int getNotifyType(MessageApi messageApi, MessageBean2 data) {
        // Uses the two-string getNotifyType overload rather than the interface's MessageBean2
        // overload, passing msgTypeContent first and msgContent second.
        return messageApi.getNotifyType(data.getMsgTypeContent(), data.getMsgContent());
    }

    /**
     * 删除消息
     *
     * @param messageIds 消息id列表
     * @param callback   结果回调
     * @return 响应实体
     */
    public static LifeTask deleteMessages(
            MessageApi messageApi,
            List messageIds,
            ResultCallback<Boolean> callback
    ) {
        // Result comes only from UnimplementedApi.notImplementedWithCallback(callback); messageApi
        // and messageIds are not read, and the other LifeTask wrappers in this class work the same
        // way.
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * 删除消息
     *
     * @param msgTypeList 消息类型列表
     * @param deviceIds   设备ID
     * @param callback    结果回调
     * @return 响应实体
     */
    public static LifeTask deleteMessagesWithType(
            MessageApi messageApi,
            int delAll,
            List msgTypeList,
            List deviceIds,
            ResultCallback<Boolean> callback
    ) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * 获取消息推送
     */
    public static LifeTask getPushStatusUnsupported(MessageApi messageApi, ResultCallback<Boolean> callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * 查询消息推送
     */
    public static LifeTask getPushStatusByType(MessageApi messageApi, int messageType, ResultCallback<Boolean> callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * Neither this nor closePushUnsupported forwards to messageApi.openPush or closePush.
     */
    public static void openPush(MessageApi messageApi) {
        UnimplementedApi.notImplemented();
    }

    /**
     * 关闭推送。
     */
    public static void closePushUnsupported(
            MessageApi messageApi) {
        UnimplementedApi.notImplemented();
    }

    /**
     * 设置推送状态。
     */
    public static LifeTask setPushStatus(
            MessageApi messageApi,
            boolean closeAll,
            ResultCallback<Boolean> callback
    ) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * 按类型设置推送状态
     */
    public static LifeTask setPushStatusByType(
            MessageApi messageApi,
            int type,
            boolean status,
            ResultCallback<Boolean> callback
    ) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask setPushAlias(
            MessageApi messageApi,
            String messageId,
            String content,
            ResultCallback<Boolean> callback
    ) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * 获取消息列表
     *
     * @param page     页码
     * @param pageSize 每页项目数量
     * @param callback 结果回调
     * @return 响应实体
     */
    public static LifeTask getMessageListByType(
            MessageApi messageApi,
            int type,
            int page,
            int pageSize,
            ResultCallback<List<MessageBean2>> callback
    ) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * 获取消息列表
     *
     * @param page     页码
     * @param pageSize 每页项目数量
     * @param callback 结果回调
     * @return 响应实体
     */
    public static LifeTask getMessageListByMsgSrcId(
            MessageApi messageApi,
            int type,
            int page,
            int pageSize,
            String msgSrcId,
            ResultCallback<List<MessageBean2>> callback
    ) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * Same as getMessageApi().
     */
    public static MessageApi getInstance() {
        return getMessageApi();
    }

    public static MessageApi getMessageApi() {
        MessageApi messageApi = ApiRegistry.getInstance().getMessageApi();
        // An empty registry slot triggers the factory lookup; the cast throws ClassCastException
        // if the created object is not a MessageApi.
        if (messageApi == null) {
            messageApi = (MessageApi)
                    ModuleFactory.createInstance(Module.LIB_HOME, "MessageApiImpl");
            if (messageApi != null) {
                ApiRegistry.getInstance().setMessageApi(messageApi);
            }
        }

        // Fallback when the factory returned null, so callers never receive null.
        if (messageApi == null) {
            messageApi = new MessageManager();
            ApiRegistry.getInstance().setMessageApi(messageApi);
        }
        return messageApi;
    }

    /**
     * 生命周期环境
     */
    public static MessageApi withLifecycle(LifeOwner owner) {
        // Resolves through getMessageApi on each call, so binding always starts from the cached
        // registry instance.
        return getMessageApi().with(owner);
    }
}
