/*
 * Settings screen with entries for notification and language settings, logout, cache clearing, a
 * logging switch, log clearing and log upload. Cache size and log size are measured from disk on
 * every start and after each clear. Clearing the cache empties the app's cache directories; when
 * the web module's service class can be found, it also starts that service and waits for its
 * broadcast through a one-shot receiver held in a field, which onDestroy unregisters if it is
 * still pending. Log clearing and log upload both pause logging while they touch the log files and
 * resume it only if it was on.
 */
package com.brivinor.yuismart.account.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.api.MessageApi;
import app.api.MessageApiHelper;
import app.api.PushApiHelper;
import disk.AssetFiles;
import app.callback.ResultCallback;
import app.executor2.SerialExecutor;
import app.http.UploadTask;
import app.image.LogoutHelper;
import app.log.Logger2;
import app.parcel.LogFiles;
import app.parcel.StoragePaths;
import app.res.ResIdsColor;
import app.res.ResIdsDrawable;
import app.res.ResIdsLayout;
import app.res.ResIdsSingleB;
import app.router2.ClassRouter;
import app.router2.Module;
import app.session3.UserSession;
import app.timing.MainHandler;
import app.ui.ThrottledClickListener;
import app.ui2.PermissionRequester;
import app.ui2.PermissionUtils;

import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.lib.livi.ui.base.StatusBarUtil;

import http.request.EventListener;
import http.request.NameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.AppVersionReader;

/**
 * @description: 设置
 */
