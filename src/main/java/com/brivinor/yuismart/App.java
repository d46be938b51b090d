/*
 * Sets up the application in every process, and in the main process only reloads the current home
 * when the app returns after a long pause. The heartbeat and the foreground listener share three
 * fields: the heartbeat sets wasLongPaused while in the background, and the listener clears it and
 * calls refreshHomeDetail on the next return to the foreground. Going to the background can also
 * end the app processes.
 */
package com.brivinor.yuismart;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.brivinor.lib.ty.smart.TuyaBase;
import com.brivinor.yuismart.ui.Main2Activity;

import app.api.AccountApiFacade;
import app.api.DeviceApiHelper;
import app.api.LiviroboApiHelper;
import app.api.PushApiHelper;
import app.bean.HomeBean2;
import app.callback.ResultCallback;
import app.device.OssPatchManager;
import app.core2.AppContext;
import app.lifecycle.ActivityTracker;
import app.lifecycle.ForegroundListener;
import app.locale.LocaleManager;
import app.log.Logger2;
import app.parcel.LogFiles;
import app.prefs.AccountPrefs;
import app.session3.UserSession;
import app.util.AppVersionReader;

public class App extends Application {

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by the heartbeat while inForeground is false, and cleared by the listener on the
     * next return to the foreground.
     */
    private boolean wasLongPaused;
    /**
     * Wall-clock time of the previous tick. A value of 0 means no tick has run yet, so the first
     * tick only records the time.
     */
    private long lastHeartbeatTime;
    private boolean inForeground;
    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // Compares wall-clock time because postDelayed counts uptime, which pauses in deep
            // sleep. Ticks at 10 000 and 20 000 ms differ by 10 000 and set nothing, while a tick
            // delayed by five minutes of sleep differs by about 310 000, which is above 12 000.
            long currentTime = System.currentTimeMillis();

            if (lastHeartbeatTime != 0) {
                long interval = currentTime - lastHeartbeatTime;
                // A gap of more than 12 s between ticks while in the background marks a long pause
                if (interval > 12000) {
                    if (!inForeground) {
                        wasLongPaused = true;
                    }
                }
            }
            lastHeartbeatTime = currentTime;
            // Her 10 saniyede bir tekrar et
            mainHandler.postDelayed(this, 10000);
        }
    };

    /**
     * The first tick fires 10 s after startup, and each tick reschedules itself. This class never
     * removes the task, so the loop runs for the life of the process.
     */
    private void startHeartbeat() {
        mainHandler.postDelayed(heartbeatTask, 10000);
    }

    private void registerForegroundListener() {
        // Seeds inForeground with the current state, so the heartbeat has a value before the first
        // change arrives.
        inForeground = ActivityTracker.getInstance().isForeground();
        ActivityTracker.getInstance().addListener(new ForegroundListener() {
            @Override
            public void onForegroundChanged(boolean foreground) {
                if (foreground) {
                    Logger2.logMessage("\u7a0b\u5e8f\u56de\u5230\u524d\u53f0");
                    LocaleManager.setLocale(AccountPrefs.getInstance().getLanguage());
                    // Back in the foreground after a long pause: reload the home
                    if (wasLongPaused) {
                        wasLongPaused = false;
                        refreshHomeDetail();
                    }
                } else {
                    Logger2.logMessage("\u7a0b\u5e8f\u9000\u5230\u540e\u53f0");

                    if (OssPatchManager.getInstance().isStarted()) {
                        Activity topActivity = ActivityTracker.getInstance().getTopActivity();
                        // Left from the main screen (or no screen left): shut the app processes down
                        if (topActivity == null || (topActivity instanceof Main2Activity)) {
                            AppContext.killAppProcesses();
                        }
                    }

                }

                // Updated last, so inside this callback inForeground still holds the previous
                // state.
                inForeground = foreground;
            }
        });
    }

    private void refreshHomeDetail() {
        //未登录直接结束
        if (!AccountApiFacade.getAccountApi().isLogin())
            return;
        long homeId = DeviceApiHelper.getDeviceApi().getHomeId();
        // A home id of -1 is treated as no home, so nothing is fetched.
        if (homeId == -1) return;
        DeviceApiHelper.getDeviceApi().getHomeDetail(homeId, false, new ResultCallback<HomeBean2>() {
            @Override
            public void onResult(int code, String error, HomeBean2 value) {

            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.setEnabled(false);
        Logger2.logObjects("onCreate ", System.currentTimeMillis());

        LocaleManager.init(this);

        String processName = AppVersionReader.getProcessName(this);
        String packageName = getPackageName();
        boolean isMainProcess = packageName.equals(processName);
        // File logging starts only when push is enabled, this is the main process and the
        // saved-log preference is on.
        if (UserSession.getInstance().isPushEnabled()) {
            if(isMainProcess && AccountPrefs.getInstance().isSaveLog()) {
                LogFiles.getInstance().startLogging();
            }
        }

        Logger2.logObjects("Build.VERSION.SDK_INT:", Build.VERSION.SDK_INT
                , ", targetSdkVersion:", getApplicationInfo().targetSdkVersion);

        // Every process except the :webview one turns on tracker logging and initialises push.
        // TuyaBase below is initialised in all processes.
        if (!processName.equals(packageName + ":webview")) {
            ActivityTracker.getInstance().setLogEnabled(true);
            PushApiHelper.getPushApi().init(this);
        }

        TuyaBase.init(this);
        Logger2.logObjects("onCreate end ", System.currentTimeMillis());

        if (isMainProcess) {

            registerForegroundListener();
            startHeartbeat();

            DeepLinkInitializer.init(this);

            LiviroboApiHelper.getLiviroboApi().checkPids();
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // On API level 33 and higher the receiver goes through the overload that takes a flags
        // value. Older levels use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            return super.registerReceiver(receiver, filter,2);
        }

        return super.registerReceiver(receiver, filter);
    }
}
