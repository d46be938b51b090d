/*
 * Callback that reports a status code, the download and upload sizes, and the current URL.
 */
package http.request;

public  interface  StatusListener {
    void onStatusChanged(int status, int DownloadSize, int UploadSize, String currURL);
}
