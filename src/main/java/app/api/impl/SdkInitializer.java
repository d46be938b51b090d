/*
 * Starts the UI layer, sets it up, attaches a context, sets its timeout and releases it, by
 * forwarding each call with this instance to static TuyaUiApi methods. Nothing is stored here.
 */
package app.api.impl;

import android.app.Application;
import android.content.Context;

import app.api.TuyaUiApi;
import app.api.TuyaUiService;

public class SdkInitializer implements TuyaUiService {
    @Override
    public void startUp(Application application) {
        TuyaUiApi.startUp(this, application);
    }

    @Override
    public void init(Application application) {
        TuyaUiApi.init(this, application);
    }

    @Override
    public void attachContext(Context context) {
        TuyaUiApi.attachContext(this, context);
    }

    @Override
    public void setTimeout(long timeout) {
        TuyaUiApi.setTimeout(this, timeout);
    }

    /**
     * destroy reaches TuyaUiApi.release.
     */
    @Override
    public void destroy() {
        TuyaUiApi.release(this);
    }
}
