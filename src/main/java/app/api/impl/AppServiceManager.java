/*
 * Serves app-level information such as the language, product ids, special logs, version checks and
 * help questions. Each call is forwarded, with this instance as the first argument, to a static
 * LiviroboApiHelper method. Nothing is stored between calls, so the methods can be called in any
 * order.
 */
package app.api.impl;

import com.brivinor.lib.base.life.LifeOwner;

import app.api.LiviroboApi;
import app.api.LiviroboApiHelper;
import app.api.LifeTask;
import app.callback.ResultCallback;

/**
 * 信息 manager
 */

public class AppServiceManager implements LiviroboApi {
    @Override
    public String getLanguage() {
        return LiviroboApiHelper.resolveLanguage(this);
    }

    /**
     * Returns whatever task getPidsUnsupported gives back. The callback is handed on to it and is
     * not called here.
     */
    @Override
    public LifeTask getPids(int productType, ResultCallback callback) {
        return LiviroboApiHelper.getPidsUnsupported(this, productType, callback);
    }

    @Override
    public LifeTask addSpecialLog(String appType, String languageName, String logLabel, ResultCallback callback) {
        return LiviroboApiHelper.requestWithStrings(this, appType, languageName, logLabel, callback);
    }

    @Override
    public LifeTask getNewVersion(boolean currentCheckLoading, String appType, ResultCallback callback) {
        return LiviroboApiHelper.getNewVersionUnsupported(this, currentCheckLoading, appType, callback);
    }

    @Override
    public LifeTask addSpecialLog(String logLabel, ResultCallback callback) {
        return LiviroboApiHelper.addSpecialLogWithPackage(this, logLabel, callback);
    }

    @Override
    public LifeTask getQuestionList(String appType, String languageName, int page, int size, ResultCallback callback) {
        return LiviroboApiHelper.getQuestionListUnavailable(this, appType, languageName, page, size, callback);
    }

    @Override
    public LifeTask getQuestionContent(String appType, int page, ResultCallback callback) {
        return LiviroboApiHelper.getQuestionListUnsupported(this, appType, page, callback);
    }

    /**
     * Empty body, so calling it has no effect here.
     */
    @Override
    public void checkPids() {

    }

    /**
     * The owner is ignored and this same instance is returned, so callers that chain with(owner)
     * reach the same stateless object.
     */
    @Override
    public LiviroboApi with(LifeOwner owner) {
        return this;
    }
}
