/*
 * Manages a P2P session to a sweeper robot's camera and passes map and path files from the device
 * album to a caller as hex text. Calls go in order: initP2PSDK prepares the cache directory and
 * creates the camera P2P object, connectDeviceByP2P opens the channel,
 * startObserverSweeperDataByP2P queries the album index and downloads matching files, and
 * deInitP2PSDK tears everything down. Each downloaded file lands in the shared cache directory, is
 * classified by filename prefix, read, hex-encoded into a SweeperP2PBean, handed to
 * SweeperP2PDataCallback and deleted. mTuyaSmartCamera is the shared state, and the public methods
 * that use it do nothing or report an error while it is null.
 */
package com.tuya.smart.sweepe.p2p.manager

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.tuya.sdk.core.PluginManager
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCCore
import com.tuya.smart.android.common.task.TuyaExecutor
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P
import com.tuya.smart.interior.api.ITuyaDevicePlugin
import com.tuya.smart.sweepe.p2p.bean.DownloadAlbumFiledBean2
import com.tuya.smart.sweepe.p2p.bean.LocalAlbumData
import com.tuya.smart.sweepe.p2p.bean.SweeperP2PBean
import com.tuya.smart.sweepe.p2p.callback.SweeperP2PCallback
import com.tuya.smart.sweepe.p2p.callback.SweeperP2PDataCallback
import com.tuya.smart.sweepe.p2p.contact.P2PErrorCode
import java.io.File

class SweeperP2P {

    private val ALBUM_NAME = "ipc_sweeper_robot"

    /**
     * Set only by initP2PSDK and ends with a separator, so cacheFile appends file names directly;
     * reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var sweeperCacheFile: String

    private val MAP_TAG = "map"

    private val CLEANPATH_TAG = "cleanPath"

    private val NAVPATH_TAG = "navPath"

    private val TAG = "SweeperP2P"

    /**
     * Created by initP2PSDK and set back to null by deInitP2PSDK; the methods below test it before
     * each use.
     */
    var mTuyaSmartCamera: ITuyaSmartCameraP2P<Any>? = null


    fun initP2PSDK(devId: String, context: Context) {
        // Builds <SD path>/Sweeper/Cache/map/ with a trailing separator, which the download call
        // and cacheFile both rely on.
        sweeperCacheFile =
            FileUtil.getSDPath(context).toString() + File.separator + "Sweeper" + File.separator + "Cache" + File.separator + MAP_TAG + File.separator
        FileUtil.createDir(sweeperCacheFile)
        FileUtil.deleteFile(File(sweeperCacheFile))

        // With an empty devId, or when getCameraInstance returns null, the camera stays null, so
        // later calls report ErrorIsNoIPC or return early.
        if (!TextUtils.isEmpty(devId)) {
            val cameraInstance: ITuyaIPCCore? = TuyaIPCSdk.getCameraInstance()
                ?: return
            mTuyaSmartCamera = cameraInstance!!.createCameraP2P(devId)

        }
    }

