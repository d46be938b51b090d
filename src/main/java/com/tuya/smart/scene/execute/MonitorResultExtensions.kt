/*
 * Follows an executing scene action by action and streams the changing list of per-action results.
 * monitorResult goes through the actions in order and emits a fresh copy of the list after each
 * step. Device and group actions suspend on one of the three monitor functions under an 8-second
 * timeout. Delay actions pause the flow, and every other action is marked successful at once. The
 * monitors wrap scene execute service callbacks in suspendCancellableCoroutine, and where a
 * listener is registered, cancellation (including the timeout) unregisters it through the release
 * helpers. releaseMonitor lets callers drop an action's listener from outside.
 */
package com.tuya.smart.scene.execute

import com.tuya.smart.scene.execute.model.ActionExecuteResult
import com.tuya.smart.scene.execute.model.ActionExecuteStatus
import com.tuya.smart.scene.execute.model.ExecuteScene
import com.tuya.smart.scene.model.action.SceneAction
import com.tuya.smart.scene.model.constant.deviceTypeActionArray
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/**
 * Resolves to SUCCESS for a virtual device, OFFLINE for an offline one and SUCCESS for an online
 * one, so the outcome comes from the flags read here.
 */
internal suspend fun monitorDeviceChange(device: DeviceBean): ActionExecuteStatus = suspendCancellableCoroutine { continuation ->
    val deviceRespListener = { devId: String?, dps: String? ->
        if (continuation.isActive) {
            // Any callback that is not a non-null dps for this devId resolves as TIME_OUT rather
            // than being ignored. The isActive guard keeps a second callback from resuming a
            // continuation that has already finished.
            if (dps != null && devId == device.devId) {
                // The lambda given to resume runs only if the coroutine is cancelled before the
                // resumed value is delivered.
                continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS) {
                    monitorDeviceSuccessHandler(continuation = continuation)
                }
            } else {
                continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT) {
                    monitorDeviceTimeOutHandler(continuation = continuation)
                }
            }
        }
    }
    // A virtual device counts as answered at once, before its online flag is looked at.
    if (device.isVirtual) {
        continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS)
    } else if (!device.isOnline) {
        if (!device.isOnline) {
            continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_OFFLINE)
        } else {
            continuation.invokeOnCancellation {
                releaseDeviceMonitor(device.devId ?: "")
            }
            DeviceUtil.getSceneService().executeService().registerDeviceListener(device.devId, deviceRespListener)
        }
    } else {
        continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS)
    }
}

/**
 * A group with no devices (deviceNum 0) resolves to SUCCESS immediately. Otherwise the listener
 * stays registered until it answers or the wait is cancelled.
 */
internal suspend fun monitorGroupChange(groupDevice: GroupBean): ActionExecuteStatus = suspendCancellableCoroutine { continuation ->
    val groupRespListener = { groupId: Long, dps: String? ->
        if (continuation.isActive) {
            // Matching is by numeric group id, and a null dps or another group's id ends the wait
            // as TIME_OUT.
            if (dps != null && groupId == groupDevice.id) {
                continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS) {
                    monitorGroupSuccessHandler(continuation = continuation)
                }
            } else {
                continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT) {
                    monitorGroupTimeOutHandler(continuation = continuation)
                }
            }
        }
    }
    if (groupDevice.deviceNum <= 0) {
        continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS)
    } else {
        // The cancel handler is installed before registering, so an expired withTimeoutOrNull in
        // monitorResult also unregisters the group listener.
        continuation.invokeOnCancellation {
            releaseGroupMonitor(groupDevice.id)
        }
        DeviceUtil.getSceneService().executeService().registerGroupListener(groupDevice.id, groupRespListener)
    }
}

/**
 * Gives the same outcomes as monitorDeviceChange, but its listener matches callbacks on nodeId
 * instead of devId.
 */
