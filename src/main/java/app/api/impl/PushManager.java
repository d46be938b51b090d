/*
 * Wraps push setup and control: init with the Application, analysis setup, token fetch, open and
 * close, and turning content into a MessageBean2. Each step calls the PushApiHelper method of the
 * same name with this instance first. Results come back from the helper or through the given
 * callback, and nothing is stored here.
 */
package app.api.impl;

import android.app.Application;

import app.api.PushApi;
import app.api.PushApiHelper;
import app.bean.MessageBean2;
import app.callback.ResultCallback;

/**
 * 推送 manager
 */

public class PushManager implements PushApi {
    @Override
    public void initAnalysis() {
        PushApiHelper.initAnalysis(this);
    }

    @Override
    public boolean havePush() {
        return PushApiHelper.havePush(this);
    }

    @Override
    public void closePush(String content, String value, ResultCallback callback) {
        PushApiHelper.closePush(this, content, value, callback);
    }

    @Override
    public void init(Application application) {
        PushApiHelper.init(this, application);
    }

    @Override
    public void openPush(String content, String value, ResultCallback callback) {
        PushApiHelper.openPush(this, content, value, callback);
    }

    @Override
    public MessageBean2 getMessage(String content, String appDeviceId) {
        return PushApiHelper.getMessage(this, content, appDeviceId);
    }

    @Override
    public void getToken(ResultCallback callback) {
        PushApiHelper.getToken(this, callback);
    }
}
