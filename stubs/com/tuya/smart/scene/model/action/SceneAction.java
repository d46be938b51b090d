/*
 * Stand-in for the vendor IoT SDK's internal SceneAction. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.scene.model.action;

import java.util.Map;
import java.util.HashMap;

public class SceneAction {
    private String actionExecutor;
    private String entityId;
    private boolean devDelMark;
    private Map<String, Object> executorProperty = new HashMap<>();

    public String getActionExecutor() {
        return actionExecutor;
    }

    public String getEntityId() {
        return entityId;
    }

    public boolean isDevDelMark() {
        return devDelMark;
    }

    public Map<String, Object> getExecutorProperty() {
        return executorProperty;
    }
}
