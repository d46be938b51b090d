package com.brivinor.lib.ty.smart;

import android.app.Application;

import app.log.Logger2;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.sdk.TuyaSdk;

import app.api.TuyaUiApi;

import app.util.AppVersionReader;

public class TuyaBase {

    /**
     * Runs only when AppVersionReader.shouldInit allows it. The UI pre-init, debug flag and log
     * interception are all set up before TuyaSdk.init, so they are in place when the SDK starts.
     */
    public static void init(Application application) {
        if (AppVersionReader.shouldInit(application)) {
            TuyaUiApi.getTuyaUiApi().startUp(application);
            //开启debug
            TuyaHomeSdk.setDebugMode(Logger2.isEnabled());
            TuyaOldSDKHelper.init();

            //初始化
            TuyaSdk.init(application, "YOUR_APP_KEY", "YOUR_APP_SECRET");
            TuyaOptimusSdk.init(application);
            TuyaUiApi.getTuyaUiApi().init(application);
        }
    }
}
