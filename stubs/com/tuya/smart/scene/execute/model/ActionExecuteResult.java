/*
 * Stand-in for the vendor IoT SDK's internal ActionExecuteResult. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.scene.execute.model;

import com.tuya.smart.scene.model.action.SceneAction;

public class ActionExecuteResult {
    private final boolean underDelay;
    private final SceneAction action;
    private final ActionExecuteStatus executeStatus;

    public ActionExecuteResult(boolean underDelay, SceneAction action, ActionExecuteStatus executeStatus) {
        this.underDelay = underDelay;
        this.action = action;
        this.executeStatus = executeStatus;
    }

    public boolean getUnderDelay() {
        return underDelay;
    }

    public SceneAction getAction() {
        return action;
    }

    public ActionExecuteStatus getExecuteStatus() {
        return executeStatus;
    }
}
