/*
 * Downloads one URL, or a list of them, to local files on a worker thread. Each download writes to
 * a ".tmp" file beside the target and renames it over the target only once the download succeeds.
 * When a request is resumable, a ".info" JSON file keeps the server's length and ETag. A later run
 * can then send a Range request and append, provided the server answers 206 with the same ETag.
 * Status reaches the StatusListener through the Handler: 0 for progress, -1 for a failed request
 * and 1 when all requests are done; any failure calls cancel(), which stops the rest.
 */
package app.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.asset.FileUtils;
import app.log.Logger2;
import http.request.RequestParams;
import http.request.StatusListener;

/**
 * Meant to be run once: after run() finishes, or after a failure, running is false and stays
 * false.
 */
public class DownloadTask implements Runnable {


    protected RequestParams task;//当前任务
    protected List<RequestParams> tasks;//任务列表
    /**
     * Position in tasks of the request being downloaded; it is reported to the listener as the
     * index and stays 0 for a single task.
     */
    private int taskIndex = 0;//任务索引

    protected StatusListener listener;//下载状态
    /**
     * Only cancel() changes this and nothing sets it back to true, so a cancelled or finished
     * instance cannot be reused.
     */
    private boolean running = true;//是否正在运行
    protected Handler handler;//下载状态通知
    /**
     * Last computed percentage, written on the worker thread and read later by progressUpdater on
     * the handler's thread.
     */
    private int progress = 0;//下载进度
    private boolean progressEnabled;//下载进度是否启用
    /**
     * Milliseconds, used for both connect and read timeouts; zero or negative becomes 5000 on the
     * first download.
     */
    private int timeout;//超时时间

    public DownloadTask(Handler handler, RequestParams task, StatusListener listener) {
        this.handler = handler;
        this.task = task;
        this.listener = listener;
    }

    /**
     * Posts callbacks to the main looper, so the listener runs on the UI thread.
     */
    public DownloadTask(RequestParams task, StatusListener listener) {
        this(new Handler(Looper.getMainLooper()), task, listener);
    }


    private String infoPath(String path) {
        return path + ".info";
    }

    private String tempPath(String path) {
        return path + ".tmp";
    }

    /**
     * A single task takes precedence over the list. The loop checks isRunning() before each item,
     * so a failure or cancel skips all remaining items.
     */
    private void runTasks() {
        if (task != null) {
            downloadTask(task);
        } else if (tasks != null) {
            for (; taskIndex < tasks.size() && isRunning(); taskIndex++) {
                downloadTask(tasks.get(taskIndex));
            }
        }
    }

