/*
 * Resolves and caches the app's storage paths from one shared instance. The cache, clip, take and
 * log directories all sit under the root from getStorageRoot: the external cache directory when
 * usable, otherwise the internal cache. Clip and take both reuse the cache directory and differ
 * only in file name. Each path is computed on first request and kept in its field. The cache, clip
 * and take getters also create their directory on every call, while the log and download getters
 * never do.
 */
package app.parcel;

import android.os.Environment;

import java.io.File;

import app.asset.FileUtils;
import app.core2.AppContext;
import app.lifecycle.SdkCompat;
import app.locale.MessageResIds;
import app.session3.SystemInfo;

public class StoragePaths {

    private static volatile StoragePaths instance;

    private String cacheDir;
    private String downloadDir;
    private String takeDir;
    private String clipDir;
    private String logDir;

    /**
     * Read from resources at class load, so the application object must be ready before
     * StoragePaths is first used.
     */
    private static final String downloadFolderName =
            AppContext.getApplication().getString(MessageResIds.ICON_ID);

    private StoragePaths() { }

    public static StoragePaths getInstance() {
        if (instance == null) {
            synchronized (StoragePaths.class) {
                if (instance == null) {
                    instance = new StoragePaths();
                }
            }
        }
        return instance;
    }

    private String getStorageRoot() {
        // 获取储存根目录，优先外存，后为内存
        File cache = null;
        // Tries external cache when storage is mounted or built in. getExternalCacheDir may still
        // return null, which the next check covers.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            cache = AppContext.getApplication().getExternalCacheDir();
        }
        if (cache == null) {
            cache = AppContext.getApplication().getCacheDir();
        }
        return cache.getPath();
    }

    private String getClipFileName() {
        // From SDK 30 on, the app start time prefixes the name, so each run writes its own clip
        // file. Below that, one fixed name is reused and overwritten.
        if (SdkCompat.isSdk30Available()) {
            return SystemInfo.getInstance().getAppStartTime() + "_clip_cache.jpg";
        }
        else {
            return "clip_cache.jpg";
        }
    }
    private String getTakeFileName() {
        if (SdkCompat.isSdk30Available()) {
            return SystemInfo.getInstance().getAppStartTime() + "_take_cache.jpg";
        }
        else {
            return "take_cache.jpg";
        }
    }

    public String getClipDir() {
        if (clipDir == null) {
            // Same path as getCacheDir2, so the clip and take files share one folder.
            clipDir = getCacheDir2();
        }
        FileUtils.createDirectory(clipDir);
        return clipDir;
    }

    public String getLogDir() {
        if (logDir == null) {
            // Not created here; LogFiles.startLogging creates it before writing.
            logDir = getStorageRoot() + File.separator + "log";
        }
        return logDir;
    }

    public String getCacheDir2() {
        if (cacheDir == null) {
            cacheDir = getStorageRoot() + File.separator + "cache";
        }
        FileUtils.createDirectory(cacheDir);
        return cacheDir;
    }

    public String getDownloadDir() {
        if (downloadDir == null) {
            // SDK 30 and above use the public Downloads folder plus the resource folder name.
            // Older versions add a further "download" segment under FileUtils' external path.
            // Neither branch creates the folder.
            if (SdkCompat.isSdk30Available()) {
                downloadDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getPath()
                        + File.separator + downloadFolderName;
            }
            else {
                downloadDir = FileUtils.getExternalPath(downloadFolderName + File.separator + "download");
            }
        }
        return downloadDir;
    }

    public String getTakeDir() {
        if (takeDir == null) {
            takeDir = getCacheDir2();
        }
        FileUtils.createDirectory(takeDir);
        return takeDir;
    }

    public String getClipFilePath() {
        return getClipDir() + File.separator + getClipFileName();
    }
    public String getTakeFilePath() {
        return getTakeDir() + File.separator + getTakeFileName();
    }
}
