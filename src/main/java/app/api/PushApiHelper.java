/*
 * Resolves the shared push implementation and provides static wrappers. Unlike the other helpers
 * it has no lifecycle binding, since PushApi declares no with method. getPushApi checks
 * ApiRegistry, then ModuleFactory under Module.PUSH for "PushApiImpl", then a new PushManager,
 * caching the result.
 */
package app.api;

import android.app.Application;

import app.api.impl.PushManager;
import app.bean.MessageBean2;
import app.callback.ResultCallback;
import app.router2.Module;
import app.router2.ModuleFactory;

public final class PushApiHelper {
    /**
     * 初始化Push Sdk
     *
     * @param application Application
     */
    public static void init(PushApi home, Application application) {
        UnimplementedApi.notImplemented();
    }

    /**
     * 初始化分析页面的统计
     */
    public static void initAnalysis(PushApi home) {
    }

    /**
     * 打开推送。
     */
    public static void openPush(PushApi home, String type, String alias, ResultCallback<String> callback) {
        UnimplementedApi.notImplemented();
    }

    /**
     * 关闭推送。
     */
    public static void closePush(PushApi home, String type, String alias, ResultCallback<Boolean> callback) {
        UnimplementedApi.notImplemented();
    }

    /**
     * 判断是否已注册推送。
     */
    public static boolean havePush(PushApi home) {
        // Always false; the home argument is not consulted.
        return false;
    }

    public static void getToken(PushApi home, ResultCallback<String> callback) {
        UnimplementedApi.notImplemented();
    }

    /**
     * 生成message对象。
     */
    public static MessageBean2 getMessage(PushApi home, String message, String pushType) {
        // Builds the bean locally without calling home. message becomes msgContent and pushType
        // becomes msgTypeContent, the same pair MessageApiHelper passes to getMessageType and
        // getNotifyType.
        MessageBean2 bean = new MessageBean2();
        bean.setMsgContent(message);
        bean.setMsgTypeContent(pushType);
        return bean;
    }

    /**
     * 获取PushApi 实例对象
     *
     * @return PushApi 实例对象
     */
    public static PushApi getPushApi() {
        PushApi homeApi = ApiRegistry.getInstance().getPushApi();
        if (homeApi == null) {
            homeApi = (PushApi)
                    ModuleFactory.createInstance(Module.PUSH, "PushApiImpl");
            if (homeApi != null) {
                ApiRegistry.getInstance().setPushApi(homeApi);
            }
        }

        // Fallback when the factory returned null, so the method never returns null.
        if (homeApi == null) {
            homeApi = new PushManager();
            ApiRegistry.getInstance().setPushApi(homeApi);
        }
        return homeApi;
    }

}