internal suspend fun monitorMeshChange(device: DeviceBean): ActionExecuteStatus = suspendCancellableCoroutine { continuation ->
    val meshDeviceRespListener = { nodeId: String?, dps: String? ->
        if (continuation.isActive) {
            if (dps != null && nodeId == device.nodeId) {
                continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS) {
                    monitorMeshSuccessHandler(continuation = continuation)
                }
            } else {
                continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT) {
                    monitorMeshTimeOutHandler(continuation = continuation)
                }
            }
        }
    }
    if (device.isVirtual) {
        continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS)
    } else if (!device.isOnline) {
        if (!device.isOnline) {
            continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_OFFLINE)
        } else {
            if (device.isBlueMesh) {
                continuation.invokeOnCancellation {
                    releaseMeshMonitor(device.meshId ?: "")
                }
                DeviceUtil.getSceneService().executeService().registerMeshDeviceListener(device.meshId, meshDeviceRespListener)
            } else {
                continuation.invokeOnCancellation {
                    releaseSigMeshMonitor(device.meshId ?: "")
                }
                DeviceUtil.getSceneService().executeService().registerSigMeshDeviceListener(device.meshId, meshDeviceRespListener)
            }
        }
    } else {
        continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS)
    }
}

/**
 * This is a cold flow, so each collector reruns the whole monitoring pass. Every emit sends a
 * toList copy, so later in-place updates never change a list a collector already holds.
 */
fun ExecuteScene.monitorResult(): Flow<List<ActionExecuteResult>> = flow {
    // resultList and executeResultList share indices, which the delay step relies on when it pairs
    // them by index.
    val resultList = this@monitorResult.actions.filter { !it.isDevDelMark }
    val executeResultList = resultList.map { ActionExecuteResult(false, it, ActionExecuteStatus.EXECUTE_ACTION_RESULT_LOADING) }.toMutableList()
    emit(executeResultList.toList())
    // The wait is in milliseconds and applies to each monitored entity. Actions are handled one
    // after another, so the total time adds up across actions.
    val deviceRespTimeOut = 8000L
    val deviceMonitorModel = mutableSetOf<String>()
    resultList.forEachIndexed { actionIndex, action ->
        if (action.actionExecutor in deviceTypeActionArray || action.actionExecutor == "deviceGroupDpIssue") {
            val entityArg = action.entityId
            // Each entity is monitored only once until a delay resets it
            if (deviceMonitorModel.contains(entityArg)) {
                return@forEachIndexed
            }
            deviceMonitorModel.add(entityArg)
            // Both lookups use the same entityId. For deviceGroupDpIssue it must parse as a Long,
            // otherwise toLong throws NumberFormatException.
            val deviceBean = DeviceUtil.getDevice(entityArg)
            val groupDevice = if (action.actionExecutor == "deviceGroupDpIssue") DeviceUtil.getGroupDevice(entityArg.toLong()) else null
            // The group is checked first, then the device. If neither lookup finds anything, the
            // action is marked REMOVE. withTimeoutOrNull gives null after 8000 ms, and that null
            // becomes TIME_OUT.
            val executeStatus = when {
                groupDevice != null -> withTimeoutOrNull(deviceRespTimeOut) {
                    monitorGroupChange(groupDevice)
                } ?: ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT

                deviceBean != null -> {
                    // An irIssueVii action on a known device counts as success without waiting for
                    // any callback.
                    when (action.actionExecutor) {
                        "irIssueVii" -> ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS
                        else -> {
                            withTimeoutOrNull(deviceRespTimeOut) {
                                if (deviceBean.isBlueMesh || deviceBean.isSigMesh) {
                                    monitorMeshChange(deviceBean)
                                } else {
                                    monitorDeviceChange(deviceBean)
                                }
                            } ?: ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT
                        }
                    }
                }

                else -> ActionExecuteStatus.EXECUTE_ACTION_RESULT_REMOVE
            }
            // Every entry with this entityId gets the status, including later actions on the same
            // entity that the dedupe check will skip.
            executeResultList.updateResults(entityArg, executeStatus)
            executeResultList.analyzeResults(action, this@monitorResult)
            emit(executeResultList.toList())
        } else if (action.actionExecutor == "delay") {
            // The values are read through toString, so a missing or non-numeric value becomes 0.
            val minute = action.executorProperty["minutes"]?.toString()?.toIntOrNull() ?: 0
            val second = action.executorProperty["seconds"]?.toString()?.toIntOrNull() ?: 0
            // For example, minutes 1 and seconds 30 give (60 + 30) * 1000 = 90000 ms. The product
            // is computed as an Int before toLong.
            val delayTime = ((minute * 60 + second) * 1000).toLong()
            // Every action after the delay is marked as delayed and may be monitored again
            executeResultList.forEachIndexed { index, _ ->
                if (index > actionIndex) {
                    val delayAction = resultList[index]
                    if (deviceMonitorModel.contains(delayAction.entityId)) {
                        deviceMonitorModel.remove(delayAction.entityId)
                    }
                    // The entry is rebuilt with underDelay true. updateResults keeps that flag
                    // when it later sets the real status.
                    executeResultList[index] = ActionExecuteResult(true, executeResultList[index].action, ActionExecuteStatus.EXECUTE_ACTION_RESULT_DELAY)
                }
            }
            emit(executeResultList.toList())
            // The flow suspends here, so cancelling the collector also ends the delay.
            delay(delayTime)
        } else {
            // Non-device, non-delay actions are marked SUCCESS without being monitored.
            executeResultList.updateResults(action.entityId, ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS)
            executeResultList.analyzeResults(action, this@monitorResult)
            emit(executeResultList.toList())
        }
    }
}

