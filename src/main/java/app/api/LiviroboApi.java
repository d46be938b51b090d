package app.api;

import com.brivinor.lib.livi.base.entity.keep.LiviroboVersionBean;
import com.brivinor.lib.livi.base.entity.keep.PidsBean;
import com.brivinor.lib.livi.base.entity.keep.QuestionBean;
import com.brivinor.lib.livi.base.entity.keep.QuestionListBean;
import app.callback.ResultCallback;
import com.brivinor.lib.base.life.LifeOwner;

/**
 * Livirobo service contract. Asynchronous calls report through a ResultCallback and return a
 * LifeTask handle. with(LifeOwner) yields an instance tied to that owner's lifecycle.
 * addSpecialLog has two overloads: the four-argument form takes package and version name
 * explicitly, and LiviroboApiHelper.addSpecialLogWithPackage fills them from the running
 * application. The language passed to the deprecated question calls is a tag such as "en-us" or
 * "zh-tw".
 */
public interface LiviroboApi {

    /**
     * 获取LiviroboApi 实例对象
     *
     * @param lifeOwner 生命周期实例
     * @return LiviroboApi 实例对象
     */
    LiviroboApi with(LifeOwner lifeOwner);

    /**
     * The shared instance bound to the owner; same as LiviroboApiHelper.withLifecycle(owner).
     */
    static LiviroboApi newTaskIfAlive(LifeOwner lifeOwner) {
        return LiviroboApiHelper.withLifecycle(lifeOwner);
    }

    /**
     * 获取language
     *
     * @return 语言的字符串
     */
    String getLanguage();

    /**
     * 获取问题列表
     *
     * @param language 语言
     * @param type     类型
     * @param page     页码
     * @param size     每页大小
     * @param callback 结果回调
     */
    @Deprecated
    LifeTask getQuestionList(String language
            , String type
            , int page
            , int size
            , ResultCallback<QuestionListBean> callback);

    /**
     * 获取问题内容
     *
     * @param language   语言
     * @param questionId 问题id
     * @param callback   结果回调
     * @return 问题内容实体
     */
    @Deprecated
    LifeTask getQuestionContent(String language
            , int questionId
            , ResultCallback<QuestionBean> callback);

    /**
     * 收集app log调用
     *
     * @param log         log json日志
     * @param packageName 包名
     * @param versionName app版本号
     * @param callback    结果回调
     * @return 响应实体
     */
    LifeTask addSpecialLog(String log
            , String packageName
            , String versionName
            , ResultCallback<Boolean> callback);

    /**
     * 收集app log调用
     *
     * @param log      log json日志
     * @param callback 结果回调
     * @return 响应实体
     */
    LifeTask addSpecialLog(String log
            , ResultCallback<Boolean> callback);

    /**
     * 获取包名对应的pid
     */
    void checkPids();

    /**
     * 获取包名对应的pid
     *
     * @param pidType  pid类型
     * @param callback 结果回调
     * @return 响应实体
     */
    LifeTask getPids(int pidType
            , ResultCallback<PidsBean> callback);

    /**
     * 获取最新版本信息
     *
     * @param wantSDK  是否需要SDK版本信息
     * @param language 语言
     * @param callback 结果回调
     * @return 响应实体
     */
    LifeTask getNewVersion(boolean wantSDK
            , String language
            , ResultCallback<LiviroboVersionBean> callback);

}
