/*
 * Stand-in for the vendor IoT SDK's internal scene execution helpers (DeviceUtil, ExecuteAnalysisUtil and the
 * monitor handlers). Not the vendor's code: written for this build from the calls of the in-tree vendor copies
 * under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.scene.execute

import com.tuya.smart.scene.execute.model.ActionExecuteStatus
import com.tuya.smart.scene.model.action.SceneAction
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import kotlinx.coroutines.CancellableContinuation

/** Device-state listeners of the scene service, keyed by device, group and mesh id. */
class SceneExecuteService {
    fun registerDeviceListener(devId: String?, listener: (String?, String?) -> Unit) {}
    fun registerGroupListener(groupId: Long, listener: (Long, String?) -> Unit) {}
    fun registerMeshDeviceListener(meshId: String?, listener: (String?, String?) -> Unit) {}
    fun registerSigMeshDeviceListener(meshId: String?, listener: (String?, String?) -> Unit) {}
    fun unRegisterDevListener(devId: String?) {}
    fun unRegisterGroupListener(groupId: Long) {}
    fun unRegisterMeshDevListener(meshId: String?) {}
    fun unRegisterSigMeshDevListener(meshId: String?) {}
}

class SceneService {
    private val execute = SceneExecuteService()
    fun executeService(): SceneExecuteService = execute
}

object DeviceUtil {
    private val service = SceneService()
    fun getSceneService(): SceneService = service
    fun getDevice(devId: String): DeviceBean? = null
    fun getGroupDevice(groupId: Long): GroupBean? = null
}

object ExecuteAnalysisUtil {
    fun analysisActionExecuteResult(sceneId: String?, action: SceneAction, newLocalScene: Boolean, status: ActionExecuteStatus) {}
    fun analysisExecuteResult(sceneId: String?, success: Boolean, newLocalScene: Boolean) {}
    fun clearDataCache() {}
}

fun monitorDeviceSuccessHandler(continuation: CancellableContinuation<ActionExecuteStatus>) {}
fun monitorDeviceTimeOutHandler(continuation: CancellableContinuation<ActionExecuteStatus>) {}
fun monitorGroupSuccessHandler(continuation: CancellableContinuation<ActionExecuteStatus>) {}
fun monitorGroupTimeOutHandler(continuation: CancellableContinuation<ActionExecuteStatus>) {}
fun monitorMeshSuccessHandler(continuation: CancellableContinuation<ActionExecuteStatus>) {}
fun monitorMeshTimeOutHandler(continuation: CancellableContinuation<ActionExecuteStatus>) {}
