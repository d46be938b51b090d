/*
 * Finds the selected device's timers whose clean mode is among the given names and, when a
 * non-zero mode is given, whose robot mode also matches, then deletes them. withCurrentTask
 * resolves the selected device and the controlled device id, loads the timer list, runs
 * analysisCleanMode on it and hands it on. queryTasksByNames passes that list into
 * collectMatchingTasks, which filters the timers, starts deletion of the matches and reports their
 * ids. The caller's callback does not wait for the deletion, whose result is only logged.
 * filterByStatus is a separate helper for location zones.
 */
package app.audio;

import app.api.DeviceApiHelper;
import app.api.RobotApiHelper;
import app.bean.LocationZone;
import app.bean.Timer2;
import app.bean.TimerTask2;
import app.callback.ResultCallback;
import app.device.DeviceUtils;
import app.device2.DeviceBean2;
import app.log.Logger2;
import app.session3.DeviceManager;

import java.util.ArrayList;
import java.util.List;

public class TimerTaskManager {
    private static volatile TimerTaskManager instance;

    private TimerTaskManager() {
    }

    /**
     * The deletion result goes only to the log.
     */
    private void deleteTimers2(List<String> hardIds, String port) {
        DeviceApiHelper.getDeviceApi().deleteTimers(hardIds, port, (code, msg, value) -> onTimerDeleted(code, msg, value));
    }

    public static TimerTaskManager getInstance() {
        if (instance == null) {
            synchronized (TimerTaskManager.class) {
                if (instance == null) {
                    instance = new TimerTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Linear search; a null array contains nothing.
     */
    private boolean containsInt(int[] mode, int modeInt) {
        if (mode == null) {
            return false;
        }
        for (int i : mode) {
            if (i == modeInt) {
                return true;
            }
        }
        return false;
    }

    private static void onTimerListLoaded(DeviceBean2 device, TaskCallback callback, String port, int code, String msg, TimerTask2 task2) {
        // The clean mode analysis runs only on a non-null task, but the callback is called either
        // way.
        if (task2 != null) {
            RobotApiHelper.getDeviceImpl(device).analysisCleanMode(task2);
        }
        callback.onResult(port, task2);
    }

    private static void onTimerDeleted(int code, String msg, Boolean value) {
        Logger2.logObjects("deleteTimer result ", value);
    }

    private void collectMatchingTasks(
            ResultCallback callback,
            String[] cleanModes,
            int mode,
            String port,
            TimerTask2 task2) {
        if (task2 == null) {
            // A missing timer list reports code -1 with a null id list.
            callback.onResult(-1, "task == null", null);
            return;
        }
        List<String> ids = new ArrayList<>();
        for (Timer2 timer : task2.getTimerList()) {
            String timerMode = timer.getCleanMode();
            boolean modeNameValid = false;
            for (String cleanMode : cleanModes) {
                // The match is exact and case-sensitive against each given name.
                if (cleanMode.equals(timerMode)) {
                    modeNameValid = true;
                    break;
                }
            }
            if (!modeNameValid) {
                continue;
            }
            // Mode 0 turns off the robot mode check. Otherwise, select timers decode zone info
            // from their dps and all other timers decode paint data. For example, with mode 2, a
            // paint timer whose paint data has mode 3 is skipped.
            if (mode != 0) {
                int robotMode;
                if ("select".equals(timerMode)) {
                    robotMode = DeviceUtils.getRobotApi().getSelectZoneInfo(timer.getDps()).getMode();
                } else {
                    robotMode = DeviceUtils.getRobotApi().getPaintData(timer.getDps()).getMode();
                }
                if (robotMode != mode) {
                    continue;
                }
            }
            ids.add(timer.getTimerId());
        }
        // Deletion starts only when something matched. The callback gets code 0 and the ids
        // straight away, whether or not the deletion succeeds.
        if (ids.size() > 0) {
            deleteTimers2(ids, port);
        }
        callback.onResult(0, null, ids);
    }

    private static void onTasksCollected(int code, String msg, List ids) {
    }

    public void queryTasksByNames(int mode, ResultCallback<List<String>> callback, String... names) {
        withCurrentTask((port, task) -> collectMatchingTasks(callback, names, mode, port, task));
    }

    public void queryTasks(int mode, ResultCallback<List<String>> callback) {
        // The default names are select and paint.
        queryTasksByNames(mode, callback, "select", "paint");
    }

    public void refreshTasks() {
        // With mode 0, every select or paint timer of the current device matches and is sent for
        // deletion; the returned ids are ignored.
        queryTasks(0, (code, msg, ids) -> onTasksCollected(code, msg, ids));
    }

    public void withCurrentTask(TaskCallback callback) {
        DeviceBean2 device = DeviceManager.getInstance().getSelectedDevice();
        if (device == null) {
            // A missing device and a missing controlled id both call back with a null port and a
            // null task.
            callback.onResult(null, null);
            return;
        }
        // The controlled device id is what gets passed on as the port argument.
        String port = DeviceManager.getInstance().getControlledDeviceId();
        if (port == null) {
            callback.onResult(null, null);
            return;
        }
        DeviceApiHelper.getDeviceApi().getTimerList(port, (code, msg, task) -> onTimerListLoaded(device, callback, port, code, msg, task));
    }

    /**
     * Returns a new list of zones whose parentId is in filterStatus, with a null parentId counted
     * as -1. A filter of {3, -1} on parent ids 3, 5 and null keeps the first and third zones. A
     * null filter gives an empty list.
     */
    public List<LocationZone> filterByStatus(List<LocationZone> locations, int[] filterStatus) {
        List<LocationZone> list = new ArrayList<>();
        if (filterStatus == null) {
            return list;
        }
        int len = locations.size();
        for (int i = 0; i < len; i++) {
            LocationZone loc = locations.get(i);
            int status = loc.getParentId() != null ? loc.getParentId() : -1;
            if (containsInt(filterStatus, status)) {
                list.add(loc);
            }
        }
        return list;
    }

    /**
     * Receives the port and timer list from withCurrentTask, or two nulls when no device or
     * controlled id is available.
     */
    @FunctionalInterface
    private interface TaskCallback {
        void onResult(String port, TimerTask2 task);
    }
}