    /**
     * Connects the P2P channel of the camera to the device [devId].
     *
     * @param callback  asynchronous result of the connection
     */
    fun connectDeviceByP2P(devId: String, callback: SweeperP2PCallback?) {
        if (mTuyaSmartCamera == null) {
            callback?.onFailure(P2PErrorCode.ErrorIsNoIPC.code)
            return
        }
        mTuyaSmartCamera?.apply {
            // A connection already in progress is rejected with ErrorIsConnecting rather than
            // queued.
            if (this.isConnecting) {
                callback?.onFailure(P2PErrorCode.ErrorIsConnecting.code)
                return
            }
            if (!TextUtils.isEmpty(devId)) {
                this@apply.connect(devId, object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                        callback?.onSuccess()
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        callback?.onFailure(errCode)
                    }
                })
            } else {
                callback?.onFailure(P2PErrorCode.ErrorIsNoDevice.code)
            }
        }

    }

    /**
     * Releases the camera P2P connection and its resources.
     */
    fun deInitP2PSDK(devId: String) {
        if (mTuyaSmartCamera == null) {
            return
        }
        // The manager's count for this device is decreased before the camera object is torn down.
        TuyaIPCSdk.getInside()?.cameraP2PManagerDecrease(devId)
        mTuyaSmartCamera!!.apply {
            // Pending downloads are cancelled before disconnecting, and the P2P layer is destroyed
            // before its reference count and business objects are cleared.
            this.cancelDownloadAlbumFile(null)
            this.disconnect(null)
            this.destroyP2P()
            this.clearReferenceCount()
            this.destroyCameraBusiness()
        }
        // After this, init must run again before connect or observe calls can succeed.
        mTuyaSmartCamera = null
    }


    fun startObserverSweeperDataByP2P(
        devId: String,
        downloadType: DownloadType,
        sweeperP2PCallback: SweeperP2PCallback?,
        sweeperP2PDataCallback: SweeperP2PDataCallback?
    ) {
        mTuyaSmartCamera?.apply {
            // A missing device plugin or unknown devId both end in ErrorIsNoDevice.
            val deviceBean =
                PluginManager.service(ITuyaDevicePlugin::class.java)?.tuyaSmartDeviceInstance?.getDev(devId)
                    ?: if (sweeperP2PCallback != null) {
                        sweeperP2PCallback.onFailure(P2PErrorCode.ErrorIsNoDevice.code)
                        return
                    } else {
                        return
                    }
            if (!deviceBean.getIsOnline()) {
                if (sweeperP2PCallback != null) {
                    sweeperP2PCallback.onFailure(P2PErrorCode.ErrorIsOffline.code)
                }
                return
            }
            // Proceeds only when isConnecting is true; otherwise ErrorIsConnecting is reported.
            if (!this.isConnecting) {
                if (sweeperP2PCallback != null) {
                    sweeperP2PCallback.onFailure(P2PErrorCode.ErrorIsConnecting.code)
                }
                return
            }


            // The index query is asynchronous; its JSON result is parsed into LocalAlbumData to
            // decide what to download.
            mTuyaSmartCamera!!.queryAlbumFileIndex(ALBUM_NAME, object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                    // The caller-runs policy means that when the executor cannot take the task,
                    // parsing and the download start run on the callback thread itself.
                    TuyaExecutor.getInstance().submitCallerRunsPolicy {
                        val localAlbumData: LocalAlbumData =
                            JSON.parseObject<LocalAlbumData>(data, LocalAlbumData::class.java)
                        // An empty album reports ErrorIsNoFile on the status callback, while
                        // per-file download errors go to the data callback instead.
                        if (localAlbumData.count > 0) {
                            downSweeperFile(devId, downloadType.type, localAlbumData, sweeperP2PDataCallback)
                        } else {
                            sweeperP2PCallback?.onFailure(P2PErrorCode.ErrorIsNoFile.code)
                        }
                    }
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    L.d(TAG, "queryAlbumFileIndex error")
                    sweeperP2PCallback?.onFailure(errCode)
                }
            })
            // onSuccess fires right after the query is issued, before its result, so a caller can
            // get onSuccess and then a later onFailure.
            sweeperP2PCallback?.onSuccess()
        }
    }


    fun stopObserverSweeperDataByP2P(sweeperP2PCallback: SweeperP2PCallback) {
        if (mTuyaSmartCamera == null) {
            sweeperP2PCallback.onFailure(P2PErrorCode.ErrorIsNoIPC.code)
            return
        }
        mTuyaSmartCamera?.cancelDownloadAlbumFile(object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                sweeperP2PCallback.onSuccess()
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                sweeperP2PCallback.onFailure(errCode)
            }
        })
    }

    /**
     * Filters the album items by type, requests them in one batch download, and streams each
     * finished file to the callback.
     */
    private fun downSweeperFile(devId: String, type: Int, datas: LocalAlbumData, callback: SweeperP2PDataCallback?) {
        val camera = mTuyaSmartCamera
        if (camera == null) {
            callback?.onFailure(P2PErrorCode.ErrorIsNoIPC.code)
            return
        }

        val items = datas.items
        // An empty or null item list ends the call with no callback at all.
        if (items == null || items.size == 0) {
            return
        }

        val localFileList = ArrayList<String>()
        for (item in items) {
            val fileName = item.filename
            if (TextUtils.isEmpty(fileName)) {
                continue
            }

            // Names whose resolved path leaves the cache directory give null from cacheFile and
            // are skipped.
            val file = fileName?.let { cacheFile(it) } ?: continue
            // Any stale local copy is deleted before the type filter, so even skipped names lose
            // their old cached file.
            if (file.exists()) {
                file.delete()
            }

            // type 0 takes the non-stream files, type 1 only the ".stream" files
            when (type) {
                // Example: "map_1.bin" is kept for type 0, while "map_1.stream" is skipped for
                // type 0 but kept for type 1; any other type keeps nothing, so no download starts
                // and no callback fires.
                0 -> if (fileName == null || fileName.endsWith(".stream")) {
                    continue
                }
                1 -> if (!fileName!!.endsWith(".stream")) {
                    continue
                }
                else -> continue
            }

            localFileList.add(fileName!!)
        }

        if (localFileList.size > 0) {
            // The kept names are wrapped in DownloadAlbumFiledBean2 and serialized to the JSON
            // file list the download call expects.
            val albumjson = DownloadAlbumFiledBean2(localFileList)
            val json = JSON.toJSONString(albumjson)
            camera.startDownloadAlbumFile(
                ALBUM_NAME,
                sweeperCacheFile, json,
                false, object : OperationDelegateCallBack {
                    // Overall success produces no callback; data arrives through the per-file
                    // listener below.
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String) {}
                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        L.d(TAG, "file download fail:" + errCode)
                        callback?.onFailure(errCode)
                    }
                },
                null, null, { _, _, filename, _, errCode, _ ->
                    // Deliver each successfully downloaded file; files of unknown type are discarded
                    if (errCode == 0) {
                        val downloadedFile = cacheFile(filename)
                        if (downloadedFile != null && downloadedFile.exists()) {
                            // Example: "cleanPath_0.stream" gives type 1 and is delivered, while
                            // "log.txt" gives -1 and is deleted.
                            val fileType = fileType(filename)
                            if (fileType == -1) {
                                downloadedFile.delete()
                            } else {
                                callback?.receiveData(fileType, fileToByte(devId, fileType, downloadedFile))
                            }
                        }
                    }
                }
            )
        }

    }


    /**
     * Compares canonical paths, so a name such as "../x" that resolves outside the cache directory
     * yields null; the directory itself also yields null because a trailing separator is required,
     * and an IOException yields null too.
     */
    private fun cacheFile(fileName: String): File? {
        return try {
            val base = File(sweeperCacheFile).canonicalFile
            val file = File(sweeperCacheFile + fileName).canonicalFile
            if (file.path.startsWith(base.path + File.separator)) file else null
        } catch (e: java.io.IOException) {
            null
        }
    }

    /**
     * Maps a name prefix to a code: "cleanPath…" gives 1, "map…" gives 0, "navPath…" gives 3 and
     * anything else gives -1; the three prefixes do not overlap, so the test order does not change
     * the result.
     */
    fun fileType(name: String): Int {
        var type = -1
        if (name.startsWith(CLEANPATH_TAG)) {
            type = 1
        } else if (name.startsWith(MAP_TAG)) {
            type = 0
        } else if (name.startsWith(NAVPATH_TAG)) {
            type = 3
        }
        return type
    }

    /**
     * Each byte is masked to 0..255 and padded to two upper-case digits, so bytes 0x0A and 0xFF
     * become "0AFF" and the output is always twice the input length.
     */
    private fun byte2HexStr(b: ByteArray): String {
        var stmp: String
        val sb = StringBuilder()
        for (i in b.indices) {
            stmp = Integer.toHexString(b[i].toInt() and 0xFF)
            if (stmp.length == 1) {
                sb.append("0").append(stmp)
            } else {
                sb.append(stmp)
            }
        }
        return sb.toString().uppercase()
    }

    /**
     * Reads the whole file into memory, hex-encodes it into a bean with the given type, then
     * deletes the file; an empty devId deletes the file and returns null.
     */
    private fun fileToByte(devId: String, type: Int, fileName: File?): SweeperP2PBean? {
        if (fileName == null) {
            return null
        }
        if (!TextUtils.isEmpty(devId)) {
            // When readFile returns null the method exits before the delete, so that file stays in
            // the cache.
            val fileContent = FileUtil.readFile(fileName) ?: return null
            val fileString = byte2HexStr(fileContent) ?: return null
            val sweeperFile = SweeperP2PBean()
            sweeperFile.data = fileString
            sweeperFile.type = type
            if (fileName.exists()) {
                fileName.delete()
            }
            return sweeperFile
        } else {
            if (fileName.exists()) {
                fileName.delete()
            }
            return null
        }
    }

}
