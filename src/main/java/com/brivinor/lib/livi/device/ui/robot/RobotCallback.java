/*
 * Declares what a robot control screen must provide so its controller can push switch, mode,
 * pause, progress, status, message, map, room and timer updates, and reach the shared RobotState.
 */
package com.brivinor.lib.livi.device.ui.robot;

import app.bean.CleanMethod;
import app.bean.WarningBean;
import app.upgrade.UpgradeInfo;

import java.util.List;

interface RobotCallback {
    void setSwitches(boolean v1, boolean v2);

    void setModeIndex(int index);

    void setPaused(boolean paused);

    void showProgress();

    void resetProgress();

    void setProgress(int current, int max);

    void showDeviceStatus(String status, int value, int flag);

    void showCleanStatus(String status, int value, int flag);

    void showMessage(String message);

    void showError(String error);

    void showWarning(String warning);

    void showMapInfo(UpgradeInfo info);

    void showRoomInfo(CleanMethod method, boolean boost);

    void showTimerList(List<WarningBean> timers);

    /**
     * Hands out the implementer's RobotState, whose package-private fields callers in this package
     * read and change directly.
     */
    RobotState getRobotState();
}
