/*
 * Resolves the shared API and adds static helpers that fill in request arguments. getLiviroboApi
 * checks ApiRegistry, then asks ModuleFactory under Module.LIB_HOME for "LiviroboApiImpl", then
 * falls back to a new AppServiceManager, caching the result. with and withLifecycle bind that
 * instance to a LifeOwner. resolveLanguage derives a tag from the device locale once and keeps it
 * in UserSession.
 */
package app.api;

import app.api.impl.AppServiceManager;
import app.callback.ResultCallback;
import app.core2.AppContext;
import app.router2.Module;
import app.router2.ModuleFactory;
import app.session3.UserSession;
import app.util.AppVersionReader;
import com.brivinor.lib.base.life.LifeOwner;
import com.brivinor.lib.livi.base.entity.keep.LiviroboVersionBean;
import com.brivinor.lib.livi.base.entity.keep.PidsBean;
import com.brivinor.lib.livi.base.entity.keep.QuestionBean;
import com.brivinor.lib.livi.base.entity.keep.QuestionListBean;

public final class LiviroboApiHelper {

    /**
     * 获取实例
     *
     * @return LiviroboApi 实例对象
     */
    public static LiviroboApi getLiviroboApi() {
        LiviroboApi liviroboApi = ApiRegistry.getInstance().getLiviroboApi();
        if (liviroboApi == null) {
            liviroboApi = (LiviroboApi)
                    ModuleFactory.createInstance(Module.LIB_HOME, "LiviroboApiImpl");
            if (liviroboApi != null) {
                ApiRegistry.getInstance().setLiviroboApi(liviroboApi);
            }
        }

        // Only reached when both registry and factory produced nothing, so the method never
        // returns null and later calls skip the factory.
        if (liviroboApi == null) {
            liviroboApi = new AppServiceManager();
            ApiRegistry.getInstance().setLiviroboApi(liviroboApi);
        }
        return liviroboApi;
    }

    /**
     * 生命周期环境
     */
    public static LiviroboApi withLifecycle(LifeOwner owner) {
        return getLiviroboApi().with(owner);
    }

    /**
     * Same as withLifecycle(owner).
     */
    public static LiviroboApi with(LifeOwner owner) {
        return withLifecycle(owner);
    }

    /**
     * 获取语言
     *
     * @return 语言字符串
     */
    public static String resolveLanguage(LiviroboApi api) {
        // A tag already held by UserSession is returned unchanged, so the locale is read only
        // while the session has none; the api argument is not used.
        String TAG_SESSION = UserSession.getInstance().getSessionTag();
        if (null == TAG_SESSION) {
            String locale = AppContext.getLocaleOrSystem().toString();
            if (null != locale) {
                locale = locale.toLowerCase();
                // Checks run in order and use contains, so "en" anywhere in the lowered string
                // wins first. Example: "en_US" becomes "en_us" and maps to "en-us"; "zh_TW" maps
                // to "zh-tw"; "zh_CN" fails the traditional checks and maps to "zh-cn".
                if (locale.contains("en")) {
                    TAG_SESSION = "en-us";
                } else if (locale.startsWith("zh_tw") || locale.startsWith("zh_hk") ||
                        locale.startsWith("zh_mo") || locale.equals("zh_cn_#hant")) {
                    TAG_SESSION = "zh-tw";
                } else if (locale.contains("zh_")) {
                    TAG_SESSION = "zh-cn";
                } else if (locale.contains("tr_")) {
                    TAG_SESSION = "tr-tr";
                } else if (locale.contains("ko_")) {
                    TAG_SESSION = "ko-kr";
                }
            }
            // A locale matching no branch, e.g. "fr_FR", defaults to "en-us"; the default is
            // stored too, so later calls keep returning it even if the device locale changes.
            if (null == TAG_SESSION)
                TAG_SESSION = "en-us";
            UserSession.getInstance().setSessionTag(TAG_SESSION);
            return TAG_SESSION;
        }
        return TAG_SESSION;
    }

    /**
     * 获取问题列表
     *
     * @param type     类型
     * @param page     页码
     * @param size     每页大小
     * @param callback 结果回调
     */
    @Deprecated
    public static LifeTask getQuestionListCurrentLanguage(
            LiviroboApi api,
            String type,
            int page,
            int size,
            ResultCallback<QuestionListBean> callback
    ) {
        // Takes the language from the api's own getLanguage, not from resolveLanguage.
        return api.getQuestionList(api.getLanguage(), type, page, size, callback);
    }

    @Deprecated
    public static LifeTask getQuestionListUnavailable(
            LiviroboApi api,
            String language,
            String type,
            int page,
            int size,
            ResultCallback<QuestionListBean> callback
    ) {
        // Result comes only from UnimplementedApi.notImplementedWithCallback(callback); api and
        // the other arguments are not read, and the later wrappers calling it work the same way.
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    @Deprecated
    public static LifeTask getQuestionListUnsupported(
            LiviroboApi api,
            String type,
            int page,
            ResultCallback<QuestionListBean> callback
    ) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * 获取问题内容
     *
     * @param questionId 问题id
     * @param callback   结果回调
     * @return 问题内容实体
     */
    @Deprecated
    public static LifeTask getQuestionContentCurrentLanguage(
            LiviroboApi api,
            int questionId,
            ResultCallback<QuestionBean> callback
    ) {
        return api.getQuestionContent(api.getLanguage(), questionId, callback);
    }

    public static LifeTask addSpecialLogWithPackage(
            LiviroboApi api,
            String log,
            ResultCallback<Boolean> callback
    ) {
        // Supplies the application's package name and, via AppVersionReader, its version name to
        // the four-argument addSpecialLog.
        return api.addSpecialLog(
                log,
                AppContext.getApplication().getPackageName(),
                AppVersionReader.getVersionName(AppContext.getApplication()),
                callback
        );
    }

    /**
     * 获取包名对应的pid
     *
     * @param callback 结果回调
     * @return 响应实体
     */
    public static LifeTask getPidsUnsupported(
            LiviroboApi liviroboApi,
            int pidType,
            ResultCallback<PidsBean> callback
    ) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * 收集app log调用
     *
     * @param log            log json日志
     * @param packageName    包名
     * @param versionName    app版本号
     * @param resultCallback 结果回调
     * @return 响应实体
     */
    public static LifeTask requestWithStrings(
            LiviroboApi api,
            String log,
            String packageName,
            String versionName,
            ResultCallback<Boolean> resultCallback
    ) {
        return UnimplementedApi.notImplementedWithCallback(resultCallback);
    }

    /**
     * 获取最新版本信息
     *
     * @param wantSDK  是否需要SDK版本信息
     * @param language 语言
     * @param callback 结果回调
     * @return 响应实体
     */
    public static LifeTask getNewVersionUnsupported(
            LiviroboApi api,
            boolean wantSDK,
            String language,
            ResultCallback<LiviroboVersionBean> callback
    ) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }
}
