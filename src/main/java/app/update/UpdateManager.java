/*
 * Singleton that drives the update flow. showUpdateDialog decides whether to show
 * UpdateConfirmDialog, downloadOrInstall chooses between the foreground DownloadDialog and the
 * background DownloadService, and installApk opens the system installer. The shared state lives in
 * SystemInfo: pidsChecked, raised while a download runs, blocks new dialogs and downloads, and
 * updateRequired stops repeat automatic prompts until it is cleared.
 */
package app.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.brivinor.lib.livi.base.entity.keep.LiviroboVersionBean;
import com.brivinor.lib.livi.ui.base.BaseActivity;
import com.brivinor.yuismart.R;

import java.io.File;

import app.core2.AppContext;
import app.session3.SystemInfo;
import app.toast2.Toaster;
import app.ui2.PermissionRequester;

/**
 * app升级管理类
 */
public class UpdateManager {

    /**
     * volatile so the double-checked lock in getInstance never publishes a partly built instance.
     */
    private volatile static UpdateManager instance;

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检查版本并显示更新确认界面
     */
    public <T extends BaseActivity & PermissionRequester> void showUpdateDialog(
            T pids, LiviroboVersionBean bean, boolean manualMode) {
        if (bean == null) return;
        // No prompt while a download is running.
        if (SystemInfo.getInstance().isPidsChecked()) return;
        //非手动模式下已触发过更新提示则不再提示
        if (!manualMode && SystemInfo.getInstance().isUpdateRequired()) return;
        //构造更新信息的包装器
        UpdateInfo updateInfo = UpdateInfo.forBean(bean);
        // A manual check shows any newer version, even one the user opted out of; an automatic
        // check needs isNeedPrompt. Either way updateRequired is then set.
        if (manualMode) {
            //版本没有更新。
            if (!updateInfo.isNewVersion()) return;
        } else {
            //取消更新问题且不是强制更新
            if (!updateInfo.isNeedPrompt()) return;
        }
        //设置已触发更新提示
        SystemInfo.getInstance().setUpdateRequired(true);
        //显示更新确认界面
        new UpdateConfirmDialog(pids, updateInfo, manualMode).show();
    }

    /**
     * 下载更新包，强制更新时显示下载进度界面
     */
    public void downloadOrInstall(Context context, UpdateInfo updateInfo) {
        //防止通知栏重复触发的问题
        if (SystemInfo.getInstance().isPidsChecked()) {
            // A download is already running, so the host is told instead of a second one being
            // started.
            if (context instanceof Toaster) {
                ((Toaster) context).toasts(R.string.or);
            }
            return;
        }
        // A forced update with an Activity gets the progress dialog. Otherwise the service
        // receives the "downloadUrl" and "savePath" extras, names that must match
        // DownloadService.onStartCommand.
        if (updateInfo.isForced() && context instanceof Activity) {
            new DownloadDialog(context, updateInfo).show();
        } else {
            //在后台下载
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra("downloadUrl", updateInfo.getVersionBean().getDownloadUrl());
            intent.putExtra("savePath", updateInfo.getSavePath());
            context.startService(intent);
            //弹出提醒
            if (context instanceof Toaster) {
                ((Toaster) context).toasts(R.string.qn);
            }
        }
    }

    /**
     * 安装app
     */
    public void installApk(String savePath) {
        // Any failure here is only printed, and the installer simply does not appear.
        try {
            Context context = AppContext.getApplication();
            File file = new File(savePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            //以应用Context启动Activity需要FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //以FileProvider分享文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName()
                        + ".Fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            // The standard APK MIME type routes the intent to the package installer.
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
