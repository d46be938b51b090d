/*
 * Declares push-service operations: SDK initialisation with the Application, opening and closing
 * push by type and alias, token retrieval, and building a MessageBean2 from a raw push payload.
 */
package app.api;

import android.app.Application;

import app.bean.MessageBean2;
import app.callback.ResultCallback;

public interface PushApi {


    /**
     * 初始化Push Sdk
     *
     * @param application Application
     */
    void init(Application application);

    /**
     * 初始化分析页面的统计
     */
    void initAnalysis();

    /**
     * 打开推送。
     */
    void openPush(String type, String alias, ResultCallback<String> callback);

    /**
     * 关闭推送。
     */
    void closePush(String type, String alias, ResultCallback<Boolean> callback);

    /**
     * 判断是否已注册推送。
     */
    boolean havePush();

    /**
     * Returns nothing directly; the token string arrives through the callback.
     */
    void getToken(ResultCallback<String> callback);

    /**
     * 生成message对象。
     */
     MessageBean2 getMessage(String message, String pushType);
}