public class AccountSettingActivity extends BaseActivity implements PermissionRequester {
    private TextView mCacheSizeTv;
    private SwitchCompat mLogSwitchCompat;
    private TextView clearLogsBtn;
    /**
     * One listener serves all tappable items and dispatches on view id; tapping the cache size
     * text itself clears the cache.
     */
    private ThrottledClickListener mClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();
            if (id == ResIdsDrawable.item_message_setting) {
                toActivity(AccountMessageSettingActivity.class);
            } else if (id == ResIdsDrawable.item_lang_setting) {
                toActivity(AccountLangSettingActivity.class);
            } else if (id == ResIdsDrawable.tv_cache_size) {
                clearCache();
            } else if (id == ResIdsDrawable.item_logout) {
                openLegalPage();
            } else if (id == ResIdsDrawable.item_upload_logs) {
                showUploadLogDialog();
            } else if (id == ResIdsDrawable.tv_clear_logs) {
                clearLogs();
            }
        }
    };
    /**
     * Non-null only while a web cache clean is pending, so a repeated tap neither registers a
     * second receiver nor starts the service again.
     */
    private BroadcastReceiver cacheCleanReceiver;

    @Override
    public int getLayoutId() {
        return ResIdsLayout.activity_account_setting;
    }

    @Override
    public void initView() {
        setLightMode();
        setTitleTxt(ResIdsColor.account_setting_title);
        mCacheSizeTv = findViewById(ResIdsDrawable.tv_cache_size);
        mLogSwitchCompat = findViewById(ResIdsDrawable.switch_log);
        clearLogsBtn = findViewById(ResIdsDrawable.tv_clear_logs);
        // The saved state is set before the listener is attached, so this initial setChecked does
        // not start or stop logging.
        mLogSwitchCompat.setChecked(LogFiles.getInstance().isLogging());
        mLogSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogFiles logFiles = LogFiles.getInstance();
                if (isChecked) {
                    logFiles.startLogging();
                } else {
                    logFiles.stopLogging();
                }
            }
        });
        // The push block follows the session flag, while the message setting entry depends on
        // whether a push service exists.
        setViewShow(UserSession.getInstance().isPushEnabled(), findViewById(ResIdsDrawable.layout_push));
        setViewsClickListener(mClickListener, this, ResIdsDrawable.item_message_setting, ResIdsDrawable.item_lang_setting, mCacheSizeTv, ResIdsDrawable.item_logout, ResIdsDrawable.item_upload_logs, clearLogsBtn);
        if (PushApiHelper.getPushApi().havePush()) {
            initData();
        } else {
            setViewShow(false, findViewById(ResIdsDrawable.line_message_setting), findViewById(ResIdsDrawable.item_message_setting));
        }
    }

    /**
     * Sends the master request and the three per-type requests with one shared callback that
     * discards every result; nothing on this screen reads them.
     */
    private void initData() {
        MessageApi messageApi = MessageApiHelper.getMessageApi();
        ResultCallback<Boolean> resultCallback = (type, message, result) -> ignorePushStatusResult(type, message, result);
        messageApi.getPushStatus(resultCallback);
        messageApi.getPushStatusByType(1, resultCallback);
        messageApi.getPushStatusByType(2, resultCallback);
        messageApi.getPushStatusByType(3, resultCallback);
    }

    private void clearLogs() {
        boolean recover = false;
        LogFiles logFiles = LogFiles.getInstance();
        // Logging is paused while the log directory is being deleted
        if (logFiles.isLogging()) {
            logFiles.stopLogging();
            recover = true;
        }
        AssetFiles.clearPath(LogFiles.logDir, false);
        if (recover) {
           logFiles.startLogging();
        }
        // The size refresh is posted to the main handler 500 ms later instead of running right
        // away.
        MainHandler.getMainHandler().postDelayed(() -> refreshCache(), 500);
    }

    private static void ignorePushStatusResult(int type, String message, Boolean result) {
    }

    /**
     * Cache total is the app cache directory, plus the second cache directory when its path
     * differs (so a shared path is not counted twice), plus the app_webview folder beside the
     * cache directory; e.g. 2 MB + 3 MB + 1 MB shows 6 MB. The log directory is measured on its
     * own for the clear-logs label.
     */
    private void refreshCacheSize() {
        File cacheFile = getCacheDir();
        Logger2.logObjects("cacheFile:", cacheFile);
        long cacheSize = AssetFiles.getSize(cacheFile);
        String cacheDir2 = StoragePaths.getInstance().getCacheDir2();
        if (!TextUtils.equals(cacheDir2, cacheFile.getPath())) {
            cacheSize += AssetFiles.getSize(new File(cacheDir2));
        }

        // The WebView data directory is counted as cache as well
        File webView = new File(cacheFile.getParent(), "app_webview");
        cacheSize += AssetFiles.getSize(webView);

        String formatSize = AssetFiles.formatSize(cacheSize);
        mCacheSizeTv.setText(getString(ResIdsColor.account_cache_size, formatSize));

        cacheSize = AssetFiles.getSize(new File(LogFiles.logDir));
        formatSize = AssetFiles.formatSize(cacheSize);
        clearLogsBtn.setText("Clear Logs (" + formatSize + ")");
    }

    private void openLegalPage() {
        LogoutHelper.logoutAndRedirect(this);
    }

    private void refreshCache() {
        refreshCacheSize();
    }

    /**
     * The second directory is skipped when it equals the main cache path, which was just cleared.
     */
    private void clearCache() {
        File cacheFile = getCacheDir();
        AssetFiles.clearPath(cacheFile.getPath(), false);
        String cacheDir2 = StoragePaths.getInstance().getCacheDir2();
        if (!TextUtils.equals(cacheDir2, cacheFile.getPath())) {
            AssetFiles.clearPath(cacheDir2, false);
        }

        if (cacheCleanReceiver == null) {
            Class cleanWebCacheServiceClass = ClassRouter.getInstance().findClass(Module.WEB, "CleanWeb");
            if (cleanWebCacheServiceClass != null) {
                IntentFilter filter = new IntentFilter("com.brivinor.lib.web.CleanWebCacheBroadcast");
                // Refreshes the sizes once the web module reports that its cache was cleaned
                cacheCleanReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if ("com.brivinor.lib.web.CleanWebCacheBroadcast".equals(intent.getAction())) {
                            refreshCacheSize();
                            // Unregisters itself after the first matching broadcast, so one clean
                            // gives one refresh, and clears the field so a later tap can start
                            // another clean.
                            unregisterReceiver(this);
                            cacheCleanReceiver = null;
                        }

                    }
                };
                // From API 33 a receiver flag must be passed; the exported flag lets the broadcast
                // reach this receiver.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(cacheCleanReceiver, filter, Context.RECEIVER_EXPORTED);
                } else {
                    registerReceiver(cacheCleanReceiver, filter);
                }
                startService(new Intent(this, cleanWebCacheServiceClass));
            }
        }

        // Runs at once, so the label first shows the size before the web module has finished; the
        // receiver updates it again when the broadcast arrives.
        refreshCacheSize();
    }

    @Override
    public void setTranslucentStatusBarHeight(View contentView) {
        StatusBarUtil.applyStatusBarHeight(this, contentView);
    }

    @Override
    public void cancelTranslucentStatusBarHeight(View contentView) {
        StatusBarUtil.collapseStatusBarView(this, contentView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshCacheSize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a receiver still waiting for the web module's broadcast when the screen is
        // destroyed.
        if (cacheCleanReceiver != null) {
            unregisterReceiver(cacheCleanReceiver);
            cacheCleanReceiver = null;
        }
    }

    @Override
    public boolean checkPermissions(int requestCode, String... permissions) {
        return PermissionUtils.requestPermissions(this, requestCode, permissions);
    }

    @Override
    public boolean shouldShowRequestPermission(String permission) {
        return PermissionUtils.shouldShowRationale(this, permission);
    }

    private void showUploadLogDialog() {
        final String[] stringItems = LogFiles.getInstance().listLogFiles();
        if (stringItems.length == 0) {
            toasts("No saved logs");
            return;
        }
        // Holds the chosen file names in tap order, and unticking removes a name by value. No item
        // starts ticked, so pressing Upload at once passes an empty list.
        final List<String> selectedLogs = new ArrayList<String>();
        AlertDialog dialog = new AlertDialog.Builder(AccountSettingActivity.this, ResIdsSingleB.alert_dialog_theme).setMultiChoiceItems(stringItems, null, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                Logger2.logObjects("setMultiChoiceItems which:", which, ", isChecked:", isChecked);
                if (isChecked) {
                    selectedLogs.add(stringItems[which]);

                } else {
                    selectedLogs.remove(stringItems[which]);
                }
            }
        }).setPositiveButton("Upload", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AccountSettingActivity.this.uploadLogs(selectedLogs);

            }
        }).create();

        dialog.show();

    }

    private void uploadLogs(List<String> files) {
        Logger2.logMessage("files:" + files);
        // An empty selection returns before logging is touched.
        if (files.size() == 0) {
            toasts("No selected logs");
            return;
        }
        boolean wasLogging = LogFiles.getInstance().isLogging();
        // Logging is stopped while the files are read. It restarts in each end state handled
        // below, and only if it was on before.
        if (wasLogging) {
            LogFiles.getInstance().stopLogging();
        }
        // Each chosen file becomes its own form part under the same appLogs field, its path built
        // by appending the name to the log directory.
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        for (String fileName : files) {
            nameValuePairs.add(new NameValuePair("appLogs", LogFiles.logDir + fileName));
        }
        // The target comes from a system property with a built-in fallback; the headers carry the
        // platform and the device serial number.
        String upload_url = System.getProperty("log.upload.url", "https://log.vendor.example/log/upload");
        List<NameValuePair> head = new ArrayList<>();
        NameValuePair product = new NameValuePair("Product", "android");
        NameValuePair sn = new NameValuePair("Sn", AppVersionReader.getSerialNumber(this));
        head.add(product);
        head.add(sn);
        UploadTask uploadTask = new UploadTask(MainHandler.getMainHandler(), new EventListener() {
            @Override
            public void onEvent(int state, int progress, String response) {
                // States 1, -1 and -2 each hide the progress dialog and restart logging if it was
                // on; only 1 and -1 show a toast, and any other state changes nothing.
                switch (state) {
                    case 1:
                        Logger2.logObjects("\u4e0a\u4f20\u7ed3\u675f response:", response);
                        hideProgressDialog();
                        toasts("Upload succeeded!");
                        if (wasLogging) {
                            LogFiles.getInstance().startLogging();
                        }
                        break;
                    case -1:
                        hideProgressDialog();
                        Logger2.logObjects("BACK_CASE_EXCEPTION:", response);
                        toasts("Upload fail: " + response);
                        if (wasLogging) {
                            LogFiles.getInstance().startLogging();
                        }
                        break;
                    case -2:
                        hideProgressDialog();
                        Logger2.logObjects("BACK_CASE_OVERSIZE:", response);
                        if (wasLogging) {
                            LogFiles.getInstance().startLogging();
                        }
                        break;
                }
            }
        }, upload_url, head, null, nameValuePairs, 1000000000, 0);
        // The progress dialog opens before the task is queued on the executor and is closed only
        // in the end states handled above.
        showProgressDialog();
        SerialExecutor.getInstance().execute(uploadTask);
    }

}
