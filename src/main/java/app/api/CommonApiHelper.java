/*
 * Obtains the feedback API and exposes static wrappers for it. getCommonApi first tries the
 * registry slot, then ModuleFactory under Module.LIB_HOME with "CommonApiImpl", then a new
 * FeedbackManager, caching what it finds; withLifecycle binds that result to a LifeOwner.
 */
package app.api;

import com.brivinor.lib.livi.base.entity.keep.TyFeedbackListBean;

import app.api.impl.FeedbackManager;
import app.bean.FeedbackMsgBean2;
import app.callback.ResultCallback;
import app.router2.Module;
import app.router2.ModuleFactory;
import com.brivinor.lib.base.life.LifeOwner;

public final class CommonApiHelper {
    public static LifeTask getCommonList(
            FeedbackApi feedbackApi,
            String title,
            int total,
            int position,
            int totalPage,
            ResultCallback<TyFeedbackListBean> callback
    ) {
        // The result is whatever UnimplementedApi.notImplementedWithCallback returns for the
        // callback; feedbackApi and the other arguments are not read, and the three wrappers below
        // follow the same pattern.
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask getCommonStatus(
            FeedbackApi feedbackApi,
            ResultCallback callback
    ) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask sendCommonRequest(
            FeedbackApi feedbackApi,
            String addr,
            String account,
            String pass,
            int offset,
            ResultCallback<FeedbackMsgBean2> callback
    ) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask getCommonConfig(FeedbackApi feedbackApi, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static FeedbackApi getCommonApi() {
        FeedbackApi commonApi = ApiRegistry.getInstance().getFeedbackApi();
        if (commonApi == null) {
            // The cast throws ClassCastException if the factory returns an object that is not a
            // FeedbackApi; a null result falls through to the fallback.
            commonApi = (FeedbackApi)
                    ModuleFactory.createInstance(Module.LIB_HOME, "CommonApiImpl");
            if (commonApi != null) {
                ApiRegistry.getInstance().setFeedbackApi(commonApi);
            }
        }

        // Reached when the slot was empty and the factory gave nothing, so the method never
        // returns null.
        if (commonApi == null) {
            commonApi = new FeedbackManager();
            ApiRegistry.getInstance().setFeedbackApi(commonApi);
        }
        return commonApi;
    }

    public static FeedbackApi withLifecycle(LifeOwner lifeOwner) {
        return getCommonApi().with(lifeOwner);
    }
}