/**
 * Replaces entries rather than mutating them, and copies underDelay over. A null entityId matches
 * only entries whose entityId is also null.
 */
private fun MutableList<ActionExecuteResult>.updateResults(entityId: String?, executeStatus: ActionExecuteStatus) {
    this.forEachIndexed { index, executeResult ->
        if (entityId == executeResult.action.entityId) {
            this[index] = ActionExecuteResult(executeResult.underDelay, executeResult.action, executeStatus)
        }
    }
}

/**
 * Reports every entry's status against the same action that just settled. The overall flag is true
 * if at least one entry is SUCCESS, for example LOADING, SUCCESS, DELAY gives true. A null
 * newLocalScene is reported as false.
 */
private fun MutableList<ActionExecuteResult>.analyzeResults(action: SceneAction, scene: ExecuteScene) {
    var tempSuccessFlag = false
    this.forEach { executeResult ->
        ExecuteAnalysisUtil.analysisActionExecuteResult(scene.sceneId, action, scene.newLocalScene ?: false, executeResult.executeStatus)
        if (!tempSuccessFlag) {
            tempSuccessFlag = (executeResult.executeStatus == ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS)
        }
    }
    ExecuteAnalysisUtil.analysisExecuteResult(scene.sceneId, tempSuccessFlag, scene.newLocalScene ?: false)
    // The analysis cache is cleared after every report, so each settled action starts from an
    // empty cache.
    ExecuteAnalysisUtil.clearDataCache()
}

/**
 * Each helper unregisters by the same key its monitor registered with: devId, group id or meshId.
 */
private fun releaseDeviceMonitor(devId: String) {
    DeviceUtil.getSceneService().executeService().unRegisterDevListener(devId)
}

private fun releaseGroupMonitor(groupId: Long) {
    DeviceUtil.getSceneService().executeService().unRegisterGroupListener(groupId)
}

private fun releaseMeshMonitor(meshId: String) {
    DeviceUtil.getSceneService().executeService().unRegisterMeshDevListener(meshId)
}

private fun releaseSigMeshMonitor(meshId: String) {
    DeviceUtil.getSceneService().executeService().unRegisterSigMeshDevListener(meshId)
}

/**
 * Picks the release helper from the device's flags: Blue Mesh first, then Sig Mesh, then a plain
 * device. For group actions the entityId is parsed as the Long group id. If no device is found,
 * nothing is released.
 */
fun SceneAction.releaseMonitor() {
    when (actionExecutor) {
        in deviceTypeActionArray -> {
            val device = entityId?.let { DeviceUtil.getDevice(it) }
            if (device != null) {
                when {
                    device.isBlueMesh -> releaseMeshMonitor(device.meshId)
                    device.isSigMesh -> releaseSigMeshMonitor(device.meshId)
                    else -> releaseDeviceMonitor(device.devId)
                }
            }
        }

        "deviceGroupDpIssue" -> {
            releaseGroupMonitor(entityId.toLong())
        }

        else -> {}
    }
}
