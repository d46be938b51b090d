/*
 * Lazily created singleton that gives the third-login package an AppHost and Logger2 identity: it
 * supplies the application context through AppContextUtil and forwards logs to ApiLogger.
 * LoginBuilder reaches it through getFactory.
 */
package com.brivinor.lib.third_login.api;

import android.content.Context;

import app.api.ApiLogger;
import app.api.Logger2;
import app.core.AppContextUtil;
import app.core.AppHost;

class ThirdLoginContext implements AppHost, Logger2 {
    private static volatile ThirdLoginContext instance;

    /**
     * Double-checked locking on the volatile instance, so only one instance is ever published.
     */
    static ThirdLoginContext getInstance() {
        if (instance == null)
            synchronized (ThirdLoginContext.class) {
                if(instance == null)
                    instance = new ThirdLoginContext();
            }
        return instance;
    }

    private ThirdLoginContext() {
    }

    @Override
    public void errLog(String msg, String url,  String body) {
        ApiLogger.logError(this, msg, url, body);
    }

    @Override
    public Context getAppContext() {
        return AppContextUtil.getAppContext(this);
    }

    @Override
    public String getTag() {
        // Same text as ThirdLoginApiImpl.TAG, so logs from both classes share one tag.
        return "ThirdLogin==>------>";
    }

    @Override
    public void logE(Object... msg) {
        ApiLogger.logVerbose(this, msg);
    }

    @Override
    public void logI(String msg) {
        ApiLogger.logWarning(this, msg);
    }

    @Override
    public void logI(Object... msg) {
        ApiLogger.logDebug(this, msg);
    }
}
