/*
 * Uploads form fields and files to a URL as one multipart/form-data POST on whatever thread runs
 * it, and reports through callback events posted to the handler. doUpload first builds every part
 * header in memory and sums the exact body length. If that sum is over the limit it refuses the
 * upload; otherwise it opens a chunked connection and streams the fields, then each file's header,
 * contents and trailing CRLF, then the closing boundary. updateProgress turns the bytes sent into
 * percentages. run fills in default limits before doUpload and posts a failure event if doUpload
 * neither finished nor was cancelled. Callback codes are -2 too large, -1 failure, 0 progress and
 * 1 success with the response body.
 */
package app.http;

import android.os.Handler;

import app.log.Logger2;

import http.request.EventListener;
import http.request.NameValuePair;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class UploadTask implements Runnable {
    /**
     * Written after each file's data; its length is counted into totalBytes too, so bytes sent and
     * bytes expected match.
     */
    private static final byte[] CRLF = "\r\n".getBytes();

    /**
     * Fallback timeout in milliseconds (30 s), used by run when the given timeout is zero or
     * negative.
     */
    private final int connectTimeout = 30 * 1000;
    /**
     * Fallback cap of 10,000,000 bytes on the whole request body, used when the given limit is
     * zero or negative.
     */
    private final int maxFileSize = 10 * 1000 * 1000;
    private final int bufferSize = 4 * 1024;

    private Handler handler;
    private EventListener callback;
    private String uploadUrl;
    private List<NameValuePair> headers;
    private List<NameValuePair> formFields;
    private List<NameValuePair> files;
    private int timeout;
    /**
     * Compared with totalBytes, the full encoded body length including part headers, not just the
     * file sizes.
     */
    private int maxTotalSize;

    /**
     * Random token separating the parts, set at the start of doUpload; the body and the
     * Content-Type header both use it, so they must agree.
     */
    private String boundary;
    private boolean running = true;
    /**
     * Text sent with the -1 event; it stays null if doUpload exits without setting it.
     */
    private String errorMessage = null;

    /**
     * totalBytes is the precomputed body length and uploadedBytes is what has been written so far;
     * their ratio gives progress.
     */
    private long totalBytes = 0, uploadedBytes = 0;

    /**
     * lastProgress holds the last percentage posted, so the same value is not posted twice.
     */
    private int progress = 0, lastProgress = 0;

    /**
     * Set on success or when the size limit rejects the upload; in either case run then skips the
     * failure event.
     */
    private boolean finished = false;//是否已完成任务

    /**
     * Stores the arguments as given; a maxSize or timeout of zero or less is replaced with a
     * default only when run starts.
     */
    public UploadTask(Handler handler, EventListener callback,
                      String url,
                      List<NameValuePair> headers,
                      List<NameValuePair> formFields, List<NameValuePair> files,
                      int maxSize, int timeout) {
        this.handler = handler;
        this.callback = callback;
        this.uploadUrl = url;
        this.headers = headers;
        this.formFields = formFields;
        this.files = files;
        this.maxTotalSize = maxSize;
        this.timeout = timeout;
    }

    private void doUpload() {
        //setup connection
        boundary = HttpUtils.randomToken();
        // Each form field becomes one part: the boundary line, a Content-Disposition line with the
        // name, a blank line, the value and CRLF, all gathered into one string.
        StringBuilder bd = new StringBuilder();
        if (formFields != null) {
            for (NameValuePair vp : formFields) {
                bd.append("--").append(boundary).append("\r\n");
                bd.append("Content-Disposition: form-data");
                bd.append(String.format("; name=\"%s\"", vp.getName())).append("\r\n");
                bd.append("").append("\r\n");
                bd.append(vp.getValue()).append("\r\n");
            }
        }
        byte[] fieldData = null;
        // With a null or empty field list, fieldData stays null and nothing is written or counted
        // for fields.
        if (bd.length() > 0) {
            fieldData = bd.toString().getBytes();
            totalBytes += fieldData.length;
        }

        //format:
        //--{boundary}\r\n
        //Content-Disposition: form-data; name=""; filename=""\r\n
        //Content-Type:application/octet-stream\r\n
        //\r\n
        //{data}\r\n
        //--{boundary}--\r\n

        List<byte[]> uploadFileSignatures = new ArrayList<>();

        // Headers are built in the same order as files, so index i of uploadFileSignatures matches
        // files.get(i) in the write loop. Each file adds its header bytes, its length and CRLF; a
        // 54-byte header and a 1000-byte file add 1056. A missing file counts as 0, since
        // File.length returns 0, and fails later when it is opened.
        if (files != null) {
            for (NameValuePair vp : files) {
                File f = new File(vp.getValue());
                String tmp = "--" + boundary + "\r\n" +
                        "Content-Disposition: form-data" +
                        String.format("; name=\"%s\"", vp.getName()) +
                        String.format("; filename=\"%s\"", f.getName()) +
                        "\r\n" +
                        "Content-Type:application/octet-stream" + "\r\n" +
                        "\r\n";
                byte[] d = tmp.getBytes();
                uploadFileSignatures.add(d);
                totalBytes += d.length;
                totalBytes += f.length();
                totalBytes += CRLF.length;
            }
        }

        // Counted so that after a full send uploadedBytes equals totalBytes.
        byte[] lastSignature = ("--" + boundary + "--" + "\r\n").getBytes();
        totalBytes += lastSignature.length;
        Logger2.logMessage("totalSize:" + totalBytes);

        //若超出上限
        if (totalBytes > maxTotalSize) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onEvent(-2, 0,
                            "文件大小超出上限，一次最多上传" + maxTotalSize / 1000_000 + "M");
                }
            });
            finished = true;
            return;
        }

        Logger2.logMessage("uploadUrl:" + uploadUrl);

        HttpURLConnection conn = null;
        OutputStream os = null;
        BufferedInputStream bis = null;
        try {
            conn = HttpUtils.openConnection2(uploadUrl, timeout);
            // Chunked mode streams the body without a Content-Length, so the whole upload is never
            // buffered; 128,000 is the chunk length.
            conn.setChunkedStreamingMode(128_000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data" +
                            "; boundary=" + boundary +
                            "; charset=UTF-8");
            conn.setRequestMethod("POST");
            //add custom head
            if (null != headers && headers.size() > 0) {
                for (NameValuePair vp : headers) {
                    conn.addRequestProperty(vp.getName(), vp.getValue());
                }
            }
            // All request properties must be set before connecting, because they cannot be changed
            // afterwards.
            conn.connect();

            //write body data
            os = conn.getOutputStream();
            if (fieldData != null) {
                os.write(fieldData);
                uploadedBytes += fieldData.length;
                updateProgress();
            }

            if (files != null) {
                byte[] buff = new byte[bufferSize];
                int i = 0, size = files.size();
                while (i < size) {
                    byte[] fd = uploadFileSignatures.get(i);
                    os.write(fd);
                    uploadedBytes += fd.length;
                    bis = new BufferedInputStream(new FileInputStream(files.get(i).getValue()));
                    int readN;
                    for (; ; ) {
                        readN = bis.read(buff);
                        if (readN > 0) {
                            os.write(buff, 0, readN);
                            uploadedBytes += readN;
                            updateProgress();

                            // Cancellation is checked after each chunk; returning here leaves the
                            // closing boundary unwritten, and the finally block closes the
                            // streams.
                            if (!running) {
                                errorMessage = "已取消上传";
                                return;
                            }
                        } else break;
                    }
                    os.write(CRLF);
                    uploadedBytes += CRLF.length;
                    // Each file stream is closed before the next one opens; setting bis to null
                    // stops finally from closing it a second time.
                    HttpUtils.closeQuietly(bis);
                    bis = null;
                    i++;
                }
            }

            os.write(lastSignature);
            uploadedBytes += lastSignature.length;
            os.flush();

            //read response
            int statusCode = conn.getResponseCode();
            // Only an exact 200 counts as success; any other status, including other 2xx codes,
            // becomes a -1 failure that carries the code.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                Logger2.logMessage("statusCode:" + statusCode);
                String body = HttpUtils.readBody(conn);
                if (running)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onEvent(1, 0, body);
                        }
                    });
                finished = true;
            } else {
                Logger2.logErrorMessage("statusCode:" + statusCode);
                HttpUtils.logErrorBody(conn);
                errorMessage = "statusCode:" + statusCode;
                conn.disconnect();
            }
        } catch (IOException e) {
            // IO failures get an "IO Fail:" prefix; other exceptions pass their own message, which
            // may be null.
            e.printStackTrace();
            errorMessage = "IO Fail:" + e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
        } finally {
            HttpUtils.closeQuietly(bis);
            HttpUtils.closeQuietly(os);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * For example, 2,500 of 10,000 bytes gives 25. A post happens only when the integer percentage
     * changes. totalBytes always includes the closing boundary, so it is never zero.
     */
    private void updateProgress() {
        progress = (int) ((float) uploadedBytes / totalBytes * 100);
        if (lastProgress != progress) {
            handler.post(progressRunnable);
            lastProgress = progress;
        }
    }

    /**
     * One shared runnable reads progress when it runs on the handler thread, so it reports the
     * value current at that moment.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            callback.onEvent(0, progress, null);
        }
    };

    @Override
    public void run() {
        if (this.timeout <= 0) this.timeout = connectTimeout;
        if (this.maxTotalSize <= 0) this.maxTotalSize = maxFileSize;

        doUpload();

        // Fires after a non-200 status or an exception, when doUpload returned without finishing
        // while running was still set.
        if (running && !finished)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onEvent(-1, 0, errorMessage);
                }
            });

        running = false;
    }
}