    private void downloadTask(RequestParams task) {
        Logger2.logMessage(task.getKey());
        HttpURLConnection connection = null;
        boolean success = false;
        // Captured before any network work so that the failure notice carries this request's
        // index.
        int index = taskIndex;
        if (progressEnabled) {
            notifyListener(0, index, 0, null);
        }

        final String tmpUri = tempPath(task.getValue());
        File parentFile = new File(task.getValue()).getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        if (timeout <= 0) {
            timeout = 5000;
        }
        String bpctInfoUri = null;
        File tmpFile;

        try {
            // Stays true when resuming is off, there is no tmp or info file, the ETag differs or
            // the server answers 416, so these cases fall back to a full download.
            boolean directDownload = true;
            if (task.isEnabled()) {//是否可以断点
                bpctInfoUri = infoPath(task.getValue());
                tmpFile = new File(tmpUri);
                if (tmpFile.exists()) {//临时文件存在
                    FileInfo tmfInfo = readInfo(bpctInfoUri);
                    if (tmfInfo != null) {
                        connection = HttpUtils.openConnection2(task.getKey(), timeout);
                        // The bytes already written are the offset to resume from: a tmp file of
                        // 3000 bytes sends "Range: bytes=3000-".
                        int contentLength = (int) tmpFile.length();//已下载文件大小
                        if (contentLength > 0) {//从已下载的位置继续请求
                            connection.addRequestProperty("Range", "bytes=" + contentLength + "-");
                        }
                        connection.connect();
                        int statusCode = connection.getResponseCode();
                        Logger2.logMessage("statusCode:" + statusCode);
                        // With 206 and a matching ETag the body is appended to the tmp file;
                        // progress starts at the existing length and is measured against the
                        // stored total.
                        if (statusCode == HttpURLConnection.HTTP_PARTIAL) {//支持断点
                            String etag = connection.getHeaderField("ETag");
                            if (TextUtils.equals(tmfInfo.getEtag(), etag)) {
                                Logger2.logMessage("ETag一致，执行续传下载");
                                success = copyStream(connection, tmpUri, true, contentLength, tmfInfo.getContentLength());
                                directDownload = false;
                            } else {
                                Logger2.logMessage("ETag不一致");
                            }
                        } else if (statusCode == HttpURLConnection.HTTP_OK) {
                            Logger2.logMessage("执行状态码200的一般下载");
                            success = handleResponse(connection, task, tmpUri);
                            directDownload = false;
                        } else if (statusCode != 416) {//416 时重新完整下载
                            HttpUtils.logErrorBody(connection);
                            directDownload = false;
                        }
                        connection.disconnect();
                    }
                }
            }
            if (directDownload) {//普通下载
                connection = HttpUtils.openConnection2(task.getKey(), timeout);
                connection.connect();
                int statusCode = connection.getResponseCode();
                Logger2.logMessage("statusCode:" + statusCode);
                if (statusCode == HttpURLConnection.HTTP_OK) {// 执行状态码200的一般下载
                    success = handleResponse(connection, task, tmpUri);
                } else {
                    HttpUtils.logErrorBody(connection);
                }
                connection.disconnect();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Resumable requests with a readable info file are checked on success: the tmp length
            // must equal the recorded length. With 10000 recorded and 10000 on disk, the tmp file
            // is renamed and the info deleted; with 9000 on disk, the tmp file is deleted and the
            // request fails. On failure both files are kept for a later resume.
            FileInfo tmfInfo;
            if (task.isEnabled() && (tmfInfo = readInfo(bpctInfoUri)) != null) {
                tmpFile = new File(tmpUri);
                if (success) {
                    if (tmfInfo.getContentLength() != tmpFile.length()) {//与本地不一致
                        if (tmpFile.exists()) {
                            if (!tmpFile.delete()) {
                                Logger2.logErrorObjects("!tmpFile.delete():", tmpFile);
                            }
                        }
                        success = false;
                    } else {
                        if (tmpFile.exists()) {
                            File renameFile = new File(task.getValue());
                            if (renameFile.exists()) {
                                if (!renameFile.delete()) {
                                    Logger2.logErrorObjects("!renameFile.delete():", renameFile);
                                }
                            }
                            if (!tmpFile.renameTo(renameFile)) {
                                Logger2.logErrorObjects("!tmpFile.renameTo(renameFile):", tmpFile, " to ", renameFile);
                            }
                        }
                    }
                    if (!new File(bpctInfoUri).delete()) {
                        Logger2.logErrorObjects("!File(bpctInfoUri).delete():", bpctInfoUri);
                    }
                }
            } else if (success) {
                tmpFile = new File(tmpUri);
                if (tmpFile.exists()) {
                    File renameFile = new File(task.getValue());
                    if (renameFile.exists()) {
                        if (!renameFile.delete()) {
                            Logger2.logErrorObjects("!renameFile.delete():", renameFile);
                        }
                    }
                    if (!tmpFile.renameTo(renameFile)) {
                        Logger2.logErrorObjects("!tmpFile.renameTo(renameFile):", tmpFile, " to ", renameFile);
                    }
                }
            } else {
                tmpFile = new File(tmpUri);
                if (tmpFile.exists()) {
                    if (!tmpFile.delete()) {
                        Logger2.logErrorObjects("!file.delete():", tmpFile);
                    }
                }
            }
            // A failure stops the whole task, so the final status 1 in run() is never sent; the
            // listener gets -1 with the message instead.
            if (!success) {
                cancel();
                String message = task.getKey() + "下载失败";
                notifyListener(-1, index, 0, message);
            }
        }
    }


    /**
     * Saves length and ETag before copying so an interrupted download can later be resumed and
     * checked; without a known length no info is kept. Returns false if copying was canceled or
     * failed.
     */
    private boolean handleResponse(HttpURLConnection connection, RequestParams task, String tmpUri) {
        // HttpURLConnection reports -1 when the server sends no usable Content-Length.
        int contentLength = connection.getContentLength();
        if (task.isEnabled() && contentLength < 0) {
            new File(infoPath(task.getValue())).delete();
        } else if (task.isEnabled()) {
            String etag = connection.getHeaderField("ETag");
            JSONObject json = new JSONObject();
            try {
                json.put("contentLength", contentLength);
                json.put("ETag", etag);
                String path = infoPath(task.getValue());
                FileUtils.writeText(json.toString(), path);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //进行下载
        return copyStream(connection, tmpUri, false, 0, contentLength);
    }

    /**
     * Copies in 4 KiB chunks and checks isRunning() before writing each chunk, so a cancel stops
     * mid-stream and leaves partial data. Returns false when cancelled or when an IOException
     * occurs. downloadLength starts at the resumed offset.
     */
    private boolean copyStream(HttpURLConnection connection, String tmpUri, boolean append, int downloadLength, int totalLength) {
        boolean canceled = false;
        BufferedInputStream is = null;
        OutputStream os = null;
        try {
            is = new BufferedInputStream(connection.getInputStream());
            os = new BufferedOutputStream(new FileOutputStream(tmpUri, append));
            byte[] buffer = new byte[1024 * 4];
            int readSize;
            int lastProgress = 0;
            while ((readSize = is.read(buffer)) > 0) {
                if (isRunning()) {
                    os.write(buffer, 0, readSize);
                    if (progressEnabled && totalLength > 0) {
                        downloadLength += readSize;
                        // The long multiply keeps large files from overflowing int. For example,
                        // 3000 + 4096 = 7096 of 10000 gives 70.
                        progress = (int) ((downloadLength * 100L) / totalLength);
                        // A post happens only when the whole percent changes, so there are at most
                        // about a hundred progress callbacks per file.
                        if (lastProgress != progress) {
                            lastProgress = progress;
                            handler.post(progressUpdater);
                        }
                    }
                } else {
                    canceled = true;
                    break;
                }
            }
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
            canceled = true;
        } finally {
            HttpUtils.closeQuietly(is);
            HttpUtils.closeQuietly(os);
        }
        return !canceled;
    }


    /**
     * Runs the listener on the handler's thread; the arguments are captured as final so later
     * changes to the fields cannot alter them.
     */
    protected void notifyListener(final int status, final int index, final int progress, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStatusChanged(status, index, progress, message);
            }
        });

    }

