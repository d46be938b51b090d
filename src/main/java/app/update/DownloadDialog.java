/*
 * Non-cancelable dialog that downloads the update package on a pooled thread and shows one of
 * three views: progress, error or complete. progressListener moves between these on status codes
 * -1 (failure), 0 (progress) and 1 (success), and success starts the installer at once. The retry
 * button starts a new download, the update button runs the installer again, and the exit button
 * dismisses the dialog. SystemInfo's pidsChecked flag is set while a download runs and cleared
 * when it ends, and UpdateManager checks it before offering or starting another.
 */
package app.update;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivinor.lib.livi.ui.view.ProgressTagView;
import com.brivinor.yuismart.R;

import app.executor2.CachedThreadPool;
import app.http.DownloadTask;
import app.session3.SystemInfo;
import app.ui.ThrottledClickListener;
import app.ui2.ViewStateController;
import app.ui2.ViewUtils;
import http.request.StatusListener;
import ui.dialog.BaseDialog;

/**
 * 更新下载进度
 */
public class DownloadDialog extends BaseDialog implements ViewStateController {

    /**
     * Both the download request and the installer get their file path from this object's
     * getSavePath.
     */
    private UpdateInfo updateInfo;

    /**
     * Holds the most recently started task; each retry replaces it.
     */
    private DownloadTask downloadTask;

    private ProgressTagView progressView;

    private View errorView;

    private View completeView;

    private StatusListener progressListener = new StatusListener() {

        @Override
        public void onStatusChanged(int status, int code, int progress, String message) {
            // -1 shows only the error view, 0 updates the bar, and 1 shows only the complete view
            // and installs.
            switch (status) {
                case -1:
                    // Clearing the flag on failure lets UpdateManager offer or start a download
                    // again.
                    SystemInfo.getInstance().setPidsChecked(false);
                    setViewShow(true, errorView);
                    setViewsShow(false, progressView, completeView);
                    break;
                case 0:
                    progressView.setProgress(progress);
                    break;
                case 1:
                    SystemInfo.getInstance().setPidsChecked(false);
                    setViewShow(true, completeView);
                    setViewsShow(false, progressView, errorView);
                    // The installer starts automatically on success; the update button lets the
                    // user launch it again from the complete view.
                    installUpdate();
                    break;
            }
        }
    };

    private void installUpdate() {
        UpdateManager.getInstance().installApk(updateInfo.getSavePath());
    }

    public DownloadDialog(Context context, UpdateInfo updateInfo) {
        super(context, R.style.ee, R.layout.dt);
        // Non-cancelable, so the exit button is the only close action set up here.
        setCancelable(false);
        this.updateInfo = updateInfo;

        //进度条
        progressView = findViewById(R.id.ie);
        progressView.setProgress(0);
        //失败提示
        errorView = findViewById(R.id.g2);
        //完成视图
        completeView = findViewById(R.id.ga);

        //退出按钮
        TextView exit = findViewById(R.id.b7);
        exit.setText(R.string.qy);
        exit.setOnClickListener(new ThrottledClickListener() {

            @Override
            public void onThrottledClick(View view) {
                dismiss();
                // Clears the pending version and the update-required flag and finishes the host
                // only when it is an Activity; otherwise the dialog is just dismissed.
                if (DownloadDialog.this.context instanceof Activity) {
                    SystemInfo.getInstance().setVersionBean(null);
                    SystemInfo.getInstance().setUpdateRequired(false);
                    ((Activity) DownloadDialog.this.context).finish();
                }
            }
        });

        //重试按钮
        TextView retry = findViewById(R.id.b8);
        retry.setText(R.string.oh);
        retry.setOnClickListener(new ThrottledClickListener() {

            @Override
            public void onThrottledClick(View view) {
                // Restarts from the progress view with a new task.
                startDownload();
            }
        });

        //更新按钮
        findViewById(R.id.b9).setOnClickListener(new ThrottledClickListener() {

            @Override
            public void onThrottledClick(View v) {
                installUpdate();
            }
        });

        //开始下载
        startDownload();
    }

    /**
     * Shows only the progress view, raises the shared flag, and submits a task with progress
     * reporting and a 15000 ms timeout.
     */
    private void startDownload() {
        setViewShow(true, progressView);
        setViewsShow(false, errorView, completeView);

        SystemInfo.getInstance().setPidsChecked(true);
        downloadTask = new DownloadTask(
                updateInfo.buildDownloadRequest(), progressListener)
                .setProgressEnabled(true).setTimeout(15_000);
        CachedThreadPool.getInstance().execute(downloadTask);
    }

    /**
     * Applies the same visibility to every view given: true shows them and false hides them, as
     * used by the listener.
     */
    public void setViewsShow(boolean isHid, View... views) {
        ViewUtils.setViewsVisible(this, isHid, views);
    }

    @Override
    public void combineViewEnabled(boolean isEnable, View btn, TextView... editViews) {
        ViewUtils.bindEnableOnInput(this,isEnable,btn,editViews);
    }

    @Override
    public void setViewSelected(boolean selected, View iv) {
        ViewUtils.setSelectedIfChanged(this, selected, iv);
    }

    @Override
    public void setViewShow(boolean isShow, View iv) {
        ViewUtils.setViewVisible(this, isShow, iv);
    }

    @Override
    public void setVisibility(View view, int visibility) {
        ViewUtils.setViewVisibility(this, view, visibility);
    }
}
