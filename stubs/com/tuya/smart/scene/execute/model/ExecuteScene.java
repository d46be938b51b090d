/*
 * Stand-in for the vendor IoT SDK's internal ExecuteScene. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.scene.execute.model;

import java.util.ArrayList;
import java.util.List;
import com.tuya.smart.scene.model.action.SceneAction;

public class ExecuteScene {
    private String sceneId;
    private Boolean newLocalScene;
    private List<SceneAction> actions = new ArrayList<>();

    public String getSceneId() {
        return sceneId;
    }

    public Boolean getNewLocalScene() {
        return newLocalScene;
    }

    public List<SceneAction> getActions() {
        return actions;
    }
}