    /**
     * Synchronized together with isRunning() so that the worker thread sees a cancel made from
     * another thread.
     */
    public synchronized void cancel() {
        running = false;
    }

    public DownloadTask setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public DownloadTask setProgressEnabled(boolean progressEnabled) {
        this.progressEnabled = progressEnabled;
        return this;
    }

    /**
     * After all requests finish, a callback is posted that reports status 1 only if nothing failed
     * or cancelled. For a list, taskIndex then equals tasks.size(). It then marks the task as no
     * longer running.
     */
    @Override
    public void run() {
        runTasks();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isRunning()) {
                    listener.onStatusChanged(1, taskIndex, 0, "下载结束");
                }
                cancel();
            }
        });
    }

    public synchronized boolean isRunning() {
        return running;
    }

    /**
     * A single shared Runnable that reads progress and taskIndex when it runs, not when it was
     * posted, so it can report a newer value. It skips reporting when no request remains, for
     * example once the list index has passed the end.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (task == null && (tasks == null || taskIndex >= tasks.size())) {
                return;
            }
            listener.onStatusChanged(0, taskIndex, progress, null);

        }
    };

    /**
     * Returns null for a null path, empty or missing text, or unparseable JSON. optInt and
     * optString fall back to 0 and an empty string when a key is absent.
     */
    private FileInfo readInfo(String uri) {
        if (uri == null) {
            return null;
        }
        String infoText = FileUtils.readFileText(uri);
        if (!TextUtils.isEmpty(infoText)) {
            try {
                JSONObject json = new JSONObject(infoText);
                return new FileInfo(json.optInt("contentLength"), json.optString("ETag"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Length and ETag as recorded from the response of the last full download.
     */
    private static class FileInfo {
        private int contentLength;//文件大小
        private String etag;//服务器标识

        public FileInfo(int contentLength, String etag) {
            this.contentLength = contentLength;
            this.etag = etag;
        }

        public int getContentLength() {
            return contentLength;
        }

        public String getEtag() {
            return etag;
        }
    }
}
