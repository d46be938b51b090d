/*
 * Stand-in for the vendor IoT SDK's internal ITuyaSmartCameraP2P. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.camera.middleware.p2p;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.FileDownLoadProgressCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.FileDownloadCallBack;

public interface ITuyaSmartCameraP2P<T> {
    boolean isConnecting();

    void connect(String devId, OperationDelegateCallBack callBack);

    void disconnect(OperationDelegateCallBack callBack);

    void destroyP2P();

    void clearReferenceCount();

    void destroyCameraBusiness();

    void queryAlbumFileIndex(String albumName, OperationDelegateCallBack callBack);

    void cancelDownloadAlbumFile(OperationDelegateCallBack callBack);

    void startDownloadAlbumFile(String albumName, String filePath, String jsonFiles, boolean thumbnail,
                                OperationDelegateCallBack callBack, ProgressCallBack progressCallBack,
                                FileDownLoadProgressCallBack fileProgressCallBack, FileDownloadCallBack finishedCallBack);
}
