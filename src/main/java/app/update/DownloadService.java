/*
 * Started, unbound service that downloads an update package in the background and shows its state
 * in notification 101. onStartCommand reads the URL and save path from the intent once, enters the
 * foreground and submits a DownloadTask. downloadListener then updates the progress notification.
 * On success it cancels the notification, launches the installer and stops the service. On failure
 * it shows a toast and replaces the notification with a failure notice whose tap restarts this
 * service. The downloading field stops a second download while one runs, and SystemInfo's
 * pidsChecked flag mirrors it for UpdateManager.
 */
package app.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.brivinor.yuismart.R;

import app.executor2.CachedThreadPool;
import app.http.DownloadTask;
import app.log.Logger2;
import app.session3.SystemInfo;
import app.timing.MainHandler;
import app.toast.ToasterProvider;
import app.toast2.ToastUtils;
import app.toast2.Toaster;
import http.request.RequestParams;
import http.request.StatusListener;

/**
 * 文件下载的后台服务
 */
public class DownloadService extends Service implements app.toast.Toaster {

    private NotificationManager notificationManager;

    /**
     * Set from the first intent that supplies extras and kept for later retries.
     */
    private String downloadUrl;

    private String savePath;

    private Notification.Builder notificationBuilder;

    private DownloadTask downloadTask;

    /**
     * True from start until the listener reports success or failure; start commands in between do
     * nothing.
     */
    private boolean downloading;

    private StatusListener downloadListener = new StatusListener() {

        @Override
        public void onStatusChanged(int status, int code, int progress, String message) {
            // Status 1 means success, 0 progress and -1 failure, the same codes DownloadDialog
            // handles.
            switch (status) {
                case 1://下载成功，安装app
                    Logger2.logMessage("BACK_CASE_END");
                    downloading = false;
                    SystemInfo.getInstance().setPidsChecked(false);
                    // The progress notification is removed before the installer opens, and
                    // stopSelf ends the service afterwards.
                    notificationManager.cancel(101);
                    UpdateManager.getInstance().installApk(savePath);
                    stopSelf();
                    break;
                case 0://下载中
                    // Determinate bar out of 100: a progress of 42 shows 42/100 and the text
                    // "42%".
                    notificationBuilder.setProgress(100, progress, false)
                            .setContentText(progress + "%");
                    notificationManager.notify(
                            101, notificationBuilder.build());
                    updateNotification();
                    break;
                case -1://下载失败
                    Logger2.logMessage("BACK_CASE_EXCEPTION");
                    //去掉进度条
                    downloading = false;
                    //toast提醒
                    toasts(R.string.r0);
                    //还原初始化显示
                    SystemInfo.getInstance().setPidsChecked(false);
                    showStartNotification();
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only works through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //获取通知管理器
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Extras are read only while both fields are still null. A restart from the failure
        // notification, whose intent carries no extras, therefore reuses the stored URL and path
        // and downloads again.
        if (downloadUrl == null && savePath == null && intent != null) {
            downloadUrl = intent.getStringExtra("downloadUrl");
            savePath = intent.getStringExtra("savePath");
        }

        // If either value is missing, the service logs and stops without entering the foreground.
        if (downloadUrl == null || savePath == null) {
            Logger2.logMessage("downloadUrl == null || savePath == null");
            stopSelf();
        } else if (!downloading) {
            downloading = true;
            // Must run before startForeground, because it creates the notificationBuilder used
            // there.
            initForegroundNotification();
            startForeground(101,
                    notificationBuilder.build());
            startDownload();
        }
        // START_NOT_STICKY: the system does not recreate the service with a null intent if it is
        // killed.
        return START_NOT_STICKY;
    }

    private void updateNotification() {
        notificationManager.notify(101,
                notificationBuilder.build());
    }

    private void startDownload() {
        RequestParams requestParams = new RequestParams();
        // Same key, value and enabled fields as UpdateInfo.buildDownloadRequest: the key is the
        // URL and the value is the save path.
        requestParams.setKey(downloadUrl);
        requestParams.setValue(savePath);
        requestParams.setEnabled(true);
        SystemInfo.getInstance().setPidsChecked(true);
        downloadTask = new DownloadTask(requestParams, downloadListener)
                .setProgressEnabled(true).setTimeout(15_000);
        CachedThreadPool.getInstance().execute(downloadTask);
    }

    /**
     * On Android 8 and above it creates channel "update" with vibration, lights and sound off,
     * then posts an indeterminate bar until the first progress report.
     */
    private void initForegroundNotification() {
        //1、创建通知对象
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建通知通道
            NotificationChannel notificationChannel =
                    new NotificationChannel("update",
                            "update", NotificationManager.IMPORTANCE_DEFAULT);
            //禁用震动、指示灯和提示音
            notificationChannel.enableVibration(false);
            notificationChannel.enableLights(false);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
            //设置通知对象
            notificationBuilder = new Notification.Builder(
                    this, notificationChannel.getId());
        } else {
            //默认小于android8
            notificationBuilder = new Notification.Builder(this);
        }
        notificationBuilder.setSmallIcon(R.drawable.fb)
                .setContentTitle(getString(R.string.or))
                .setContentText("0%").setProgress(100, 0, true);
        //发送通知
        updateNotification();
    }

    private void showStartNotification() {
        //创建通知对象
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Reuses channel "update", which initForegroundNotification created before this
            // download started.
            notificationBuilder = new Notification.Builder(this, "update");
        } else {
            notificationBuilder = new Notification.Builder(this);
        }
        notificationBuilder.setSmallIcon(R.drawable.fb);
        notificationBuilder.setContentTitle(getString(R.string.or))
                .setContentText(getString(R.string.r0));
        Intent intent = new Intent(this, DownloadService.class);
        PendingIntent pendingIntent;
        // Android 12 and above require a mutability flag on a PendingIntent, so the immutable flag
        // is given there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getService(this, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getService(this, 0, intent,
                    0);
        }

        notificationBuilder.setContentIntent(pendingIntent);
        //延迟发送通知
        MainHandler.getMainHandler().postDelayed(this::refreshNotification, 500);
    }

    private void refreshNotification() {
        updateNotification();
    }

    @Override
    public void toast(CharSequence sequence, int duration) {
        ToastUtils.showOnToaster(this, sequence, duration);
    }

    @Override
    public void toastl(CharSequence sequence) {
        ToastUtils.toastTextLong(this, sequence);
    }

    @Override
    public void toasts(int resId) {
        // Used by the failure branch for its short toast.
        ToastUtils.toastResourceShort(this, resId);
    }

    @Override
    public Toaster getToaster() {
        return ToasterProvider.getToaster(this);
    }
}
