/*
 * Plays audio from a URL through one app-wide MediaPlayer and keeps each file in a disk cache.
 * playAudio passes the URL to playOrDownload, which plays a cached file at once. If the file is
 * not cached, it downloads it on a CachedThreadPool thread and plays it when the download reports
 * success. The downloading flag refuses new requests while a download runs, and a non-null player
 * refuses new playback until completion releases it.
 */
package app.audio;

import android.media.MediaPlayer;
import android.net.Uri;

import app.core2.AppContext;
import app.crypto.UrlHasher;
import app.executor2.CachedThreadPool;
import app.http.DownloadTask;
import app.parcel.StoragePaths;
import app.toast.Toaster;
import http.request.RequestParams;
import http.request.StatusListener;

import java.io.File;

public class AudioCachePlayer {
    private static volatile AudioCachePlayer instance;
    private MediaPlayer player;
    private boolean downloading;

    private AudioCachePlayer() {
    }

    /**
     * Double-checked locking on the volatile field creates a single instance even when the first
     * calls happen concurrently.
     */
    public static AudioCachePlayer getInstance() {
        if (instance == null) {
            synchronized (AudioCachePlayer.class) {
                if (instance == null) {
                    instance = new AudioCachePlayer();
                }
            }
        }
        return instance;
    }

    private void playOrDownload(String url) {
        if (downloading) {
            return;
        }
        int index = url.indexOf("?");
        // the cache file name ignores the query string, the download keeps it
        String cacheFile = StoragePaths.getInstance().getCacheDir2() + File.separator
                + UrlHasher.hash(index > 0 ? url.substring(0, index) : url);
        File file = new File(cacheFile);
        if (file.exists()) {
            startPlayback(Uri.fromFile(file));
        } else {
            downloading = true;
            // Only the download URL is upgraded to https. The cache name was computed earlier from
            // the URL as given, so it does not change.
            if (url.startsWith("http://")) {
                url = url.replace("http://", "https://");
            }
            RequestParams params = new RequestParams(url, cacheFile);
            final StatusListener listener = (i, j, k, msg) -> {
                // Status -1 clears the flag and toasts the message, 0 is ignored, and 1 clears the
                // flag and plays the cached file.
                switch (i) {
                    case -1:
                        downloading = false;
                        Toaster.DEFAULT.toastl(msg);
                        break;
                    case 0:
                        break;
                    case 1:
                        downloading = false;
                        startPlayback(Uri.fromFile(new File(cacheFile)));
                        break;
                }
            };
            DownloadTask task = new DownloadTask(params, listener);
            CachedThreadPool.getInstance().execute(task);
        }
    }

    private void startPlayback(Uri uri) {
        // A request that arrives while audio is playing is dropped, even after its download has
        // finished.
        if (player != null) {
            return;
        }
        try {
            player = MediaPlayer.create(AppContext.getApplication(), uri);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releasing and clearing the field lets the next startPlayback create a new
                    // player.
                    player.release();
                    player = null;
                }
            });
            player.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }

    /**
     * position is not used.
     */
    public void playAudio(int position, String audioUrl) {
        playOrDownload(audioUrl);
    }
}
