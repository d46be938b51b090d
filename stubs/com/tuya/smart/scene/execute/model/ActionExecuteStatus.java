/*
 * Stand-in for the vendor IoT SDK's internal ActionExecuteStatus. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.scene.execute.model;

public enum ActionExecuteStatus {
    EXECUTE_ACTION_RESULT_LOADING,
    EXECUTE_ACTION_RESULT_SUCCESS,
    EXECUTE_ACTION_RESULT_TIME_OUT,
    EXECUTE_ACTION_RESULT_OFFLINE,
    EXECUTE_ACTION_RESULT_REMOVE,
    EXECUTE_ACTION_RESULT_DELAY
}
