package app.api.impl;

import com.brivinor.lib.base.life.LifeOwner;

import api.AppServiceApi;
import api.AppServiceApiHelper;
import app.api.LifeTask;
import app.callback.ResultCallback;

/**
 * 信息 manager
 */

public class AppServiceManager implements AppServiceApi {
    /**
     * Resolved on every call. Nothing is cached here, so a changed language shows up at once.
     */
    @Override
    public String getLanguage() {
        return AppServiceApiHelper.resolveLanguage(this);
    }

    @Override
    public LifeTask getPids(int productType, ResultCallback callback) {
        return AppServiceApiHelper.getPidsUnsupported(this, productType, callback);
    }

    /**
     * This overload takes appType and languageName explicitly. The single-label overload below
     * passes only the label and this instance.
     */
    @Override
    public LifeTask addSpecialLog(String appType, String languageName, String logLabel, ResultCallback callback) {
        return AppServiceApiHelper.requestWithStrings(this, appType, languageName, logLabel, callback);
    }

    @Override
    public LifeTask getNewVersion(boolean currentCheckLoading, String appType, ResultCallback callback) {
        return AppServiceApiHelper.getNewVersionUnsupported(this, currentCheckLoading, appType, callback);
    }

    @Override
    public LifeTask addSpecialLog(String logLabel, ResultCallback callback) {
        return AppServiceApiHelper.addSpecialLogWithPackage(this, logLabel, callback);
    }

    /**
     * page and size are forwarded unchecked, so zero or negative values reach the helper.
     */
    @Override
    public LifeTask getQuestionList(String appType, String languageName, int page, int size, ResultCallback callback) {
        return AppServiceApiHelper.getQuestionListUnavailable(this, appType, languageName, page, size, callback);
    }

    @Override
    public LifeTask getQuestionContent(String appType, int page, ResultCallback callback) {
        return AppServiceApiHelper.getQuestionListUnsupported(this, appType, page, callback);
    }

    /**
     * Does nothing.
     */
    @Override
    public void checkPids() {

    }

    /**
     * The owner is ignored and the same shared instance is returned.
     */
    @Override
    public AppServiceApi with(LifeOwner owner) {
        return this;
    }
}
