/*
 * Download-finished callback object holding a SweeperP2P, a data callback and a file path. The
 * constructor only stores these as public final fields for whoever later handles the callback.
 */
package com.tuya.smart.sweepe.p2p.manager;

import com.tuya.smart.camera.camerasdk.typlayer.callback.FileDownloadFinishCallBack;
import com.tuya.smart.sweepe.p2p.callback.SweeperP2PDataCallback;

public final class SweeperFileDownloadListener implements FileDownloadFinishCallBack{

    public final String filePath;
    public final SweeperP2P sweeper;
    public final SweeperP2PDataCallback callback;

    public SweeperFileDownloadListener(SweeperP2P sweeper, SweeperP2PDataCallback callback, String filePath) {
        this.sweeper=sweeper;
        this.callback=callback;
        this.filePath=filePath;
    }
}
